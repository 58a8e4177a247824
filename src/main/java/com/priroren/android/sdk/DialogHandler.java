/*
 * Handles messages for an AdDetailDialog. Code 1 dismisses the dialog and shows a DownloadDialog
 * that closes on an outside touch; other codes go only to the base handler.
 */
package com.priroren.android.sdk;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
	final AdDetailDialog dialog;

	DialogHandler(AdDetailDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.dialog.dismiss();
			DownloadDialog ddialog = new DownloadDialog(this.dialog.context);
			ddialog.setCanceledOnTouchOutside(true);
			ddialog.show();
			break;
		}
		super.handleMessage(msg);
	}
}
