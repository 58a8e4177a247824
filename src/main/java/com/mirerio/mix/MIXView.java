/*
 * Holds the SDK's shared state in statics: the activity, the single instance with its MixManager,
 * the listener and a loading flag. start must run before showAd, because showAd passes the
 * instance to AdLoadThread; calling start again replaces both the activity and the instance. The
 * flag lets only one load run at a time, and showAdView clears it when the ad opens.
 */
package com.mirerio.mix;

import android.app.Activity;
import android.content.Intent;

/**
 * The SDK's entry. start() with the app's activity and spid sends the stats and preloads the
 * placements; showAd(pm) shows the placement's ad in MIXViewActivity; the listener hears how it
 * went.
 */
public final class MIXView {
    static MIXView instance;
    static Activity activity;
    static String downloadReportUrl;
    /**
     * Volatile so that the set in showAd and the clear on a load thread are seen by other threads.
     */
    static volatile boolean isLoading;
    private static MIXViewListener listener;

    MixManager manager;

    private MIXView(Activity activity, String spid) {
        this.manager = new MixManager(activity, spid);
    }

    /** Starts the SDK for the app's spid. */
    public static void start(Activity activity, String spid) {
        MIXView.activity = activity;
        instance = new MIXView(activity, spid);
        // The stats and the preloads run off the calling thread.
        new ViewStartThread(instance).start();
    }

    public static void setListener(MIXViewListener listener) {
        MIXView.listener = listener;
    }

    static MIXViewListener getListener() {
        return listener;
    }

    /** Shows the ad of placement pm, unless another is loading. */
    public static void showAd(String pm) {
        if (!isLoading) {
            isLoading = true;
            new AdLoadThread(instance, pm).start();
        }
    }

    /** Opens the ad's activity; the load is over. */
    void showAdView() {
        isLoading = false;
        // Starts from the activity last passed to start, so the ad opens over it.
        activity.startActivity(new Intent(activity, MIXViewActivity.class));
    }

    static void handleLoadFailure(String pm) {
        AdLog.warn("No ad to show. @" + pm);
    }
}
