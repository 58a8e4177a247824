/*
 * Stand-in for Umeng's update agent (an update service that no run here may reach): it counts the
 * update checks and never finds an update.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    /** How many update checks were asked for. */
    public static int checks;

    public static void update(Context context) {
        checks++;
    }
}
