/*
 * Calls ApkDownloader.start with the owner holder's AdView fields and null as the fifth argument,
 * then sets clickEnabled back to true on that view; the view argument is not kept.
 */
package com.priroren.android.sdk;

import android.view.View;

/**
 * The banner's download button (AdViewClickListener's): reports the click and downloads the app.
 */
class DownloadStartThread extends Thread {
	final DownloadButtonListener owner;

	DownloadStartThread(DownloadButtonListener owner, View view) {
		this.owner = owner;
	}

	@Override
	public void run() {
		AdView adView = owner.holder.adView;
		ApkDownloader.start(adView.context, adView.adId, adView.adKey, adView.clickUrl, null, adView.appId, adView.channelId);
		adView.clickEnabled = true;
	}
}
