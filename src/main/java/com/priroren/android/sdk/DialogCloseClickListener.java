/*
 * Reports a close click with the dialog's open time and then dismisses the dialog.
 */
package com.priroren.android.sdk;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
	final AdDetailDialog dialog;

	DialogCloseClickListener(AdDetailDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The elapsed time is sent as "0" followed by the milliseconds since createdTime, so 1500 ms
	 * becomes "01500".
	 */
	public void onClick(View v) {
		// 关闭点击
		ApiClient.getInstance().reportClick(dialog.context, dialog.adType,
				dialog.adKey,
				"0" + (System.currentTimeMillis() - dialog.createdTime), "0",
				dialog.adSource);
		this.dialog.dismiss();
	}
}
