package com.priroren.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

/**
 * The head ad in a dialog, which shows itself once its ad is ready.
 */
public class HeadAdDialog extends Dialog {
	AdEventListener listener = null;
	boolean active = true;
	final Handler handler;

	/** context: an Activity. */
	public HeadAdDialog(Context context, String publisherId) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		handler = new HeadAdDialogHandler(this);
		setContentView(new HeadAdView(context, publisherId, new HeadAdEventListener(this), new HeadAdTimeoutListener(this)));
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void dismiss() {
		active = false;
		super.dismiss();
	}
}
