package com.priroren.android.sdk;

class AdViewFailThread extends Thread {

	AdViewFailThread(AdView adView) {
		this.adView = adView;
	}

	final AdView adView;

	public void run() {
		if (this.adView.adListener != null) {
			this.adView.adListener.onDisplayAdfail();
		}
	}
}
