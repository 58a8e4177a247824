package com.priroren.android.sdk;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Its progress field is separate from the ProgressBar's own progress value.
 */
public class AdProgressBar extends ProgressBar {
	public int progress = 0;
	public String label = null;
	public String source = null;
	public boolean dismissed = false;

	public AdProgressBar(final Context context) {
		super(context);
	}
}
