/*
 * Tells the dialog's listener on a separate thread that the waiting ad failed to show, when a
 * listener is set.
 */
package com.priroren.android.sdk;

class WaitingDialogFailThread extends Thread {

	WaitingDialogFailThread(DialogAdEventListener owner) {
		this.owner = owner;
	}

	final DialogAdEventListener owner;

	public void run() {
		if (this.owner.dialog.listener != null) {
			this.owner.dialog.listener.onDisplayAdfail();
		}
	}
}
