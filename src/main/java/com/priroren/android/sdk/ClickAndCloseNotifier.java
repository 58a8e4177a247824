/*
 * Calls the ad listener's onClickAd and then onCloseAd, in that order, on this background thread;
 * skipped when no listener is set.
 */
package com.priroren.android.sdk;

class ClickAndCloseNotifier extends Thread {
	
	final BillingClickListener owner;
	
	ClickAndCloseNotifier(BillingClickListener owner) {
		
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {
		
		if ((owner.owner.adView.listener != null))  {
			
			owner.owner.adView.listener.onClickAd();
			owner.owner.adView.listener.onCloseAd();
		
		}
		
	}

}
