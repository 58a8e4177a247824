/*
 * Lays out or loads a banner for its AdView on a worker thread and reports back through the view's
 * handler. When the screen width differs from the one cached in the static AdSize, it recomputes
 * the ad height and style, sends message 3 and stops; otherwise it fetches an ad, hands it to the
 * UI as message 1 carrying a possibly null Drawable, and records new ads in AdManager.adInfos. A
 * failed fetch starts an AdViewFailNotifier instead.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.DisplayMetrics;

import java.util.Iterator;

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
	
	// Only a run that finds the width unchanged reaches the fetch below; e.g. 720x1280 sets
	// adHeight 720/6 = 120 and style 1, while 1280x720 sets 1280/10 = 128 and style 5.
	if (AdSize.screenWidth != displayMetrics.widthPixels) {
		AdSize.screenWidth = displayMetrics.widthPixels;
	
		if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
			AdSize.adHeight = displayMetrics.widthPixels / 6;
			
			if (displayMetrics.widthPixels < 450) {
				AdSize.adStyle = 0;
			} else if (displayMetrics.widthPixels >= 450 && displayMetrics.widthPixels <= 800) {
				AdSize.adStyle = 1;
		    } else if (displayMetrics.widthPixels > 800) {
		    	AdSize.adStyle = 2;
		    } 
		} 
		// A square screen matches neither branch, so only screenWidth changes before message 3.
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
				AdSize.adHeight = displayMetrics.widthPixels / 10;
			if (displayMetrics.widthPixels < 450) {
				AdSize.adStyle = 3;
			} else if (displayMetrics.widthPixels >= 450 && displayMetrics.widthPixels <= 800) {
				AdSize.adStyle = 4;
		    } else if (displayMetrics.widthPixels > 800) {
		    	AdSize.adStyle = 5;
		    } 
		}
	
		Message message = new Message();
		message.what = 3;
		this.owner.handler.sendMessage(message);
		return;
	}
	}
	// Nothing is fetched while sessionId is null or empty, nor once the view is destroyed.
	if (!this.owner.destroyed && AdConfig.sessionId != null && !AdConfig.sessionId.equals("")) {
		this.owner.adInfo = ApiClient.getInstance(AdManager.publisherId).fetchAd(this.owner.context, this.owner.appId);
		
		if (this.owner.adInfo != null) { 
			// channelId takes the ad's status string, which also decides below whether an image is
			// loaded.
			this.owner.channelId = this.owner.adInfo.getStatus();
			this.owner.adLink = this.owner.adInfo.getDetailUrl();
	
			Drawable drawable = null;
			Iterator iterator = AdManager.adInfos.iterator();
			while (iterator.hasNext()) {
				BannerAdInfo adRecord = (BannerAdInfo) iterator.next();
				// an ad already known is shown again but not stored a second time
				if (adRecord.getAdId().equals(this.owner.adInfo.getAdId())
						&& adRecord.getAdKind().equals(this.owner.adInfo.getAdKind())) {
					// An image is loaded only for the layouts (statuses) "1", "4" and "5"; any other
					// layout sends a null drawable.
					if (this.owner.adInfo.getStatus().equals("1")
							|| this.owner.adInfo.getStatus().equals("4")
							|| this.owner.adInfo.getStatus().equals("5"))
						drawable = applistActivity.loadImage(this.owner.adInfo.getAdImageUrl(), this.owner.adInfo.getAdId(),
								this.owner.adInfo.getAdKind());

					Message message = new Message();
					message.what = 1;
					message.obj = drawable;
					this.owner.handler.sendMessage(message);

					return;
				}
			}

			if (this.owner.adInfo.getStatus().equals("1")
					|| this.owner.adInfo.getStatus().equals("4")
					|| this.owner.adInfo.getStatus().equals("5"))
				drawable = applistActivity.loadImage(this.owner.adInfo.getAdImageUrl(), this.owner.adInfo.getAdId(),
						this.owner.adInfo.getAdKind());

			Message message = new Message();
			message.what = 1;
			message.obj = drawable;
			this.owner.handler.sendMessage(message);

			// Added after the message is sent, so the UI may already show an ad that is not yet in
			// the list.
			AdManager.adInfos.add(this.owner.adInfo);		
			} else {
				new AdViewFailNotifier(this.owner).start();
			}
		}
	}
	
}
