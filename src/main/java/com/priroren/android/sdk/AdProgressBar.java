package com.priroren.android.sdk;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Also holds which download it shows: the ad's cms and activity ids, its index in the list of
 * downloads and whether its app is installed.
 */
public class AdProgressBar extends ProgressBar {
	public int index = 0;
	public String adId = null;
	public String adUrl = null;
	public boolean downloadFinished = false;

	public AdProgressBar(final Context context) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
	}
}
