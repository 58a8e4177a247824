/*
 * On its own thread, reports a shown, enabled ad to the server, then tells the ad view's listener
 * that it displayed at AdSize.screenWidth by AdSize.adHeight.
 */
package com.priroren.android.sdk;

class DisplaySuccessReportThread extends Thread {
	final AdMessageHandler parent;

	DisplaySuccessReportThread(AdMessageHandler parent) {
		super();
		this.parent = parent;
	}

	public void run() {
		if (parent.adView.adInfo != null && parent.adView.adInfo.adEnabled) {
			ApiClient.getInstance().reportShow(parent.adView.context,
					parent.adView.adInfo.getAdId(),
					parent.adView.adInfo.getAdKind(), "",
					parent.adView.appId, parent.adView.channelId);
			// Every entry with the same id and kind has its adIndex raised by one, and each
			// element must be a BannerAdInfo or the cast fails.
			for (int i = 0; i < AdManager.adInfos.size(); ++i) {
				if (((BannerAdInfo) AdManager.adInfos.get(i)).getAdId()
						.equals(parent.adView.adInfo.getAdId())
						&& ((BannerAdInfo) AdManager.adInfos.get(i)).getAdKind()
								.equals(parent.adView.adInfo.getAdKind())) {
					((BannerAdInfo) AdManager.adInfos.get(i)).adIndex += 1;
				}
			}
		}
		// Runs whether or not the ad was reported above.
		if (parent.adView.listener != null)
			parent.adView.listener.onDisplayAdsuccess(AdSize.screenWidth,
					AdSize.adHeight);
	}
}
