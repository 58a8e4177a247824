package com.priroren.android.sdk;

class ReportThread extends Thread
{
	final WaitingAdViewHandler owner;

	ReportThread(WaitingAdViewHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if(AdUtils.isNetworkAvailable(this.owner.adView.context) == false)
		{
			return;
		}
		
		// Skipped when offline. Passes an empty position, with cmsId and adId in the slots
		// where ShowAdThread passes the cms and activity ids.
		ApiClient.getInstance().reportShow(this.owner.adView.context, this.owner.adView.adInfo.getCmsId(), this.owner.adView.adInfo.getAdId(), "", this.owner.adView.adSlot, this.owner.adView.adInfo.getExtraInfo());
	}		

}
