/*
 * When its timer fires, posts message 16 to the owning AdView's handler instead of acting on the
 * timer thread.
 */
package com.priroren.android.sdk;

import android.os.Message;

import java.util.TimerTask;

class AdTimeoutTask extends TimerTask {
	final AdView owner;

	AdTimeoutTask(final AdView owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Message message = new Message();
		message.what = 16;
		this.owner.handler.sendMessage(message);
	}
}
