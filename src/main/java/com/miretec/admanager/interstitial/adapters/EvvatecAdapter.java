/*
 * Registers the Evvatec interstitial under id 4 when its view class loads. Nothing loads ahead of
 * the show. Each show() drops any earlier view, builds a 300x250 InterstitialAdView from the three
 * keys and the app label, and lays it over the activity's content at full size. The view's first
 * reply decides the outcome: code 1 reports success and sends an analytics event; anything else
 * removes the view and reports failure. show() therefore answers true before any ad has arrived.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;
import android.os.Message;
import android.view.ViewGroup;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.umeng.analytics.MobclickAgent;

import cn.evvatec.ns.android.view.AdRequestListenHandler;
import cn.evvatec.ns.android.view.InterstitialAdView;

/**
 * Interstitial adapter backed by the Evvatec InterstitialAdView, which shows itself over the
 * activity when its ad comes; ration.key is the app id, key2 the app key, key3 the sign key.
 */
public class EvvatecAdapter extends InterstitialAdAdapter {
    private InterstitialAdView ad;

    /** Evvatec's id, as its banner adapter has it. */
    private static int networkType() {
        return 4;
    }

    public static void load(AdRegistry registry) {
        try {
            if (Class.forName("cn.evvatec.ns.android.view.InterstitialAdView") != null)
                registry.registerInterstitialClass(networkType(), EvvatecAdapter.class);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
        umengEventInterstitialAdRequestString = "evvr";
    }

    /** The view requests its ad as it is built, so nothing loads ahead of the show. */
    @Override
    public void load() {
    }

    /** A new view each show, as the SDK's ad size is shared by all its views. */
    @Override
    public boolean show() {
        final Activity activity = activity();
        if (activity == null) return true;
        // Destroying first keeps at most one view on screen and registered.
        destroy();
        DebugLog.i("-----Show Evvatec InterstitialAd: " + ration.key);
        ad = new InterstitialAdView(activity, ration.key,
                com.miretec.admanager.banner.adapters.EvvatecAdapter.appName(activity), ration.key2, ration.key3,
                "game", InterstitialAdView.INLINE_SIZE_300X250, InterstitialAdView.DEBUG_IN_MOBILEPHONE);
        ad.setAdRequestListener(new AdRequestListenHandler() {
            @Override
            public void handleMessage(Message msg) {
                DebugLog.i("-----Evvatec reply " + msg.what + ": " + msg.getData().getString("statusMsg"));
                InterstitialAd interstitialAd = interstitialAdReference.get();
                // A reply that comes while no view is held, or after InterstitialAd is gone, is
                // ignored.
                if (ad == null || interstitialAd == null) return;
                // only the first reply counts; the view's own refreshes go unheard
                ad.setAdRequestListener(null);
                if (msg.what == 1) {
                    EvvatecAdapter.super.onSuccessed(interstitialAd, ration);
                    MobclickAgent.onEvent(activity, "evv");
                } else {
                    // The failed view is taken off the screen before the fallback network is
                    // tried.
                    destroy();
                    EvvatecAdapter.super.onFailed(interstitialAd, ration);
                }
            }
        });
        activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // True even though the ad has not arrived; the outcome comes later through onSuccessed or
        // onFailed.
        return true;
    }

    /** Takes the view away and releases it, once. */
    @Override
    public void destroy() {
        if (ad != null) {
            ad.cancelRegister();
            ((ViewGroup) ad.getParent()).removeView(ad);
            ad = null;
        }
    }
}
