/*
 * Handles the download button on an ad view. It hides the button and disables clicks, then either
 * shows the download list for a task that already exists or starts a new download on
 * DownloadStartThread.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class DownloadButtonListener implements View.OnClickListener {

	final AdViewClickListener holder;
	private final View view;

	DownloadButtonListener(AdViewClickListener holder, View view){
		this.holder=holder;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		this.holder.adView.downloadButton.setVisibility(View.GONE);
		this.holder.adView.clickEnabled = false;

		this.holder.adView.progressBar.adId = this.holder.adView.adId;
	this.holder.adView.progressBar.adUrl = this.holder.adView.adKey;

	// A task matches when its adId equals the view's adId and its packageName equals the view's
	// clickUrl. The first match opens a DownloadDialog, re-enables clicks and returns, and a Toast
	// is added when progress is below 99.
	for (ApkDownloader downloadTask : AdManager.downloadTasks) {
		if (!downloadTask.adId.equals(this.holder.adView.adId))
			continue;
		if (!downloadTask.packageName.equals(this.holder.adView.clickUrl))
			continue;
		if (downloadTask.downloadProgress >= 99)
		{
			DownloadDialog dialog = new DownloadDialog(this.holder.adView.context);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			this.holder.adView.clickEnabled = true;
		}
		else
		{
			Toast.makeText(this.holder.adView.context, "正在下载", 1000).show();
			DownloadDialog dialog = new DownloadDialog(this.holder.adView.context);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			this.holder.adView.clickEnabled = true;
		}
		return;
	}

	// A new download needs mounted external storage. Without it a Toast is shown and clicks are
	// re-enabled.
	if (!Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED)) {
		Toast.makeText(this.holder.adView.context, "SD卡未找到，无法下载", 1000)
				.show();
		this.holder.adView.clickEnabled = true;
	} else {
		
		DownloadStartThread ds = new DownloadStartThread(this,this.view);
		ds.start();
	}

}
}
