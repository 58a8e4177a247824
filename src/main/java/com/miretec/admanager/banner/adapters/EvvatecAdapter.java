/*
 * Registers the Evvatec banner under id 4 when its view class loads. handle() builds a 320x50
 * BannerAdView from the ration's three keys and the app's label, adds it to the banner and
 * schedules the next rotation at once. The view's first request reply decides between shown() and
 * failed(). clean() clears the banner reference and cancels the view. The interstitial Evvatec
 * adapter reuses appName.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;
import android.os.Message;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.util.DebugLog;

import cn.evvatec.ns.android.view.AdRequestListenHandler;
import cn.evvatec.ns.android.view.BannerAdView;

/**
 * Banner adapter backed by the Evvatec BannerAdView; ration.key is the app id, key2 the app key,
 * key3 the sign key.
 */
public class EvvatecAdapter extends BannerAdapter {
    /**
     * The live view, or null after clean(); the reply handler checks it so that a reply arriving
     * after clean() is dropped.
     */
    private BannerAdView ad;

    public static void load(AdRegistry registry) {
        try {
            if (Class.forName("cn.evvatec.ns.android.view.BannerAdView") != null) {
                registry.registerClass(networkType(), EvvatecAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /** Evvatec's id, in both kinds. */
    private static int networkType() {
        return 4;
    }

    /** The app's name, as Evvatec's request sends it: the application's label. */
    public static String appName(Activity activity) {
        // loadLabel falls back to the package name when the application declares no label.
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    @Override
    public void handle() {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        DebugLog.i("@@@@@Into Evvatec, appId: " + ration.key);
        ad = new BannerAdView(activity, ration.key, appName(activity), ration.key2, ration.key3, "game",
                BannerAdView.INLINE_SIZE_320X50, BannerAdView.DEBUG_IN_MOBILEPHONE);
        ad.setAdRequestListener(new AdRequestListenHandler() {
            @Override
            public void handleMessage(Message msg) {
                DebugLog.i("@@@@@Evvatec reply " + msg.what + ": " + msg.getData().getString("statusMsg"));
                if (ad == null) {
                    return;
                }
                // only the first reply counts; the view's own refreshes go unheard
                ad.setAdRequestListener(null);
                // A what of 1 counts as an ad; every other reply code is handled as a failure.
                if (msg.what == 1) {
                    shown();
                } else {
                    failed();
                }
            }
        });
        bannerReference.get().AddSubView(ad);
        // a network error or an empty reply tells nothing, so the rotation goes on regardless
        bannerReference.get().rotateThreadedDelayed();
    }

    /** Each view is released exactly once. */
    @Override
    public void clean() {
        super.clean();
        if (ad != null) {
            ad.cancelRegister();
            ad = null;
        }
    }
}
