package com.priroren.android.sdk;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.DisplayMetrics;

import java.util.Iterator;

/**
 * Each run does one of two things: it recomputes the ad layout after a screen width change, or it
 * fetches and posts an ad.
 */
class AdLoaderThread extends Thread {
	final AdView owner;

	AdLoaderThread(final AdView owner) {
		this.owner = owner;
	}

	@Override
	public void run()
	{
	if (!this.owner.destroyed) {
	DisplayMetrics displayMetrics = this.owner.getResources().getDisplayMetrics();
	
	// The layout is recomputed only when the width changes; that path sends message 3 and returns
	// without fetching.
	if (AdSize2.screenWidth != displayMetrics.widthPixels) {
		AdSize2.screenWidth = displayMetrics.widthPixels;
	
		if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
			// Portrait: the height is a sixth of the width, e.g. 480 px gives 80. Styles 0 to 2
			// follow the bands below 450, 450 to 800 and above 800.
			AdSize2.adHeight = displayMetrics.widthPixels / 6;
			
			if (displayMetrics.widthPixels < 450) {
				AdSize2.adStyle = 0;
			} else if (displayMetrics.widthPixels >= 450 && displayMetrics.widthPixels <= 800) {
				AdSize2.adStyle = 1;
		    } else if (displayMetrics.widthPixels > 800) {
		    	AdSize2.adStyle = 2;
		    } 
		} 
		// Landscape: the height is a tenth of the width, e.g. 800 px gives 80, with styles 3 to 5.
		// When width equals height neither branch runs, so the old values stay.
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
				AdSize2.adHeight = displayMetrics.widthPixels / 10;
			if (displayMetrics.widthPixels < 450) {
				AdSize2.adStyle = 3;
			} else if (displayMetrics.widthPixels >= 450 && displayMetrics.widthPixels <= 800) {
				AdSize2.adStyle = 4;
		    } else if (displayMetrics.widthPixels > 800) {
		    	AdSize2.adStyle = 5;
		    } 
		}
	
		Message message = new Message();
		message.what = 3;
		this.owner.handler.sendMessage(message);
		return;
	}
	}
	// Nothing is fetched while appId is null or empty.
	if (AdSize2.appId != null && !AdSize2.appId.equals("")) {
		DownloadReporter downloadReporter = DownloadReporter.getInstance(AdSize2.appKey);
		this.owner.adRecord = downloadReporter.fetchAd(this.owner.context, this.owner.publisherId);
		
		if (this.owner.adRecord != null) { 
			this.owner.adDescription = this.owner.adRecord.getDescription();
			this.owner.adBannerUrl = this.owner.adRecord.getBannerUrl();
	
			Drawable drawable = null;
			Iterator iterator = AdManager.adRecords.iterator();
			while (iterator.hasNext()) {
				AdRecord adRecord = (AdRecord) iterator.next();
				// an ad already known is shown again but not stored a second time
				if (adRecord.getAdId().equals(this.owner.adRecord.getAdId())
						&& adRecord.getAdKey().equals(this.owner.adRecord.getAdKey())) {
					// An icon is loaded only for action types "1", "4" and "5"; any other type
					// sends a null drawable.
					if (this.owner.adRecord.getActionType().equals("1")
							|| this.owner.adRecord.getActionType().equals("4")
							|| this.owner.adRecord.getActionType().equals("5"))
						drawable = this.owner.loadAdIcon(this.owner.adRecord.getIconUrl(), this.owner.adRecord.getAdId(),
								this.owner.adRecord.getAdKey());

					Message message = new Message();
					message.what = 1;
					message.obj = drawable;
					this.owner.handler.sendMessage(message);

					return;
				}
			}

			if (this.owner.adRecord.getActionType().equals("1")
					|| this.owner.adRecord.getActionType().equals("4")
					|| this.owner.adRecord.getActionType().equals("5"))
				drawable = this.owner.loadAdIcon(this.owner.adRecord.getIconUrl(), this.owner.adRecord.getAdId(),
						this.owner.adRecord.getAdKey());

			Message message = new Message();
			message.what = 1;
			message.obj = drawable;
			this.owner.handler.sendMessage(message);

			// A new record is appended only after the handler has been sent its message.
			AdManager.adRecords.add(this.owner.adRecord);		
			}
		}
	}
	
}
