/*
 * The constructor stacks the flipper, a FishLightDrawable overlay, a hidden download button, a
 * hidden progress bar and a hidden corner text view. It then schedules two timer tasks and starts
 * the first load. refresh launches AdLoaderThread unless a load is running or the view is
 * detached, and dismiss clears that flag and loads again.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

/**
 * The banner. It fetches an ad, shows it in its flipper, and each cycle (the config's cycletime)
 * flips on to the next ad. A tap acts on the ad's action type. Give it an Activity: its dialogs
 * need one.
 */
public class AdView extends RelativeLayout {
	final Context context;
	AdEventListener listener = null;
	final AdFlipper adFlipper;
	final Handler handler;
	/** The ad fetched last. */
	BannerAdInfo adInfo = null;
	/** The tapped ad, as the flipper reads it from its view: cms id, activity id, ... */
	String adId, adKey, clickUrl, actionKind, chargeType;
	/** The publisher id. */
	final String appId;
	/** The status and the detail page of the ad fetched last. */
	String channelId, adLink;
	boolean clickEnabled = true;
	final AdProgressBar progressBar;
	final Button downloadButton;
	final TextView distanceView;
	final View overlayView;
	final FishLightDrawable drawable;
	/**
	 * Loaded once per view from the class path; each is null when image() returned null.
	 */
	final Drawable installDrawable, completeDrawable, startDrawable, downloadingDrawable;
	/**
	 * loading keeps one AdLoaderThread at a time; destroyed, once set, stops refresh for good.
	 */
	boolean adLoaded = false, suppressClose = false, destroyed = false, loading = false;
	private final Timer timer = new Timer(true);

	public AdView(Context context, String publisherId) {
		super(context);
		this.context = context;
		this.appId = publisherId;
		handler = new AdMessageHandler(this);
		float density = getResources().getDisplayMetrics().density;
		adFlipper = new AdFlipper(this, context);
		addView(adFlipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Sized to the screen width by 50 dp; at density 1.5 on a 720 px wide screen that is 720
		// by 75 px.
		drawable = new FishLightDrawable(getResources().getDisplayMetrics().widthPixels, (int) (50 * density), density);
		overlayView = new View(context);
		overlayView.setBackgroundDrawable(drawable);
		addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		installDrawable = image("btinstalled.png");
		completeDrawable = image("btinstall.png");
		startDrawable = image("btdownload.png");
		downloadingDrawable = image("btdownloading.png");
		// 100 by 30 dp, right-aligned and centred vertically; at density 2 that is 200 by 60 px.
		LayoutParams right = new LayoutParams((int) (100 * density), (int) (30 * density));
		right.addRule(ALIGN_PARENT_RIGHT);
		right.addRule(CENTER_VERTICAL);
		downloadButton = new Button(context);
		downloadButton.setBackgroundDrawable(startDrawable);
		downloadButton.setVisibility(View.GONE);
		addView(downloadButton, right);
		progressBar = new AdProgressBar(context);
		progressBar.setVisibility(View.GONE);
		// A copy of right, so the progress bar takes the download button's place.
		addView(progressBar, new LayoutParams(right));
		distanceView = new TextView(context);
		distanceView.setTextColor(Color.WHITE);
		distanceView.setVisibility(View.GONE);
		LayoutParams corner = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		corner.addRule(ALIGN_PARENT_RIGHT);
		corner.addRule(ALIGN_PARENT_BOTTOM);
		addView(distanceView, corner);
		// Read once here. An ad weight of 0 (no config yet) gives a 30000 ms cycle, and a config
		// that arrives later does not change a running view's cycle.
		int cycle = AdConfig.AD_WEIGHT > 0 ? AdConfig.AD_WEIGHT : 30000;
		timer.schedule(new AdRefreshTask(this), 1000, 1000);
		timer.schedule(new AdTimeoutTask(this), cycle, cycle);
		refresh();
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	/** An image of the SDK's class path, its stream closed once decoded. */
	static Drawable image(String name) {
		try (InputStream in = AdView.class.getResourceAsStream("/com/priroren/android/sdk/" + name)) {
			return new BitmapDrawable(in);
		} catch (IOException e) {
			return null;
		}
	}

	/** Fetches an ad (after working out the banner's size when the screen changed). */
	void refresh() {
		if (loading || destroyed) {
			return;
		}
		// Set before the thread starts, so a call that arrives before the thread runs returns at
		// once.
		loading = true;
		new AdLoaderThread(this).start();
	}

	void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** The shown ad's time is up: fetch the next one. */
	void dismiss() {
		// The flag is cleared first; otherwise refresh would return without loading.
		setLoading(false);
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		destroyed = true;
		// A cancelled Timer cannot take new tasks and none is created again, so a reattached view
		// has no periodic tasks.
		timer.cancel();
	}

	/** A blank placeholder image of the given size, with rounded corners of the given radius. */
	static Bitmap createBitmap(int width, int height, int radius) {
		// Each side is at least 1 px because createBitmap rejects zero; a 0 by 40 request gives a
		// 1 by 40 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.LTGRAY);
		new Canvas(bitmap).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return bitmap;
	}
}
