package com.priroren.android.sdk;

class ClickAdThread2 extends Thread
{
	final DetailClickListener owner;

	ClickAdThread2 (DetailClickListener owner)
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
