/*
 * Runs on the UI thread once AdLoadThread succeeds. It loads the ad body into MIXViewActivity,
 * then shows the view held by that load thread.
 */
package com.mirerio.mix;

final class AdShowRunnable implements Runnable {
	private AdLoadThread loadThread;
	private final AdInfo ad;

	AdShowRunnable(AdLoadThread loadThread, AdInfo ad) {
		this.loadThread = loadThread;
		this.ad = ad;
	}

	@Override
	public final void run() {
		MIXViewActivity.loadBody(this.ad.body);
		this.loadThread.view.showAdView();
	}
}
