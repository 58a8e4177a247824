/*
 * Calls the ad view's listener onClickAd on a separate thread, and does nothing when the listener
 * is null.
 */
package com.priroren.android.sdk;

class AdClickNotifyThread extends Thread{

	final AdViewClickListener holder;

	AdClickNotifyThread(AdViewClickListener holder){
		this.holder = holder;
	}

	@Override
	public void run(){

		if (this.holder.adView.listener != null)
			this.holder.adView.listener.onClickAd();
	
	}
}
