/*
 * Holds the state that WaitingAdLoadThread fills and WaitingAdViewHandler reads. Construction
 * starts the load at once, so adInfo, backgroundDrawable and loaded change from another thread
 * after the constructor returns. closeAd hides the view and tells the listener on the calling
 * thread.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The waiting ad: a 300 dp square image with a close button, and the download and distance
 * buttons where the ad has them.
 */
public class WaitingAdView extends LinearLayout {
	final Context context;
	AdEventListener listener = null;
	final Handler handler;
	final float density;
	/** The publisher id. */
	final String adSlot;
	WaitingAdInfo adInfo = null;
	boolean loaded = false;
	/** The ad's image. */
	Drawable backgroundDrawable = null;
	RelativeLayout contentLayout;
	Button lbsButton, closeButton, downloadButton;
	ImageView imageView;

	public WaitingAdView(Context context, String adSlot) {
		super(context);
		this.context = context;
		this.adSlot = adSlot;
		density = getResources().getDisplayMetrics().density;
		// The handler is made before the load thread starts, because that thread posts to it
		// immediately.
		handler = new WaitingAdViewHandler(this);
		new WaitingAdLoadThread(this).start();
	}

	void closeAd() {
		setVisibility(View.GONE);
		if (listener != null) {
			listener.onCloseAd();
		}
	}
}
