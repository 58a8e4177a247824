/*
 * Static readers that ask Android system services for device facts: identifiers, carrier,
 * connection kind, screen class, local IPv4, user agent and display. Each call queries the system
 * again and keeps nothing. Callers pass a Context or an Activity, and the carrier and network
 * codes are small fixed ints.
 */
package cn.evvatec.ns.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * the device facts an ad request sends
 */
public final class DeviceInfo {
	/** the device's ANDROID_ID */
	public static String getUuid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** the SIM's carrier: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 any other or none */
	public static int getOperator(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimOperator();
		// A null operator becomes "", because a switch on a null String throws; "" then falls to
		// 0.
		switch (operator == null ? "" : operator) {
		case "46000": case "46002": case "46007":
			return 1;
		case "46001": case "46006":
			return 2;
		case "46003": case "46005": case "46011":
			return 3;
		default:
			return 0;
		}
	}

	/** 0 no network, 1 wifi (or any other), 2 2G, 3 3G, 4 4G */
	public static int getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network, or one that is not connected, counts as 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 1;
		}
		// Every mobile subtype not listed falls to 3, including unknown ones and any newer than
		// LTE.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 4;
		default:
			return 3;
		}
	}

	public static boolean isTablet(Context context) {
		// Masks out the size bits of screenLayout. Large and xlarge pass because the size
		// constants rise with the screen size.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** the first IPv4 address that is not the loopback; null when there is none */
	public static String getIpAddress() throws SocketException {
		// Walks interfaces and their addresses in the order the system lists them and stops at the
		// first match. On a device with several networks the result depends on that order, and
		// IPv6 addresses are skipped.
		for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
				if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
					return address.getHostAddress();
				}
			}
		}
		return null;
	}

	public static String getUserAgent(Context context) {
		return WebSettings.getDefaultUserAgent(context);
	}

	public static float getDensity(Activity activity) {
		// Delegates to DisplayUtil so both classes give the same value.
		return DisplayUtil.getDensity(activity);
	}

	public static Display getDisplay(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay();
	}
}
