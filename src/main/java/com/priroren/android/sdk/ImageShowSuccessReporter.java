/*
 * Counts one shown ad and reports it off the UI thread, then tells the listener the banner showed
 * at full screen width and ad height.
 */
package com.priroren.android.sdk;

class ImageShowSuccessReporter extends Thread {
	
	final AdMessageHandler owner;
	
	ImageShowSuccessReporter(AdMessageHandler adMessageHandler) {
		
		super();
		owner = adMessageHandler;
	}

	@Override
	public void run() {
		
		if (owner.adView.adInfo != null)  {
			
			if (owner.adView.adInfo.adEnabled) {
				
				ApiClient.getInstance().reportShow(owner.adView.context, owner.adView.adInfo.getAdId(), owner.adView.adInfo.getAdKind(),
						"",
						owner.adView.appId,
						owner.adView.channelId);
				
				// Bumps adIndex on every entry in AdManager.adInfos whose id and kind both match
				// the shown ad; every entry there must be a BannerAdInfo, or the cast throws.
				for(int i=0;i<AdManager.adInfos.size();i++)
				{
					if(((BannerAdInfo)AdManager.adInfos.get(i)).getAdId().equals(owner.adView.adInfo.getAdId())
							&&((BannerAdInfo)AdManager.adInfos.get(i)).getAdKind().equals(owner.adView.adInfo.getAdKind())){
								((BannerAdInfo)AdManager.adInfos.get(i)).adIndex++;
							}
				}
				
				
			}
			
		}
		
		if ((owner.adView.listener != null)) owner.adView.listener.onDisplayAdsuccess(AdSize.screenWidth,AdSize.adHeight);
		
	}

}
