/*
 * Passes an ad close to the dialog's listener, if one is set, on a thread of its own.
 */
package com.priroren.android.sdk;

class CloseAdThread extends Thread {
	final HeadAdEventListener parent;

	CloseAdThread(HeadAdEventListener parent) {
		super();
		this.parent = parent;
	}

	public void run() {
		if (parent.dialog.listener!=null)
			parent.dialog.listener.onCloseAd();
	}
}
