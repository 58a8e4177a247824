/*
 * Wires a HeadAdView to event and timeout listeners that hold this dialog. The active flag starts
 * true and goes false before the dialog is dismissed, so code holding the dialog can check it.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.os.Handler;

/**
 * The head ad in a dialog, which shows itself once its ad is ready.
 */
public class HeadAdDialog extends AdViewDialog {
	boolean active = true;
	final Handler handler;

	/** context: an Activity. */
	public HeadAdDialog(Context context, String publisherId) {
		super(context);
		handler = new HeadAdDialogHandler(this);
		setAdView(new HeadAdView(context, publisherId, new HeadAdEventListener(this), new HeadAdTimeoutListener(this)));
	}

	@Override
	public void dismiss() {
		active = false;
		super.dismiss();
	}
}
