/*
 * Stand-in for Cocos2d-x's Cocos2dxActivity (the engine's host activity, not rebuilt here): a
 * plain Activity with no game view, and the engine's terminateProcess() that the game's exit
 * dialog calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Process;

/**
 * Killing its own process ends the app at once, so no further activity lifecycle callbacks run.
 */
public abstract class Cocos2dxActivity extends Activity {

    /** Ends the app's process. */
    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }
}
