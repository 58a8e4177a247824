/*
 * Each time its timer fires, posts message 11 to the owning AdView's handler, which handles it on
 * its own thread.
 */
package com.priroren.android.sdk;

import android.os.Message;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask {
	final AdView owner;

	AdRefreshTask(final AdView owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
		Message message = new Message();
		message.what = 11;
		this.owner.handler.sendMessage(message);
	}
}
