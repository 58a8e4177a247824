/*
 * Passes a video ad's events to its VideoAdDialog. A click or a success starts a worker thread; a
 * close dismisses the dialog.
 */
package com.priroren.android.sdk;

class VideoAdEventForwarder implements AdEventListener {
	final VideoAdDialog	dialog;

	VideoAdEventForwarder(VideoAdDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClickAd() {
		VideoDialogClickThread t = new VideoDialogClickThread(this);
		t.start();
	}

	@Override
	public void onCloseAd() {
		dialog.dismiss();
	}

	@Override
	public void onDisplayAdfail() {
    	AdFailCallbackThread callbackThread = new AdFailCallbackThread(this);
    	callbackThread.start();
		// The dialog is dismissed right after the failure thread starts, so that thread may run
		// after the dialog is gone.
		this.dialog.dismiss();
	}

	@Override
	public void onDisplayAdsuccess(int width, int height) {
		VideoDialogSuccessThread successThread = new VideoDialogSuccessThread(this, width, height);
		successThread.start();
	}
}
