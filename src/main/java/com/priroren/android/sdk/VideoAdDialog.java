/*
 * Wraps a VideoAdView in the dialog and routes its events through VideoAdEventForwarder; stopping
 * the dialog reports the close on a background thread through VideoDialogCloseThread.
 */
package com.priroren.android.sdk;

import android.content.Context;

/**
 * The video ad in a dialog: show() it; it fills when its ad is ready and closes with the ad.
 */
public class VideoAdDialog extends AdViewDialog {
	/** context: an Activity. */
	public VideoAdDialog(Context context, String publisherId) {
		super(context);
		VideoAdView view = new VideoAdView(context, publisherId);
		view.listener = new VideoAdEventForwarder(this);
		setAdView(view);
	}

	@Override
	protected void onStop() {
		new VideoDialogCloseThread(this).start();
	}
}
