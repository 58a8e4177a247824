/*
 * Registers the MobiSage banner under id 42 when its banner class loads. handle() initialises the
 * SDK's manager with the publisher key, then adds a new banner view with this adapter as listener.
 * A show callback reports shown() and an error reports failed().
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.util.DebugLog;
import com.mobisage.android.MobiSageAdBanner;
import com.mobisage.android.MobiSageAdBannerListener;
import com.mobisage.android.MobiSageManager;

/** Banner adapter backed by the MobiSage banner; ration.key is the publisher key. */
public class MobiSageAdapter extends BannerAdapter implements MobiSageAdBannerListener {

    public static void load(AdRegistry registry) {
        try {
            if (Class.forName("com.mobisage.android.MobiSageAdBanner") != null) {
                registry.registerClass(networkType(), MobiSageAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /** MobiSage's id, as its interstitial adapter has it. */
    private static int networkType() {
        return 42;
    }

    @Override
    public void handle() {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        DebugLog.i("@@@@@Into MobiSage, publisherKey: " + ration.key);
        // Runs on every rotation step that lands on this network, before the banner view is built.
        MobiSageManager.getInstance().initMobiSageManager(activity, ration.key);
        MobiSageAdBanner ad = new MobiSageAdBanner(activity);
        ad.setMobiSageAdBannerListener(this);
        // The adapter keeps no reference to the view, so clean() only lets go of the banner. A
        // late callback then reaches shown() or failed() and stops on the null banner.
        bannerReference.get().AddSubView(ad);
    }

    @Override
    public void onMobiSageBannerShow() {
        DebugLog.i("@@@@@MobiSage onMobiSageBannerShow");
        shown();
    }

    @Override
    public void onMobiSageBannerError() {
        DebugLog.w("@@@@@MobiSage onMobiSageBannerError");
        failed();
    }
}
