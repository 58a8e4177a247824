/*
 * Returns a cached location without asking for updates, so the result may be old or null.
 */
package cn.evvatec.ns.android.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationUtil {
	/**
	 * the last known network location on a phone; null on an emulator, or when there is none or it
	 * may not be read
	 */
	public static Location getLocation(Context context, String clientType) {
		// Any clientType other than "mobilephone" gets null at once.
		if (!"mobilephone".equals(clientType)) {
			return null;
		}
		try {
			return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
