/*
 * Reports the video ad's impression when the network is up, then calls the listener's
 * display-success and close callbacks, in that order.
 */
package com.priroren.android.sdk;

class ShowCloseThread extends Thread
{
	final AdVideoHandler owner;

	ShowCloseThread (AdVideoHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
				
		// Unlike ShowAdThread, being offline skips only the report; the listener callbacks still
		// run.
		if(AdUtils.isNetworkAvailable(this.owner.view.context))
		{
			ApiClient.getInstance().reportShow(this.owner.view.context, this.owner.view.adInfo.getCmsId(), this.owner.view.adInfo.getActivityId(), 
					                           this.owner.view.position+"", this.owner.view.spaceId, this.owner.view.adInfo.getStatus());
		}

		if(this.owner.view.listener != null)
		{
			this.owner.view.listener.onDisplayAdsuccess((int)(300*this.owner.view.scale), (int)(300*this.owner.view.scale)); 
			this.owner.view.listener.onCloseAd();
		}				
	}		

}
