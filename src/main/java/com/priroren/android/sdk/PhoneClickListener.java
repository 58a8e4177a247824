/*
 * Opens the dialer on the number shown in the given TextView at the moment of the tap.
 */
package com.priroren.android.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * The phone ad's button: opens the dialer on the ad's number.
 */
class PhoneClickListener implements View.OnClickListener {
	final AdDialog dialog;
	private final TextView number;

	PhoneClickListener(AdDialog dialog, TextView number) {
		this.dialog = dialog;
		this.number = number;
	}

	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.getText()));
		// This flag lets the activity start when dialog.context is not an Activity, which Android
		// requires for launches from outside one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialog.context.startActivity(intent);
	}
}
