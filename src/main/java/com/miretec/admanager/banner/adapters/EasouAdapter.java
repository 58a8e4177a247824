/*
 * Registers the Easou banner under id 3 only when its AdView class loads. handle() adds a new
 * AdView to the banner with this adapter as listener. The SDK's receive and failure callbacks map
 * to shown() and failed(); closing the ad is only logged.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;

import com.easou.ecom.mads.AdListener;
import com.easou.ecom.mads.AdView;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.util.DebugLog;

/** Banner adapter backed by the Easou AdView; ration.key is the publisher id. */
public class EasouAdapter extends BannerAdapter implements AdListener {

    public static void load(AdRegistry registry) {
        try {
            // Class.forName throws when the SDK is not packaged, so the adapter stays unregistered
            // instead of failing later when a ration names it.
            if (Class.forName("com.easou.ecom.mads.AdView") != null) {
                registry.registerClass(networkType(), EasouAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /** Easou's id, in both kinds. */
    private static int networkType() {
        return 3;
    }

    @Override
    public void handle() {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        DebugLog.i("@@@@@Into Easou, publisherID: " + ration.key);
        bannerReference.get().AddSubView(new AdView(activity, ration.key, this));
    }

    @Override
    public void onReceiveAd() {
        DebugLog.i("@@@@@Easou onReceiveAd");
        shown();
    }

    @Override
    public void onFailedToReceiveAd() {
        DebugLog.w("@@@@@Easou onFailedToReceiveAd");
        failed();
    }

    @Override
    public void onClose() {
        DebugLog.i("@@@@@Easou onClose");
    }
}
