/*
 * Calls the ad listener's onClickAd on this background thread, not the main thread, when a
 * listener is set.
 */
package com.priroren.android.sdk;

class ClickNotifier extends Thread {
	
	final BillingClickListener owner;
	
	ClickNotifier(BillingClickListener owner) {
		
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		if ((owner.owner.adView.listener != null)) owner.owner.adView.listener.onClickAd();
		
	}

}
