/*
 * Reports an ad impression for the video view, then tells the view's listener that the ad was
 * displayed.
 */
package com.priroren.android.sdk;

class ShowAdThread extends Thread
{
	final AdVideoHandler owner;

	ShowAdThread (AdVideoHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{				
		// When offline the thread returns before the listener call, so onDisplayAdsuccess fires
		// only after a report attempt.
		if(AdUtils.isNetworkAvailable(this.owner.view.context) == false)
		{
			return;
		}
		
		ApiClient.getInstance().reportShow(this.owner.view.context, this.owner.view.adInfo.getCmsId(), this.owner.view.adInfo.getActivityId(),
		                                   this.owner.view.position+"", this.owner.view.spaceId, this.owner.view.adInfo.getStatus());
		
		if(this.owner.view.listener!=null)
		{
			// Both sizes are 300 times the view's scale, truncated, so a scale of 1.5 gives 450 by
			// 450.
			this.owner.view.listener.onDisplayAdsuccess((int)(300*this.owner.view.scale), (int)(300*this.owner.view.scale));
		}
	}		

}
