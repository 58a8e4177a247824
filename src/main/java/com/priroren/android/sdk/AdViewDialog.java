/*
 * Translucent, title-less dialog that centres a given view in a LinearLayout; besides that it only
 * stores the listener.
 */
package com.priroren.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog that shows an ad view in its middle and tells the app's listener what the ad does.
 */
public class AdViewDialog extends Dialog {
	AdEventListener listener = null;

	AdViewDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	/**
	 * The view must not already have a parent, since addView throws for such a child.
	 */
	void setAdView(View view) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		layout.addView(view);
		setContentView(layout);
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}
}
