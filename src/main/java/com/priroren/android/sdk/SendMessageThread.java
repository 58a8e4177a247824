/*
 * Posts message 2 to the app list activity's handler from a background thread, with the row index
 * boxed as an Integer in obj.
 */
package com.priroren.android.sdk;

import android.os.Message;

class SendMessageThread extends Thread
{
	final SaveClickListener owner;
	private final int index;

	SendMessageThread (SaveClickListener owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run()
	{
		Message msg = new Message();
		msg.what = 2;
		msg.obj = this.index;
		this.owner.owner.activity.handler.sendMessage(msg);
	}
}
