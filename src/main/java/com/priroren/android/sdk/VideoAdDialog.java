package com.priroren.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The video ad in a dialog: show() it; it fills when its ad is ready and closes with the ad.
 */
public class VideoAdDialog extends Dialog {
	AdEventListener listener = null;

	/** context: an Activity. */
	public VideoAdDialog(Context context, String publisherId) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		VideoAdView view = new VideoAdView(context, publisherId);
		view.listener = new VideoAdEventForwarder(this);
		layout.addView(view);
		setContentView(layout);
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onStop() {
		new CloseAdThread3(this).start();
	}
}
