/*
 * Hides the waiting ad view, starts a close task, then releases the background bitmap if one is
 * still held.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class HideClickListener implements View.OnClickListener
{
	final WaitingAdViewHandler owner;

	HideClickListener(WaitingAdViewHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		// INVISIBLE hides the ad but keeps its space in the layout.
		this.owner.adView.setVisibility(View.INVISIBLE);
		
		new CloseAdTask(this).start();
		
		// The null check skips the release when another click handler has already freed the
		// background.
		if(this.owner.adView.backgroundDrawable!=null)
		{
			Bitmap bmp = ((BitmapDrawable)this.owner.adView.backgroundDrawable).getBitmap();
			
			if(bmp!=null && bmp.isRecycled()==false) 
			{
				bmp.recycle();
			}
			
			this.owner.adView.backgroundDrawable.setCallback(null);
			this.owner.adView.backgroundDrawable = null;
		}
	}		
}
