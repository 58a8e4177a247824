/*
 * Dialog button handler for accepting an APK install. It dismisses the dialog, starts the system
 * installer with an ACTION_VIEW intent on the downloaded file, then closes the ad through
 * MIXViewActivity.finishAd.
 */
package com.mirerio.mix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
	private MIXViewActivity activity;

	InstallConfirmListener(MIXViewActivity activity, String apkPath, File apkFile) {
		this.activity = activity;
		this.apkPath = apkPath;
		this.apkFile = apkFile;
	}

	private final String apkPath;
	private final File apkFile;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		AdLog.debug("ready to install :" + this.apkPath);

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// Uri.fromFile gives a file URI, and the package-archive MIME type is what routes this
		// intent to the installer.
		intent.setDataAndType(Uri.fromFile(this.apkFile),
				"application/vnd.android.package-archive");
		this.activity.startActivity(intent);
		// The ad is closed right after startActivity returns, without waiting for the install
		// result.
		MIXViewActivity.finishAd();
	}
}
