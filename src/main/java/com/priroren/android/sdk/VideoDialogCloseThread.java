/*
 * VideoAdDialog.onStop starts this thread, so each stop of the dialog makes one close report to
 * the dialog's listener.
 */
package com.priroren.android.sdk;

class VideoDialogCloseThread extends Thread {
	final VideoAdDialog dialog;

	VideoDialogCloseThread(VideoAdDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void run() {
		// With no listener the close is dropped. onCloseAd runs on this background thread.
		if (this.dialog.listener != null)
			this.dialog.listener.onCloseAd();
	}
}
