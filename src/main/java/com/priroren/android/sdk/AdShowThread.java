/*
 * Reports a display of the ad view's current ad through ApiClient.reportShow on a background
 * thread, with an empty fourth argument.
 */
package com.priroren.android.sdk;

class AdShowThread extends Thread{

	final HeadAdViewHandler holder;

	AdShowThread(HeadAdViewHandler holder){
		this.holder = holder;
	}

	@Override
	public void run(){

		ApiClient.getInstance().reportShow(this.holder.adView.context, this.holder.adView.adInfo.getCmsId(), this.holder.adView.adInfo.getActivityId(), "", this.holder.adView.platformId,this.holder.adView.adInfo.getStatus());

	
	}
}
