package com.priroren.android.sdk;

class CloseAdThread3 extends Thread {
	final VideoAdDialog dialog;

	CloseAdThread3(VideoAdDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void run() {
		// With no listener the close is dropped. onCloseAd runs on this background thread.
		if (this.dialog.listener != null)
			this.dialog.listener.onCloseAd();
	}
}
