/*
 * Handles a click on the waiting ad's image. App name "2" only shows the download button and keeps
 * the ad open. Any other ad has its background bitmap recycled and detached, starts a thread that
 * reports click and close, and then closes.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ImageClickListener implements View.OnClickListener
{
	final WaitingAdViewHandler owner;

	ImageClickListener(WaitingAdViewHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{	
		if(this.owner.adView.adInfo.getAppName().equals("2") == true) {
			this.owner.adView.downloadButton.setVisibility(View.VISIBLE);
		} else {
			if(this.owner.adView.backgroundDrawable!=null)
			{
				// The cast assumes the background is a BitmapDrawable.
				Bitmap bmp = ((BitmapDrawable)this.owner.adView.backgroundDrawable).getBitmap();
				
				if(bmp!=null && bmp.isRecycled()==false) 
				{
					bmp.recycle();
				}
				
				this.owner.adView.backgroundDrawable.setCallback(null);
				this.owner.adView.backgroundDrawable = null;
			}
			
			new ImageClickCloseThread(this).start();
								
			this.owner.adView.closeAd();
		}	
	}		
}
