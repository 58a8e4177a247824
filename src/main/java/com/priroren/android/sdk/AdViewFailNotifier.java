package com.priroren.android.sdk;

class AdViewFailNotifier extends Thread {

	AdViewFailNotifier(AdView adView) {
		this.adView = adView;
	}

	final AdView adView;

	public void run() {
		if (this.adView.adListener != null) {
			this.adView.adListener.onDisplayAdfail();
		}
	}
}
