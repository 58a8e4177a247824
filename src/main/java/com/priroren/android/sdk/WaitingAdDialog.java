package com.priroren.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The waiting ad in a dialog: show() it; it fills when its ad is ready and closes with the ad.
 */
public class WaitingAdDialog extends Dialog {
	AdEventListener listener = null;

	/** context: an Activity. */
	public WaitingAdDialog(Context context, String publisherId) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		WaitingAdView view = new WaitingAdView(context, publisherId);
		view.listener = new DialogAdEventListener(this);
		layout.addView(view);
		setContentView(layout);
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onStop() {
		new CloseNotifyThread(this).start();
	}
}
