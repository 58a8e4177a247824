/*
 * Full-screen ad dialog that fills a black content area with one kind of ad and overlays a close
 * button in the top-right corner. The constructor's type string picks the show method that builds
 * the content. Each show method clears the content area and builds its own views, so calling one
 * later swaps the content. Web and map content load in a WebView that the Back key navigates
 * first, and coupon images are fetched on a background thread and handed to the main thread.
 * Stopping the dialog always starts an AdCloseReportThread with this dialog and its stored ad
 * fields.
 */
package com.priroren.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class AdDialog extends Dialog {

	/**
	 * Set by showWebPage and showMap and left null for the other types; onKeyDown reads it to step
	 * back through page history.
	 */
	WebView webView = null;

	protected AdEventListener listener = null;
	private LinearLayout contentLayout;
	private ImageButton closeButton;
	
	/**
	 * Wall-clock time in milliseconds when the constructor ran.
	 */
	long openTime = 0;
	String adId = null;
	String adSign = null;
	String adLink = null;
	String adExtra = null;
	Context context;
	/** The coupon shown, which its button saves. */
	Bitmap coupon = null;

	public void setEventListener(AdEventListener eventListener) {

		listener = eventListener;

	}
	
	/**
	 * The ad fields are taken by position, so callers must pass id, sign, extra and link in
	 * exactly this order; content goes unchanged to the show method that type selects.
	 */
	public AdDialog(Context context, String type, String content, String adId, String adSign, String adExtra, String adLink) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		this.adExtra = adExtra;
		this.context = context;
		openTime = System.currentTimeMillis();		
		this.adId = adId;
		this.adSign = adSign;
		this.adLink = adLink;

		RelativeLayout.LayoutParams params;

		// Must come before setContentView, because the window rejects feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		RelativeLayout root = new RelativeLayout(context);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		root.setBackgroundColor(Color.BLACK);

		setContentView(root);
		// Set after setContentView so the window itself, not just the root view, spans the whole
		// screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = ViewGroup.LayoutParams.FILL_PARENT;
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		getWindow().setAttributes((WindowManager.LayoutParams) lp);
		
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1));
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setBackgroundColor(Color.BLACK);
		
		// type is compared with equals, so a null type throws here; a value outside the six listed
		// leaves the content area empty, with only the close button on screen.
		if (type.equals("web")) {
			
			showWebPage(content);
			
		} else if (type.equals("video")) {
			
			showVideo(content);
			
		} else if (type.equals("phone")) {
			
			showPhone(content);
			
		} else if (type.equals("map")) {
			
			showMap(content);
			
		} else if (type.equals("appinstall")) {
			
			showAppInstall(content);
			
		} else if (type.equals("coupons")) {
			
			showCoupons(content);
			
		}

		closeButton = new ImageButton(context);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeButton.setLayoutParams(params);
		closeButton.setBackgroundResource(android.R.drawable.dialog_frame);
		closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		closeButton.setOnClickListener(new AdDismissClickListener(this));

		// The close button is added last so RelativeLayout draws it above the content.
		root.addView(contentLayout);
		root.addView(closeButton);
	}

	public void showWebPage(String url) {
		LinearLayout frame = new LinearLayout(context);
		contentLayout.removeAllViews();
		// Stored in the field, replacing any earlier WebView, so Back walks this page's history.
		webView = new WebView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		frame.setLayoutParams(params);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new AdWebViewClient(this));
		contentLayout.addView(frame);
		DisplayMetrics dm =  context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		frame.addView(webView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		webView.loadUrl(url);
	}
	
	public void showVideo(String url) {

		LinearLayout frame = new LinearLayout(context);
		contentLayout.removeAllViews();
		contentLayout.addView(frame,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

	}

	/**
	 * The address goes to loadUrl without change, so callers must pass something loadUrl accepts.
	 */
	public void showMap(String address) {
		LinearLayout frame = new LinearLayout(context);
		contentLayout.removeAllViews();
		webView = new WebView(context);
		frame.addView(webView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		WebSettings webSettings = webView.getSettings();
		webView.setWebViewClient(new AdWebViewClient(this));
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(address);
		contentLayout.addView(frame,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	}

	public void showPhone(String number) {
		LinearLayout frame = new LinearLayout(context);
		contentLayout.removeAllViews();
		contentLayout.addView(frame,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		TextView textView = new TextView(context);
		textView.setText(number);
		Button viewButton = new Button(context);
		viewButton.setBackgroundDrawable(new BitmapDrawable(AdView.createBitmap(200,100,9)));
		// The listener receives the TextView itself, so it works with whatever the view shows at
		// click time.
		viewButton.setOnClickListener(new PhoneClickListener(this, textView));
		frame.addView(textView);
		frame.addView(viewButton);
	}

	public void showCoupons(final String url) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		LinearLayout bigFrame = new LinearLayout(context);
		bigFrame.setOrientation(LinearLayout.VERTICAL);
		final ImageView imageView = new ImageView(context);
		// Bound to the main looper so the fetch thread can hand the bitmap back to the thread that
		// owns the views.
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		
		// The coupon is fetched off the main thread, which may not use the network, and shown
		// when it arrives; a bad link or a failed fetch leaves it blank.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					
				}
				final Bitmap loaded = bitmap;
				uiHandler.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(loaded);
						// coupon is written only here on the main thread, so it stays null until
						// the fetch finishes, and also when the fetch fails; a save tapped before
						// then finds null.
						coupon = loaded;
					}
				});
			}
		}.start();
					
		imageView.setLayoutParams(params);
		imageView.setBackgroundColor(0x00000000);
		Button viewButton = new Button(context);
		viewButton.setBackgroundDrawable(new BitmapDrawable(AdView.createBitmap(200,100,9)));
		viewButton.setText("保存优惠劵");
		viewButton.setOnClickListener(new SaveCouponListener(this));
		bigFrame.addView(viewButton);
		bigFrame.addView(imageView);
		contentLayout.removeAllViews();
		contentLayout.addView(bigFrame,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
	}

	/**
	 * AppInstallListener receives packName exactly as given to this method.
	 */
	public void showAppInstall(String packName) {
		
		LinearLayout frame = new LinearLayout(context);
		contentLayout.removeAllViews();
		contentLayout.addView(frame,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		Button viewButton = new Button(context);
		viewButton.setOnClickListener(new AppInstallListener(this, packName));
		frame.addView(viewButton);
		
	}
	
	/**
	 * Looks for packName directly under the public Downloads directory and opens the system
	 * installer only when the name ends in .apk in any letter case; for example "Game.APK" opens
	 * Download/Game.APK, while "game.zip" does nothing.
	 */
	public void installApk(String packName) {
		
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + packName);
		if (packName.toLowerCase().endsWith(".apk")) {
			Intent intent = new Intent();
			// Needed because the context may not be an Activity, and starting an activity from a
			// non-Activity context requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back in the WebView's history; only when there is no WebView or no
		// earlier page does the default handling run and close the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {

		// Runs on every stop, not only after the close button, and receives the whole dialog,
		// including its stored ad fields.
		new AdCloseReportThread(this).start();

	}
}
