/*
 * Thread that calls the ad view's onClickAd callback off the UI thread, and skips it when no
 * listener is set.
 */
package com.priroren.android.sdk;

class AdActionThread extends Thread {
	final AdActionClickListener owner;

	AdActionThread(AdActionClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.adView.listener != null)
			owner.adView.listener.onClickAd();
	}
}
