/*
 * Runs after an install, using the DownloadRecord stored under SoftBroadcast.currentKey. It marks
 * the matching ApkDownloader finished, reports the install, cancels the record's notification,
 * deletes its file and removes the record. Every step reads the record again through currentKey,
 * and the record is removed only at the end, so all steps use one record only while currentKey
 * stays unchanged.
 */
package com.priroren.android.sdk;

import android.app.NotificationManager;
import android.content.Context;

import java.io.File;

class InstallCompleteThread extends Thread {
	final SoftBroadcast instance;

	InstallCompleteThread(SoftBroadcast instance) {
		this.instance = instance;
	}

	@Override
	public void run() {
		String adId = ((DownloadRecord) SoftBroadcast.records.get(SoftBroadcast.currentKey)).getAdId();
		String adUrl = ((DownloadRecord) SoftBroadcast.records.get(SoftBroadcast.currentKey)).getAdUrl();
		String adKey = ((DownloadRecord) SoftBroadcast.records.get(SoftBroadcast.currentKey)).getAdKey();
		// Only the first task matching both adId and packageName is marked; its downloadFinished
		// flag is what the download buttons and toasts check to show "installed".
		for (int i = 0; i < AdManager.downloadTasks.size(); i++) {
			ApkDownloader tmpl = AdManager.downloadTasks.get(i);
			if ((tmpl.adId.equals(adId))
					&& (tmpl.packageName.equals(((DownloadRecord) SoftBroadcast.records
							.get(SoftBroadcast.currentKey)).getPackageName()))) {
				AdManager.downloadTasks.get(i).downloadFinished = true;
				break;
			}
		}
		ApiClient.getInstance().reportInstall(SoftBroadcast.appContext, adId,
				adUrl, adKey, ((DownloadRecord) SoftBroadcast.records
						.get(SoftBroadcast.currentKey)).getAdKind());

		((NotificationManager) SoftBroadcast.appContext
				.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(((DownloadRecord) SoftBroadcast.records
						.get(SoftBroadcast.currentKey)).getNotificationId());
		// 删除文件
		File filel = new File(
				((DownloadRecord) SoftBroadcast.records
						.get(SoftBroadcast.currentKey)).getFilePath());
		// Deletes only when the path names an existing regular file; a missing file or a directory
		// is left alone.
		if ((filel.exists()) && (filel.isFile())) {
			filel.delete();
		}

		SoftBroadcast.records.remove(SoftBroadcast.currentKey);
	}
}
