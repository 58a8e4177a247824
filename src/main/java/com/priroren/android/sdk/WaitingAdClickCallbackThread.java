/*
 * Receives a click through the DialogAdEventListener it is given, then reaches that listener's
 * dialog for the user's listener.
 */
package com.priroren.android.sdk;

class WaitingAdClickCallbackThread extends Thread {
	final DialogAdEventListener owner;

	WaitingAdClickCallbackThread(final DialogAdEventListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// The callback runs on this background thread and is skipped when no listener is set.
		if (this.owner.dialog.listener != null) {
			this.owner.dialog.listener.onClickAd();
		}
	}
}
