/*
 * Handles a click on an ad view off the UI thread. It picks a branch by the view's exact class,
 * reports the click, makes an ApkDownloader, queues it in AdManager.downloadTasks and starts the
 * download, then sets clickEnabled on the ad view. The branches differ only in which strings from
 * the view give the file name and go to startDownload.
 */
package com.priroren.android.sdk;

import android.view.View;

class ViewDownloadThread extends Thread {

	final AdFlipper parent;

	private final View view;

	ViewDownloadThread(AdFlipper parent, View view) {
		this.parent = parent;
		this.view = view;
	}

	@Override
	public void run() {
		// getClass().equals matches the exact class, so subclasses of these views, like views of
		// any other class, take no branch and nothing happens.
		if (view.getClass().equals(AdImageView.class)) {
			String str = ((AdImageView) view).getUrl();
			// The file name is the text after the last slash, so files/app.apk gives app.apk;
			// split drops trailing empty parts, so files/app.apk/ gives the same.
			String[] temp = str.split("/");
			int length = temp.length;
			String filename = temp[length - 1];
			ApiClient.getInstance().reportClick(parent.adView.context,
					parent.adView.adId, parent.adView.adKey, "0",
					parent.adView.appId, parent.adView.channelId);
			ApkDownloader d = new ApkDownloader(parent.adView.context,
					parent.adView.adId, parent.adView.adKey,
					parent.adView.appId);
			// Only a downloader with both adId and adUrl set joins the list that
			// DownloadItemClickListener indexes by row, where it becomes the last row.
			if (d != null && d.adId != null && d.adUrl != null) {
				AdManager.downloadTasks.add(d);
			}
			d.startDownload(parent.adView.adId, parent.adView.adKey,
					((AdImageView) view).getUrl(),
					((AdImageView) view).getType(), filename,
					parent.adView.appId, parent.adView.channelId);
			parent.adView.clickEnabled = true;
		} else if (view.getClass().equals(AdTextItemView.class)) {
			String str = ((AdTextItemView) view).getDownloadUrl();
			String[] temp = str.split("/");
			int length = temp.length;
			String filename = temp[length - 1];
			ApiClient.getInstance().reportClick(parent.adView.context,
					parent.adView.adId, parent.adView.adKey, "0",
					parent.adView.appId, parent.adView.channelId);
			ApkDownloader d = new ApkDownloader(parent.adView.context,
					parent.adView.adId, parent.adView.adKey,
					parent.adView.appId);
			if (d != null && d.adId != null && d.adUrl != null) {
				AdManager.downloadTasks.add(d);
			}
			d.startDownload(parent.adView.adId, parent.adView.adKey,
					((AdTextItemView) view).getDownloadUrl(),
					((AdTextItemView) view).getIconUrl(), filename,
					parent.adView.appId, parent.adView.channelId);
			parent.adView.clickEnabled = true;
		} else if (view.getClass().equals(AdItemView.class)) {
			// In this branch the package name gives the file name and goes to startDownload
			// together with the ad id.
			String str = ((AdItemView) view).getPackageName();
			String[] temp = str.split("/");
			int length = temp.length;
			String filename = temp[length - 1];
			ApiClient.getInstance().reportClick(parent.adView.context,
					parent.adView.adId, parent.adView.adKey, "0",
					parent.adView.appId, parent.adView.channelId);
			ApkDownloader d = new ApkDownloader(parent.adView.context,
					parent.adView.adId, parent.adView.adKey,
					parent.adView.appId);
			if (d != null && d.adId != null && d.adUrl != null) {
				AdManager.downloadTasks.add(d);
			}
			d.startDownload(parent.adView.adId, parent.adView.adKey,
					((AdItemView) view).getPackageName(),
					((AdItemView) view).getAdId(), filename,
					parent.adView.appId, parent.adView.channelId);
			parent.adView.clickEnabled = true;
		}
	}
}
