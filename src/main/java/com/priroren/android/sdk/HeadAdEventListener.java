/*
 * Sends each ad event on to the dialog's own listener on a new thread. Click, close and display
 * failure also dismiss an active dialog, while display success leaves it showing.
 */
package com.priroren.android.sdk;

class HeadAdEventListener implements AdEventListener {
	final HeadAdDialog dialog;

	HeadAdEventListener(HeadAdDialog dialog) {
		this.dialog = dialog;
	}

	public void onClickAd() {
		ClickAdThread d = new ClickAdThread(this);
		d.start();
		// The dismissal runs on the caller's thread right after start, so it is not ordered
		// against the forwarded callback.
		if (dialog != null &&dialog.active)
			dialog.dismiss();
	}

	public void onCloseAd() {
		CloseAdThread d = new CloseAdThread(this);
		d.start();
		if (dialog != null &&dialog.active)
			dialog.dismiss();
	}

	public void onDisplayAdfail() {
		DisplayFailThread d = new DisplayFailThread(this);
		d.start();
		if (dialog != null &&dialog.active)
			dialog.dismiss();
	}

	public void onDisplayAdsuccess(int width, int height) {
		DisplaySuccessThread t = new DisplaySuccessThread(this, width, height);
		t.start();
	}
}
