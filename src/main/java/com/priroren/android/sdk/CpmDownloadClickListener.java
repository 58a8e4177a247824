/*
 * Handles a tap on a CPM ad's download button, using the same adView state as the other download
 * click listeners. The button is hidden, clickEnabled cleared and the progress bar bound to the
 * current ad id and key. Next come the scan of AdManager.downloadTasks, the storage check and the
 * hand-off to ClickTracker, in that order. Only the hand-off leaves clickEnabled false.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

class CpmDownloadClickListener implements View.OnClickListener {
	final AdFlipper flipper;
	private final View imageView;

	CpmDownloadClickListener(AdFlipper flipper, View imageView) {
		this.flipper = flipper;
		this.imageView = imageView;
	}

	/**
	 * Records which ad was clicked, for tracking. If a download for the same ad id and package
	 * already exists, only the download dialog opens, with a toast while progress is under 99, and
	 * no new click is tracked.
	 */
	public void onClick(View v) {
		flipper.adView.downloadButton.setVisibility(View.GONE);
		flipper.adView.clickEnabled = false;
		// 记录点击关联的id
		flipper.adView.progressBar.adId = flipper.adView.adId;
		flipper.adView.progressBar.adUrl = flipper.adView.adKey;
		// An index loop over the shared list; the first task matching both the ad id and
		// adView.clickUrl ends the method.
		for (int i = 0; i < AdManager.downloadTasks.size(); i++) {
			ApkDownloader tmpl = AdManager.downloadTasks.get(i);
			if ((tmpl.adId.equals(flipper.adView.adId))
					&& (tmpl.packageName.equals(flipper.adView.clickUrl))) {
				// At 99 or more only the dialog opens; at 98 the toast comes first.
				if (tmpl.downloadProgress >= 99) {
					DownloadDialog dialog = new DownloadDialog(
							flipper.adView.context);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					flipper.adView.clickEnabled = true;
				} else {
					Toast.makeText(flipper.adView.context, "正在下载", 1000).show();
					DownloadDialog dialog = new DownloadDialog(
							flipper.adView.context);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					flipper.adView.clickEnabled = true;
				}
				return;
			}
		}
		// Without mounted external storage a toast is shown and nothing is downloaded.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(flipper.adView.context, "SD卡未找到，无法下载", 1000).show();
			flipper.adView.clickEnabled = true;
			return;
		}
		// ClickTracker receives this listener and the ad's view from construction, not the tapped
		// button v.
		new ClickTracker(this, imageView).start();
	}
}
