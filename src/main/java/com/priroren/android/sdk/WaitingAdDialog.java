/*
 * Wraps a WaitingAdView in the dialog and routes its events through DialogAdEventListener;
 * stopping the dialog starts CloseNotifyThread with this dialog.
 */
package com.priroren.android.sdk;

import android.content.Context;

/**
 * The waiting ad in a dialog: show() it; it fills when its ad is ready and closes with the ad.
 */
public class WaitingAdDialog extends AdViewDialog {
	/** context: an Activity. */
	public WaitingAdDialog(Context context, String publisherId) {
		super(context);
		WaitingAdView view = new WaitingAdView(context, publisherId);
		view.listener = new DialogAdEventListener(this);
		setAdView(view);
	}

	@Override
	protected void onStop() {
		new CloseNotifyThread(this).start();
	}
}
