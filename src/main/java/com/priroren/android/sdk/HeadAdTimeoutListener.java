/*
 * Turns timer events into dialog actions: ready posts code 1 to the dialog's handler so it shows
 * on that thread, and over dismisses an active dialog.
 */
package com.priroren.android.sdk;

class HeadAdTimeoutListener implements HeadAdTimeListener {
	final HeadAdDialog dialog;

	HeadAdTimeoutListener(HeadAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTimeReady() {
		dialog.handler.sendEmptyMessage(1);
	}

	public void onTimeOver() {
		if (dialog != null && dialog.active)
			dialog.dismiss();
	}
}
