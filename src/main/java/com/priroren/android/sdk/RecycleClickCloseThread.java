package com.priroren.android.sdk;

/**
 * Calls onClickAd and then onCloseAd off the UI thread, only when a listener is set.
 */
class RecycleClickCloseThread extends Thread
{
	final RecycleClickListener owner;

	RecycleClickCloseThread (RecycleClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		if(this.owner.owner.adView.view!=null)
		{
			this.owner.owner.adView.view.onClickAd();
			this.owner.owner.adView.view.onCloseAd();
		}
	}
}
