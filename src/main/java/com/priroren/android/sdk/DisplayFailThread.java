/*
 * Tells the dialog's listener, if there is one, on a separate thread that the ad failed to
 * display.
 */
package com.priroren.android.sdk;

class DisplayFailThread extends Thread {

	final HeadAdEventListener parent;

	DisplayFailThread(HeadAdEventListener parent) {
		super();
		this.parent = parent;
	}

	public void run() {
		if (parent.dialog.listener != null)
			parent.dialog.listener.onDisplayAdfail();
	}
}
