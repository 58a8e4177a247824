/*
 * While the dialog is active, sends code 1 to its handler about once a second; an interrupt only
 * prints a trace, and the loop goes on.
 */
package com.priroren.android.sdk;

import android.os.Message;

class RefreshThread extends Thread {

	final DownloadDialog host;

	RefreshThread(DownloadDialog context) {
		super();
		this.host = context;
	}

	public void run() {
		while (host.active) {
			Message msg = new Message();
			msg.what = 1;
			host.handler.sendMessage(msg);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
