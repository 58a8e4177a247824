package com.priroren.android.sdk;

class DisplaySuccessReportThread extends Thread {
	final AdMessageHandler parent;

	DisplaySuccessReportThread(AdMessageHandler parent) {
		super();
		this.parent = parent;
	}

	public void run() {
		// The show is reported only for an ad that is present and enabled.
		if (parent.adView.info != null && parent.adView.info.adEnabled) {
			ApiClient.getInstance().reportShow(parent.adView.context,
					parent.adView.info.getAdId(),
					parent.adView.info.getAdKind(), "",
					parent.adView.adSource, parent.adView.adExtra);
			// Every cached AdInfo matching both id and kind has its adIndex incremented, not just
			// the first match.
			for (int i = 0; i < AdManager.adInfos.size(); ++i) {
				if (((AdInfo) AdManager.adInfos.get(i)).getAdId()
						.equals(parent.adView.info.getAdId())
						&& ((AdInfo) AdManager.adInfos.get(i)).getAdKind()
								.equals(parent.adView.info.getAdKind())) {
					((AdInfo) AdManager.adInfos.get(i)).adIndex += 1;
				}
			}
		}
		// The outer callback runs whether or not the show was reported.
		if (parent.adView.adView != null)
			parent.adView.adView.onDisplayAdsuccess(AdSize2.width,
					AdSize2.height);
	}
}
