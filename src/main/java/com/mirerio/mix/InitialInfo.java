/*
 * Decides once per process whether this is the first run, by reading and then setting the
 * "launched" flag.
 */
package com.mirerio.mix;

import android.content.SharedPreferences;

/**
 * Whether this is the app's first run with the SDK: 1 on the first run, 0 after it.
 */
final class InitialInfo {
    /**
     * -1 means not read yet. The answer is cached, so a first run returns 1 for the whole process.
     */
    private static int initial = -1;

    static synchronized int getInitial() {
        if (initial == -1) {
            SharedPreferences prefs = MixManager.prefs();
            initial = prefs.getBoolean("launched", false) ? 0 : 1;
            prefs.edit().putBoolean("launched", true).commit();
        }
        return initial;
    }
}
