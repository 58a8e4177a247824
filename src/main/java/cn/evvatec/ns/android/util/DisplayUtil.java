/*
 * Reads the display density from the activity's resources; for example, 2.0 means one dp is two
 * pixels.
 */
package cn.evvatec.ns.android.util;

import android.app.Activity;

public final class DisplayUtil {
	/** pixels per dp */
	public static float getDensity(Activity activity) {
		return activity.getResources().getDisplayMetrics().density;
	}
}
