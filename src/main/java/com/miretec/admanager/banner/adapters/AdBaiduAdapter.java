package com.miretec.admanager.banner.adapters;

import android.app.Activity;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.util.DebugLog;

/** Banner adapter backed by the Baidu AdView; ration.key is the ad place id. */
public class AdBaiduAdapter extends BannerAdapter implements AdViewListener {

    public static void load(AdRegistry registry) {
        try {
            if (Class.forName("com.baidu.mobads.AdView") != null) {
                registry.registerClass(networkType(), AdBaiduAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /** Baidu's id, in both kinds. */
    private static int networkType() {
        return 2;
    }

    @Override
    public void handle() {
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        DebugLog.i("@@@@@Into Baidu, adPlaceID: " + ration.key);
        AdView ad = new AdView(activity, ration.key);
        ad.setListener(this);
        bannerReference.get().AddSubView(ad);
    }

    @Override
    public void onAdReady(AdView adView) {
        DebugLog.i("@@@@@Baidu onAdReady");
        shown();
    }

    @Override
    public void onAdFailed(String reason) {
        DebugLog.w("@@@@@Baidu onAdFailed: " + reason);
        failed();
    }
}
