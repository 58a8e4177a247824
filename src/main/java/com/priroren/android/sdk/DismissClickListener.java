/*
 * Closes the video ad first, then starts a click callback thread and a download task for the same
 * view.
 */
package com.priroren.android.sdk;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final AdVideoHandler owner;

	DismissClickListener (AdVideoHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		this.owner.view.closeAd();

		new AdClickCallbackThread(this).start();
		new DownloadTask(this.owner.view).start();

	}

}
