/*
 * The constructor starts a background thread that waits for AdConfig.sessionId, fetches a square
 * head ad and loads its image. It then sends message 2 on success or 4 on failure to
 * HeadAdViewHandler. adInfo and image are written on that thread before the message is sent.
 * handleAdClick depends on adInfo and so expects a successful load.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.RelativeLayout;

/**
 * The head ad: fetches its ad and image, then HeadAdViewHandler shows them and tells timeListener that
 * the ad is ready (or that none came).
 */
class HeadAdView extends RelativeLayout {
	final Context context;
	final AdEventListener listener;
	final HeadAdTimeListener timeListener;
	/** The publisher id. */
	final String platformId;
	final int size;
	final Handler handler;
	AdInfo adInfo = null;
	Drawable image = null;
	boolean clicked = false;

	HeadAdView(Context context, String platformId, AdEventListener listener, HeadAdTimeListener timeListener) {
		super(context);
		this.context = context;
		this.platformId = platformId;
		this.listener = listener;
		this.timeListener = timeListener;
		// 300 dp in pixels: on a screen of density 2.0 size is 600, used as both width and height
		// of the fetch.
		size = (int) (300 * getResources().getDisplayMetrics().density);
		handler = new HeadAdViewHandler(this);
		new Thread() {
			@Override
			public void run() {
				load();
			}
		}.start();
	}

	/** Waits up to about 6 s for the SDK's config, then fetches the ad and its image. */
	private void load() {
		// Stops as soon as sessionId is non-empty; each pass sleeps 100 ms.
		for (int i = 0; i < 60 && AdConfig.sessionId.equals(""); i++) {
			SystemClock.sleep(100);
		}
		// If sessionId is still empty after the wait, no fetch runs, adInfo stays null and message
		// 4 follows.
		if (!AdConfig.sessionId.equals("")) {
			adInfo = ApiClient.getInstance().fetchHeadAd(context, platformId, size, size);
		}
		if (adInfo != null) {
			image = applistActivity.loadImage(adInfo.getName(), adInfo.getCmsId(), adInfo.getActivityId());
		}
		// Message 2 means an ad arrived; image may still be null then.
		handler.sendEmptyMessage(adInfo == null ? 4 : 2);
	}

	/** Acts on the ad's action type: a web page, a download, a phone number, a map or a coupon. */
	void handleAdClick() {
		String type = adInfo.getActionType();
		// Type "2" starts the download and opens the download dialog without calling
		// setDialogShown.
		if (type.equals("2")) {
			ApkDownloader.start(context, adInfo.getCmsId(), adInfo.getActivityId(), adInfo.getTargetUrl(), adInfo.getName(), platformId, adInfo.getStatus());
			new DownloadDialog(context).show();
			return;
		}
		// "3", "4" and "5" pick phone, map and coupons; any other type, such as "1", opens as
		// "web".
		String mode = type.equals("3") ? "phone" : type.equals("4") ? "map" : type.equals("5") ? "coupons" : "web";
		AdConfig.setDialogShown(true);
		new AdDialog(context, mode, adInfo.getTargetUrl(), adInfo.getCmsId(), adInfo.getActivityId(), platformId, adInfo.getStatus()).show();
	}
}
