/*
 * Reaches the listener through the DetailClickListener it is given, by way of that listener's
 * owner and its view.
 */
package com.priroren.android.sdk;

class VideoClickAdThread extends Thread
{
	final DetailClickListener owner;

	VideoClickAdThread (DetailClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// Calls onClickAd off the UI thread when a listener is set.
		if(this.owner.owner.view.listener!=null)
		{
			this.owner.owner.view.listener.onClickAd();
		}
	}
}
