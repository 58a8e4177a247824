/*
 * Reports a close to the ad view's listener from a separate thread, reached through the owner of
 * the BillingClickListener.
 */
package com.priroren.android.sdk;

class WaitingCloseAdThread extends Thread {
	final BillingClickListener listener;
	
	WaitingCloseAdThread(final BillingClickListener listener) {
		super();
		this.listener = listener;
	}

	/**
	 * Does nothing when no adListener is registered.
	 */
	public void run() {
		if (listener.owner.adView.listener != null)
			listener.owner.adView.listener.onCloseAd();		
	}
}
