/*
 * Joins the varargs with spaces and writes them at the matching Android log level under the fixed
 * tag "MIX".
 */
package com.mirerio.mix;

import android.text.TextUtils;
import android.util.Log;

/**
 * The SDK's log: android.util.Log under one tag, the arguments joined by spaces.
 */
final class AdLog {
    /**
     * Using one tag lets all of the SDK's lines be filtered together.
     */
    private static final String TAG = "MIX";

    static void debug(String... msg) {
        Log.d(TAG, TextUtils.join(" ", msg));
    }

    static void info(String... msg) {
        Log.i(TAG, TextUtils.join(" ", msg));
    }

    static void warn(String... msg) {
        Log.w(TAG, TextUtils.join(" ", msg));
    }

    static void error(String... msg) {
        Log.e(TAG, TextUtils.join(" ", msg));
    }
}
