/*
 * Dialog button handler for declining an APK install. It dismisses the dialog, logs the declined
 * path and closes the ad through MIXViewActivity.finishAd; the activity argument is not kept.
 */
package com.mirerio.mix;

import android.content.DialogInterface;

final class InstallCancelListener implements DialogInterface.OnClickListener {
	InstallCancelListener(MIXViewActivity activity, String apkPath) {
		this.apkPath = apkPath;
	}

	private final String apkPath;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		AdLog.debug("cancel to install :" + this.apkPath);
		MIXViewActivity.finishAd();
	}
}
