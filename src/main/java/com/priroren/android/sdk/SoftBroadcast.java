/*
 * Matches each newly installed package against the APK files in records by reading each file's
 * package name. On the first match it hands off to InstallCompleteThread through the static
 * currentKey and appContext. The thread is given only this receiver, so it finds the matched
 * record through those statics.
 */
package com.priroren.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears that a package was installed (PACKAGE_ADDED); when it is an app the SDK downloaded,
 * InstallCompleteThread reports the install and clears the download away.
 */
public class SoftBroadcast extends BroadcastReceiver {
	/** The downloads started, until their app is installed. */
	static final List<DownloadRecord> records = new ArrayList<DownloadRecord>();
	/** The index in records of the install being reported. */
	static int currentKey = 0;
	static Context appContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String installed = intent.getData().getSchemeSpecificPart();
		for (int i = 0; i < records.size(); i++) {
			// This returns null when the file is gone or is not a readable package, and that
			// record is then skipped.
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(records.get(i).getFilePath(), 0);
			if (info != null && installed.equals(info.packageName)) {
				currentKey = i;
				appContext = context.getApplicationContext();
				new InstallCompleteThread(this).start();
				return;
			}
		}
	}
}
