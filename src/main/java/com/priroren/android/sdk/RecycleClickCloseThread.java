/*
 * Background thread that, when the ad view has a listener, calls onClickAd and then onCloseAd.
 */
package com.priroren.android.sdk;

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
		if(this.owner.owner.adView.listener!=null)
		{
			this.owner.owner.adView.listener.onClickAd();
			this.owner.owner.adView.listener.onCloseAd();
		}
	}
}
