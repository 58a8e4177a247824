/*
 * Loads an ad for placement pm off the UI thread through MIXView.instance's manager. On success it
 * copies the ad's tracking fields into static fields of MIXViewActivity and MIXView, then posts an
 * AdShowRunnable to show the view passed in. On failure it reports the failure and tells the
 * listener.
 */
package com.mirerio.mix;

final class AdLoadThread extends Thread {
	AdLoadThread(MIXView mixView, String pm) {
		this.view = mixView;
		this.pm = pm;
	}

	private final String pm;
	MIXView view;

	@Override
	public final void run() {
		AdInfo adInfo = MIXView.instance.manager.loadAd(this.pm);
		// An ad with a null body is treated like no ad at all.
		if (adInfo != null && adInfo.body != null) {
			MIXViewActivity.impInfoUrl = adInfo.impInfoUrl;
			MIXViewActivity.requestedPm = this.pm;
			MIXViewActivity.failUrl = adInfo.failUrl;
			MIXViewActivity.doubleCheck = adInfo.doubleCheck;
			MIXViewActivity.adId = adInfo.adId;
			MIXViewActivity.mobileCheck = adInfo.mobileCheck;
			MIXView.downloadReportUrl = adInfo.downUrl;
			AdShowRunnable runnable = new AdShowRunnable(this, adInfo);
			// View work has to run on the UI thread, so display is posted to MIXView.activity
			// instead of done here.
			MIXView.activity.runOnUiThread(runnable);
		} else {
			MIXView.handleLoadFailure(this.pm);
			if (MIXView.getListener() != null) {
				MIXView.getListener().mixViewDidFailtoShowAd(this.pm);
			}
			// The loading flag is cleared here only on failure; the success path leaves it set.
			MIXView.isLoading = false;
		}
	}
}
