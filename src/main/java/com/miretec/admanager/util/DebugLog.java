/*
 * Static helpers that write under one tag. The run mode is read on each i() call, so switching to
 * TEST at run time turns information logging on at once.
 */
package com.miretec.admanager.util;

import android.util.Log;

import com.miretec.admanager.AdTargeting;

/** The mediation layer's log: information only in AdTargeting.RunMode.TEST, warnings always. */
public class DebugLog {
    private static final String TAG = "AdManager";

    public static void i(String msg) {
        if (AdTargeting.getRunMode() == AdTargeting.RunMode.TEST) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
