/*
 * Background thread that reports a click to the holder's ad view listener, when one exists.
 */
package com.priroren.android.sdk;

class ClickThread extends Thread
{
	final DownloadClickListener owner;

	ClickThread (DownloadClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if(this.owner.holder.adView.listener!=null)
		{
			this.owner.holder.adView.listener.onClickAd();
		}
	}
}
