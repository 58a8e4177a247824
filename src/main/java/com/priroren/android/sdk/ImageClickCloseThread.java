/*
 * Background thread that, when the ad view has a listener, reports a click and then a close, in
 * that order.
 */
package com.priroren.android.sdk;

class ImageClickCloseThread extends Thread
{
	final ImageClickListener owner;

	ImageClickCloseThread (ImageClickListener owner)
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
