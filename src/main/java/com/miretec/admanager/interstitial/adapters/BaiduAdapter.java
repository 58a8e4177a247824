/*
 * Registers the Baidu interstitial under id 2 when its class loads. load() creates a fresh SDK
 * interstitial with this adapter as listener and starts it loading. show() displays it only once
 * the SDK says it is ready, reports success and sends an analytics event. A load failure goes to
 * onFailed. Closing the ad tells InterstitialAd and starts loading the next one.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.baidu.mobads.InterstitialAdListener;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

/** Interstitial adapter backed by the Baidu InterstitialAd; ration.key is the ad place id. */
public class BaiduAdapter extends InterstitialAdAdapter implements InterstitialAdListener {
    private com.baidu.mobads.InterstitialAd ad;

    /** Baidu's id, as its banner adapter has it. */
    private static int networkType() {
        return 2;
    }

    public static void load(AdRegistry registry) {
        try {
            if (Class.forName("com.baidu.mobads.InterstitialAd") != null)
                registry.registerInterstitialClass(networkType(), BaiduAdapter.class);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
        umengEventInterstitialAdRequestString = "bdr";
    }

    @Override
    public void load() {
        Activity activity = activity();
        if (activity == null) return;
        DebugLog.i("-----Load Baidu InterstitialAd: " + ration.key);
        ad = new com.baidu.mobads.InterstitialAd(activity, ration.key);
        ad.setListener(this);
        ad.loadAd();
    }

    @Override
    public boolean show() {
        final Activity activity = activity();
        // Answers true when there is no activity, so this case is not reported as nothing to show
        // yet.
        if (activity == null) return true;
        // False when load() never ran or the ad is still loading; nothing is reported in that
        // case.
        if (ad == null || !ad.isAdReady()) return false;
        DebugLog.i("-----Show Baidu InterstitialAd");
        ad.showAd(activity);
        super.onSuccessed(interstitialAdReference.get(), ration);
        MobclickAgent.onEvent(activity, "bd");
        return true;
    }

    @Override
    public void destroy() {
        ad = null;
    }

    @Override
    public void onAdReady() {
        DebugLog.i("-----Baidu onAdReady");
    }

    @Override
    public void onAdFailed(String reason) {
        DebugLog.w("-----Baidu onAdFailed: " + reason);
        InterstitialAd interstitialAd = interstitialAdReference.get();
        // Once InterstitialAd has been collected, the failure is dropped.
        if (interstitialAd == null) return;
        super.onFailed(interstitialAd, ration);
    }

    /** Closed: the show is over and the next ad loads. */
    @Override
    public void onAdDismissed() {
        InterstitialAd interstitialAd = interstitialAdReference.get();
        if (interstitialAd == null) return;
        interstitialAd.closed(ration);
        // Reloading right after the close keeps an ad ready for the next show().
        load();
    }
}
