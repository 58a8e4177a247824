/*
 * Runs an app-defined event as a banner step. handle() looks up a public no-argument method named
 * by ration.key on the activity's class and invokes it. Success is reported only when that call
 * returns; lookup or invocation errors go to failed().
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.util.DebugLog;

/**
 * A custom event: calls the activity's public method with no arguments that ration.key names; a
 * missing method or one that throws counts as a failure.
 */
public class EventAdapter extends BannerAdapter {

    /** Needs no SDK, so it is always there. */
    public static void load(AdRegistry registry) {
        registry.registerClass(networkType(), EventAdapter.class);
    }

    private static int networkType() {
        return 11;
    }

    @Override
    public void handle() {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        DebugLog.i("@@@@@Into Event, method: " + ration.key);
        try {
            // getMethod also finds inherited public methods. An exception thrown inside the method
            // arrives wrapped as InvocationTargetException, which is a
            // ReflectiveOperationException and so counts as a failure.
            activity.getClass().getMethod(ration.key).invoke(activity);
        } catch (ReflectiveOperationException e) {
            DebugLog.w("@@@@@Event " + ration.key + " failed: " + e);
            failed();
            return;
        }
        shown();
    }
}
