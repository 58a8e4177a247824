/*
 * Background thread that, when the video view has a listener, calls its onClickAd callback.
 */
package com.priroren.android.sdk;

class ActionClickAdThread extends Thread
{
	final ActionClickListener owner;

	ActionClickAdThread (ActionClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if(this.owner.owner.view.listener!=null)
		{
			this.owner.owner.view.listener.onClickAd();
		}
	}
}
