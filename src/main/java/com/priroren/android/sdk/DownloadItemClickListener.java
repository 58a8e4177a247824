/*
 * Handles taps on download rows: it installs a finished download, or shows a toast that says why
 * it cannot.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Row position indexes AdManager.downloadTasks directly, so the list's order must match that
 * collection.
 */
class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadDialog host;

	DownloadItemClickListener(DownloadDialog context) {
		this.host = context;
	}

	public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Without mounted external storage nothing else is checked, and the toast says no SD
			// card was found, so nothing can be saved.
			Toast.makeText(host.context, "未检测到sd卡，无法存储", 1000).show();
		} else if (AdManager.downloadTasks.size() > position
				&& AdManager.downloadTasks.get(position).downloadProgress == 100) {
			// At 100 percent the task installs if downloadFinished is false; if it is true, the
			// toast says it is already installed and its package was deleted.
			if (!AdManager.downloadTasks.get(position).downloadFinished) {
				AdManager.downloadTasks.get(position).installApk();
			} else {
				Toast.makeText(host.context, "已安装并删除下载包", 1000).show();
			}
		} else {
			// Reached when the position is past the end of the list or the task is below 100
			// percent, such as 99, and the toast asks the user to wait.
			Toast.makeText(host.context, "请等待下载完成", 1000).show();
		}
	}
}
