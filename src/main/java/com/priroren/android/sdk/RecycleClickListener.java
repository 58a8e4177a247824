/*
 * Handles a click on the waiting ad without checking the ad type. It releases the background
 * bitmap, starts a thread that reports click and close, and closes the ad.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class RecycleClickListener implements View.OnClickListener
{
	final WaitingAdViewHandler owner;

	RecycleClickListener(WaitingAdViewHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{	
		if(this.owner.adView.backgroundDrawable!=null)
		{
			// The cast assumes a BitmapDrawable; the null check above skips the release if another
			// handler already did it.
			Bitmap bmp = ((BitmapDrawable)this.owner.adView.backgroundDrawable).getBitmap();
			
			if(bmp!=null && bmp.isRecycled()==false) 
			{
				bmp.recycle();
			}
			
			this.owner.adView.backgroundDrawable.setCallback(null);
			this.owner.adView.backgroundDrawable = null;
		}
		
		new RecycleClickCloseThread(this).start();
							
		this.owner.adView.closeAd();
	}		
}
