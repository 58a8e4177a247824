/*
 * Sets up applistView from a background thread: it posts code 5 for the spinner, loads bt.png into
 * view.background, then posts code 6.
 */
package com.priroren.android.sdk;

import android.os.Message;

class ViewSetupThread extends Thread {

	final applistView	view;

	ViewSetupThread(applistView view) {
		super();
		this.view = view;
	}

	public void run() {
		Message msg = new Message();
		msg.what = 5;
		view.handler.sendMessage(msg);
		// The background is loaded before code 6 is sent, so the handler's case 6 finds it set.
		view.background = AdView.image("bt.png");
		Message msg2 = new Message();
		msg2.what = 6;
		view.handler.sendMessage(msg2);
		view.setOnTouchListener(new DragTouchListener(this));
	}
}
