package com.priroren.android.sdk;

class DisplayFailThread3 extends Thread {

	DisplayFailThread3(DialogAdEventListener owner2) {
		this.owner = owner2;
	}

	final DialogAdEventListener owner;

	public void run() {
		if (this.owner.dialog.listener != null) {
			this.owner.dialog.listener.onDisplayAdfail();
		}
	}
}
