package com.mirerio.mix;

final class AdLoadThread extends Thread {
	AdLoadThread(MIXView mixView, String adid) {
		this.view = mixView;
		this.adid = adid;
	}

	private final String adid;
	MIXView view;

	@Override
	public final void run() {
		AdInfo adInfo = MIXView.instance.manager.loadAd(this.adid);
		if (adInfo != null && adInfo.body != null) {
			MIXViewActivity.impInfoUrl = adInfo.impInfoUrl;
			MIXViewActivity.requestedAdId = this.adid;
			MIXViewActivity.failUrl = adInfo.failUrl;
			MIXViewActivity.doubleCheck = adInfo.doubleCheck;
			MIXViewActivity.adId = adInfo.adId;
			MIXViewActivity.mobileCheck = adInfo.mobileCheck;
			MIXView.downloadReportUrl = adInfo.downUrl;
			AdShowRunnable runnable = new AdShowRunnable(this, adInfo);
			MIXView.activity.runOnUiThread(runnable);
		} else {
			MIXView.handleLoadFailure(this.adid);
			if (MIXView.getListener() != null) {
				MIXView.getListener().mixViewDidFailtoShowAd(this.adid);
			}
			MIXView.isLoading = false;
		}
	}
}
