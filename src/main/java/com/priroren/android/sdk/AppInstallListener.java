/*
 * Forwards each click to the dialog's installApk with the package name fixed at construction, so
 * one listener always serves one app.
 */
package com.priroren.android.sdk;

import android.view.View;

/**
 * The install button of an ad's page: installs the downloaded app.
 */
class AppInstallListener implements View.OnClickListener {
	final AdDialog dialog;
	private final String packName;

	AppInstallListener(AdDialog dialog, String packName) {
		this.dialog = dialog;
		this.packName = packName;
	}

	public void onClick(View v) {
		dialog.installApk(packName);
	}
}
