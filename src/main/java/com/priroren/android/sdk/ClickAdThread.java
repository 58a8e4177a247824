/*
 * Passes an ad click to the dialog's listener, if one is set, on a thread of its own.
 */
package com.priroren.android.sdk;

class ClickAdThread extends Thread {
	final HeadAdEventListener parent;

	ClickAdThread(HeadAdEventListener idt) {
		super();
		parent = idt;
	}

	public void run() {
		if (parent.dialog.listener!=null)
			parent.dialog.listener.onClickAd();
	}
}
