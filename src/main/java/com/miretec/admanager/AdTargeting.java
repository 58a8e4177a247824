package com.miretec.admanager;

/** Switches for the whole mediation layer; the game keeps the defaults, Invoker changes them. */
public class AdTargeting {
    /** DEFAULT takes the cached configuration while it is fresh; EVERYTIME always asks the backend. */
    public enum UpdateMode { DEFAULT, EVERYTIME }

    /** TEST logs every step (DebugLog.i). */
    public enum RunMode { NORMAL, TEST }

    private static UpdateMode updateMode = UpdateMode.DEFAULT;
    private static RunMode runMode = RunMode.NORMAL;

    public static void setUpdateMode(UpdateMode mode) {
        updateMode = mode;
    }

    public static UpdateMode getUpdateMode() {
        return updateMode;
    }

    public static void setRunMode(RunMode mode) {
        runMode = mode;
    }

    public static RunMode getRunMode() {
        return runMode;
    }
}
