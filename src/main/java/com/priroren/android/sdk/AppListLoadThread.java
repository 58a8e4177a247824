/*
 * Reports a click for the app chosen in applistActivity's static fields. It then builds an
 * ApkDownloader for that app and starts its download.
 */
package com.priroren.android.sdk;

class AppListLoadThread extends Thread {
	final applistActivity instance;

	AppListLoadThread(applistActivity instance) {
		this.instance = instance;
	}

	@Override
	public void run() {
		// Passes the last '/'-separated segment of appId to startDownload; "a/b/c" gives "c", and
		// an appId without '/' is passed whole.
		String[] vraid = applistActivity.appId.split("/");
		String vraData = vraid[(vraid.length - 1)];
		// 记录点击日志
		ApiClient.getInstance().reportClick(instance, applistActivity.adId,
				applistActivity.appLink, "0", instance.requestAdId, applistActivity.appExtra);
		ApkDownloader tmpl = new ApkDownloader(instance, applistActivity.adId,
				applistActivity.appLink, instance.requestAdId);
		// The task is added to AdManager.downloadTasks only when its adId and adUrl are set, but
		// startDownload runs either way.
		if ((tmpl != null) && (tmpl.adId != null) && (tmpl.adUrl != null)) {
			AdManager.downloadTasks.add(tmpl);
		}

		tmpl.startDownload(applistActivity.adId, applistActivity.appLink, applistActivity.appId,
				applistActivity.appTitle, vraData, instance.requestAdId,
				applistActivity.appExtra);
	}
}
