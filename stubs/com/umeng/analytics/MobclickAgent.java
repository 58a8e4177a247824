/*
 * Stand-in for Umeng's analytics agent (an analytics service that no run here may reach): it
 * keeps each call, in order, as "onResume", "onPause" or "onEvent:<id>", and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** The calls received, oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * These calls ignore the context, which Umeng's agent uses to track sessions.
     */
    public static void onResume(Context context) {
        calls.add("onResume");
    }

    public static void onPause(Context context) {
        calls.add("onPause");
    }

    public static void onEvent(Context context, String eventId) {
        calls.add("onEvent:" + eventId);
    }
}
