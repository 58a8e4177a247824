/*
 * Handles the video ad's detail click. Action type "2" only reveals the download button; any other
 * type reports the click on a background thread and closes the ad.
 */
package com.priroren.android.sdk;

import android.view.View;

class DetailClickListener implements View.OnClickListener
{
	final AdVideoHandler owner;

	DetailClickListener (AdVideoHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if(this.owner.view.adInfo.getActionType().equals("2"))
		{
			this.owner.view.downloadButton.setVisibility(View.VISIBLE);
		}
		else
		{
			new VideoClickAdThread(this).start();
			this.owner.view.closeAd();
		}
	}		
}
