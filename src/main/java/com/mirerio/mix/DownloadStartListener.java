/*
 * Handles a WebView download request by showing a short toast and starting an ApkDownloadTask on
 * the URL. The user agent, content disposition, MIME type and length are all ignored.
 */
package com.mirerio.mix;

import android.content.Context;
import android.webkit.DownloadListener;
import android.widget.Toast;

final class DownloadStartListener implements DownloadListener {
	private final Context context;

	DownloadStartListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// The toast is shown on the static MIXViewActivity.instance rather than on the stored
		// context.
		Toast.makeText(MIXViewActivity.instance, "开始下载...", Toast.LENGTH_SHORT).show();
		ApkDownloadTask downloadTask = new ApkDownloadTask(this.context);
		downloadTask.execute(url);
	}
}
