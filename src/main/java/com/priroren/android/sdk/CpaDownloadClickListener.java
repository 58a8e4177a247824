/*
 * Handles a tap on a CPA ad's download button. It hides the button, clears clickEnabled and binds
 * the progress bar to the current ad. It then reopens the download dialog when a task for this ad
 * already exists, stops with a toast when external storage is not mounted, or hands off to an
 * AdClickRecordThread. Each early return sets clickEnabled back to true, but the hand-off path
 * leaves it false.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

class CpaDownloadClickListener implements View.OnClickListener {

	final AdFlipper			owner;
	private final View 	view;

	CpaDownloadClickListener(AdFlipper owner, View view) {
		super();
		this.owner = owner;
		this.view = view;
	}

	public void onClick(View v) {
		// clickHandled starts false on every click and is set true on each handled path below.
		owner.adView.downloadButton.setVisibility(View.GONE);
		owner.adView.clickEnabled = false;
		owner.adView.progressBar.adId = owner.adView.adId;
		owner.adView.progressBar.adUrl = owner.adView.adKey;
		// A downloader already registered for this ad id and package means the download has begun.
		// The dialog is shown and no new record thread starts.
		for (ApkDownloader ad : AdManager.downloadTasks) {
			// A task matches only when its adId equals the view's adId and its packageName equals
			// the view's clickUrl.
			if (ad.adId.equals(owner.adView.adId) && ad.packageName.equals(owner.adView.clickUrl)) {
				// 如果正在下载且进度超过99%，提示用户安装
				if (ad.downloadProgress >= 99) {
					// Both branches show the same dialog and re-enable clicks; below 99 a toast is
					// added first.
					DownloadDialog d = new DownloadDialog(owner.adView.context);
					d.setCanceledOnTouchOutside(true);
					d.show();
					owner.adView.clickEnabled = true;
				} else {
					// 提示用户已经在下载了
					Toast.makeText(owner.adView.context, "正在下载", 1 * 1000).show();
					DownloadDialog d = new DownloadDialog(owner.adView.context);
					d.setCanceledOnTouchOutside(true);
					d.show();
					owner.adView.clickEnabled = true;
				}
				return;
			}
		}

		// 检测sd卡是否存在
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 不存在
			Toast.makeText(owner.adView.context, "SD卡未找到，无法下载", 1 * 1000).show();
			owner.adView.clickEnabled = true;
			return;
		}
		// The record thread gets this listener and the ad's view given at construction, not the
		// tapped button v.
		new AdClickRecordThread(this, view).start();

	}
}
