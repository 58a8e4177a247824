/*
 * Registers the Easou interstitial under id 3 when its class loads. load() builds a new SDK
 * interstitial with this adapter as listener. show() displays it only once isReady() holds,
 * reports success and sends an analytics event. A failed receive goes to onFailed. Closing the ad
 * tells InterstitialAd and loads the next one, so an ad is waiting for the following show.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.easou.ecom.mads.AdListener;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

/** Interstitial adapter backed by the Easou InterstitialAd; ration.key is the publisher id. */
public class EasouAdapter extends InterstitialAdAdapter implements AdListener {
    private com.easou.ecom.mads.InterstitialAd ad;

    /** Easou's id, as its banner adapter has it. */
    private static int networkType() {
        return 3;
    }

    public static void load(AdRegistry registry) {
        try {
            if (Class.forName("com.easou.ecom.mads.InterstitialAd") != null)
                registry.registerInterstitialClass(networkType(), EasouAdapter.class);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
        umengEventInterstitialAdRequestString = "easr";
    }

    /** Builds the SDK's interstitial, which starts loading at once. */
    @Override
    public void load() {
        Activity activity = activity();
        if (activity == null) return;
        DebugLog.i("-----Load Easou InterstitialAd: " + ration.key);
        // A new object replaces the old one on every load(), so only the latest request's ad can
        // be shown.
        ad = new com.easou.ecom.mads.InterstitialAd(activity, ration.key, this);
    }

    @Override
    public boolean show() {
        Activity activity = activity();
        // Answers true when there is no activity, so this is not taken as an ad that is still
        // loading.
        if (activity == null) return true;
        // Not ready yet, or never loaded: answers false and reports nothing.
        if (ad == null || !ad.isReady()) return false;
        DebugLog.i("-----Show Easou InterstitialAd");
        ad.show();
        super.onSuccessed(interstitialAdReference.get(), ration);
        MobclickAgent.onEvent(activity, "eas");
        return true;
    }

    @Override
    public void destroy() {
        // After this, show() answers false until load() runs again.
        ad = null;
    }

    @Override
    public void onReceiveAd() {
        DebugLog.i("-----Easou onReceiveAd");
    }

    @Override
    public void onFailedToReceiveAd() {
        DebugLog.w("-----Easou onFailedToReceiveAd");
        InterstitialAd interstitialAd = interstitialAdReference.get();
        if (interstitialAd == null) return;
        super.onFailed(interstitialAd, ration);
    }

    /** Closed: the show is over and the next ad loads. */
    @Override
    public void onClose() {
        InterstitialAd interstitialAd = interstitialAdReference.get();
        if (interstitialAd == null) return;
        interstitialAd.closed(ration);
        load();
    }
}
