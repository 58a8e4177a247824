/*
 * Registers the priroren head-ad interstitial under id 6 when its dialog class loads. initAdapter
 * starts the SDK's manager with the publisher id, and load() does nothing. Each show() dismisses
 * any earlier dialog, builds a new HeadAdDialog with this adapter as listener, and answers true
 * before the ad appears. Display success and failure reach onSuccessed and onFailed; clicks and
 * closes are only logged.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.priroren.android.sdk.AdEventListener;
import com.priroren.android.sdk.HeadAdDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Interstitial adapter backed by the priroren SDK's head ad, a dialog that shows itself once its
 * ad is ready; ration.key is the publisher id. The SDK may call back on a background thread.
 */
public class ZhixunAdapter extends InterstitialAdAdapter implements AdEventListener {
    private HeadAdDialog ad;

    private static int networkType() {
        return 6;
    }

    public static void load(AdRegistry registry) {
        try {
            if (Class.forName("com.priroren.android.sdk.HeadAdDialog") != null)
                registry.registerInterstitialClass(networkType(), ZhixunAdapter.class);
        } catch (ClassNotFoundException e) {
        }
    }

    /** Starts the SDK for the publisher before any dialog. */
    @Override
    public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
        umengEventInterstitialAdRequestString = "zxr";
        Activity activity = activity();
        if (activity == null) return;
        DebugLog.i("-----Init Zhixun InterstitialAd: " + ration.key);
        com.priroren.android.sdk.AdManager.init(activity, ration.key);
    }

    @Override
    public void load() {
    }

    @Override
    public boolean show() {
        Activity activity = activity();
        if (activity == null) return true;
        DebugLog.i("-----Show Zhixun InterstitialAd");
        // Dismissing the earlier dialog first, with its listener cleared, keeps a stale dialog
        // from reporting for this show.
        destroy();
        ad = new HeadAdDialog(activity, ration.key);
        // The dialog shows itself when its ad is ready, so nothing here calls show on it.
        ad.setListener(this);
        return true;
    }

    /** The dialog goes, or never shows, and its late callbacks find no adapter. */
    @Override
    public void destroy() {
        if (ad != null) {
            ad.setListener(null);
            ad.dismiss();
            ad = null;
        }
    }

    @Override
    public void onClickAd() {
        DebugLog.i("-----Zhixun onClickAd");
    }

    @Override
    public void onCloseAd() {
        DebugLog.i("-----Zhixun onCloseAd");
    }

    @Override
    public void onDisplayAdfail() {
        DebugLog.w("-----Zhixun onDisplayAdfail");
        InterstitialAd interstitialAd = interstitialAdReference.get();
        if (interstitialAd == null) return;
        // Failure reaches InterstitialAd only while it is still alive.
        super.onFailed(interstitialAd, ration);
    }

    @Override
    public void onDisplayAdsuccess(int width, int height) {
        DebugLog.i("-----Zhixun onDisplayAdsuccess");
        Activity activity = activity();
        // A display after the activity is gone is not counted.
        if (activity == null) return;
        super.onSuccessed(interstitialAdReference.get(), ration);
        MobclickAgent.onEvent(activity, "zx");
    }
}
