/*
 * Handles refresh messages on the looper of the thread that built it: code 1 makes the host
 * dialog's adapter redraw its rows, and other codes are ignored.
 */
package com.priroren.android.sdk;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {
	final DownloadDialog host;

	AdapterRefreshHandler(DownloadDialog downloadDialog) {
		host = downloadDialog;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			host.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
