/*
 * Wraps android.util.Log so one static flag switches info, debug and verbose output on or off,
 * while errors are always logged with their stack trace.
 */
package cn.evvatec.ns.android.util;

import android.util.Log;

/**
 * the SDK's log; only errors are written unless debugEnabled is set
 */
public final class LogUtil {
	/**
	 * Each method reads the flag at call time, so set it before the calls whose output you want.
	 */
	public static boolean debugEnabled = false;

	public static void info(String tag, String msg) {
		if (debugEnabled) {
			Log.i(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, msg);
		}
	}

	public static void log(String tag, String msg) {
		if (debugEnabled) {
			Log.v(tag, msg);
		}
	}

	public static void error(String tag, Throwable e) {
		// The message is the throwable's toString, and passing e as well prints its stack.
		Log.e(tag, String.valueOf(e), e);
	}
}
