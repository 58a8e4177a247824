/*
 * Calls ApkDownloader.start with the owner dialog's fields and the static AdManager.publisherId,
 * then sends message 1 to the dialog's handler, which processes it on the handler's own thread.
 */
package com.priroren.android.sdk;

/**
 * The download button of an ad's page: reports the click, downloads the app and swaps the page for
 * the download list.
 */
class DownloadThread extends Thread {
	final DialogDownloadClickListener owner;

	DownloadThread(DialogDownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		AdDetailDialog dialog = owner.dialog;
		ApkDownloader.start(dialog.context, dialog.adType, dialog.adKey, dialog.adSlot, dialog.adId, AdManager.publisherId, dialog.adSource);
		dialog.handler.sendEmptyMessage(1);
	}
}
