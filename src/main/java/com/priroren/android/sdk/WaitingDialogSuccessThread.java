/*
 * Passes the two numbers it was built with, in that order, to onDisplayAdsuccess of the dialog's
 * listener on a separate thread; with no listener it does nothing.
 */
package com.priroren.android.sdk;

class WaitingDialogSuccessThread extends Thread {
	
	private final int callbackArg1;
	private final int callbackArg2;

	WaitingDialogSuccessThread(DialogAdEventListener owner2, int i, int j) {
		this.owner = owner2;
		this.callbackArg1 = i;
		this.callbackArg2 = j;
	}

	final DialogAdEventListener owner;

	public void run() {
		if (this.owner.dialog.listener != null) {
			this.owner.dialog.listener.onDisplayAdsuccess(this.callbackArg1,
					this.callbackArg2);
		}
	}
}
