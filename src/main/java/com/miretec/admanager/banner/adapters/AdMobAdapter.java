package com.miretec.admanager.banner.adapters;

import android.app.Activity;

import com.google.ads.AdListener;
import com.google.ads.AdView;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.util.DebugLog;

/** Banner adapter backed by the AdMob AdView; ration.key is the ad unit id. */
public class AdMobAdapter extends BannerAdapter implements AdListener {

    public static void load(AdRegistry registry) {
        try {
            if (Class.forName("com.google.ads.AdView") != null) {
                registry.registerClass(networkType(), AdMobAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    private static int networkType() {
        return 1;
    }

    @Override
    public void handle() {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        DebugLog.i("@@@@@Into AdMob, adUnitID: " + ration.key);
        AdView ad = new AdView(activity, ration.key);
        ad.setAdListener(this);
        bannerReference.get().AddSubView(ad);
        ad.loadAd();
    }

    @Override
    public void onReceiveAd() {
        DebugLog.i("@@@@@AdMob onReceiveAd");
        shown();
    }

    @Override
    public void onFailedToReceiveAd() {
        DebugLog.w("@@@@@AdMob onFailedToReceiveAd");
        failed();
    }
}
