/*
 * Turns handler messages into the head ad's views and callbacks. For what 2 it adds the square
 * image and a close button to adView, starts AdShowThread, and then calls the time listener before
 * the ad listener. For what 4 it reports the failure to both listeners. adView.listener and
 * adView.timeListener must already be set when a message arrives, because neither is checked for
 * null.
 */
package com.priroren.android.sdk;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Builds the head ad on the UI thread once its ad came (2), or tells of the failure (4).
 */
class HeadAdViewHandler extends Handler {
	final HeadAdView adView;

	HeadAdViewHandler(HeadAdView adView) {
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			ImageView image = new ImageView(adView.context);
			image.setImageDrawable(adView.image);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setOnClickListener(new DownloadClickListener(this));
			adView.addView(image, new RelativeLayout.LayoutParams(adView.size, adView.size));
			ImageButton close = new ImageButton(adView.context);
			close.setBackgroundDrawable(AdView.image("dialogclose0.png"));
			close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					adView.listener.onCloseAd();
				}
			});
			// The close button's side is an eighth of the ad's side, and it is pinned to the right
			// edge: with size 240 it is 30 by 30 px in the top-right corner.
			RelativeLayout.LayoutParams corner = new RelativeLayout.LayoutParams(adView.size / 8, adView.size / 8);
			corner.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			adView.addView(close, corner);
			new AdShowThread(this).start();
			adView.timeListener.onTimeReady();
			adView.listener.onDisplayAdsuccess(adView.size, adView.size);
			break;
		case 4:
			adView.listener.onDisplayAdfail();
			adView.timeListener.onTimeOver();
			break;
		}
		super.handleMessage(msg);
	}
}
