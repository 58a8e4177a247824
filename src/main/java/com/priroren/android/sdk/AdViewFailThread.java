/*
 * Runs the AdView listener's onDisplayAdfail callback, if one is registered.
 */
package com.priroren.android.sdk;

class AdViewFailThread extends Thread {

	AdViewFailThread(AdView adView) {
		this.adView = adView;
	}

	final AdView adView;

	public void run() {
		if (this.adView.listener != null) {
			this.adView.listener.onDisplayAdfail();
		}
	}
}
