package com.priroren.android.sdk;

class WaitingDialogFailThread extends Thread {

	WaitingDialogFailThread(DialogAdEventListener owner2) {
		this.owner = owner2;
	}

	final DialogAdEventListener owner;

	public void run() {
		if (this.owner.dialog.listener != null) {
			this.owner.dialog.listener.onDisplayAdfail();
		}
	}
}
