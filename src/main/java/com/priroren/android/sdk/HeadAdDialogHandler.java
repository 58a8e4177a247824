/*
 * Shows the head ad dialog on this handler's thread when code 1 arrives, but only while the dialog
 * exists and is active.
 */
package com.priroren.android.sdk;

import android.os.Handler;
import android.os.Message;

class HeadAdDialogHandler extends Handler {
	final HeadAdDialog dialog;

	HeadAdDialogHandler(HeadAdDialog dialog) {
		this.dialog = dialog;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (dialog != null && dialog.active)
				dialog.show();
			break;
		default:
			break;
		}
	}
}
