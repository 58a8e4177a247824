/*
 * Registers the MIX interstitial under id 5 when its view class loads. initAdapter sets this
 * adapter as the SDK's listener and starts the SDK with the spid, which preloads placements.
 * load() does nothing, and show() asks the SDK to show the placement in key2. Success is reported
 * only when the SDK says the ad showed, and failure only when it could not show it. destroy()
 * removes the listener.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.mirerio.mix.MIXView;
import com.mirerio.mix.MIXViewListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Interstitial adapter backed by MIXView, which shows its ad in an activity of its own; ration.key
 * is the spid, key2 the placement. The SDK calls back on worker threads.
 */
public class MixAdapter extends InterstitialAdAdapter implements MIXViewListener {

    private static int networkType() {
        return 5;
    }

    public static void load(AdRegistry registry) {
        try {
            if (Class.forName("com.mirerio.mix.MIXView") != null)
                registry.registerInterstitialClass(networkType(), MixAdapter.class);
        } catch (ClassNotFoundException e) {
        }
    }

    /** Starts the SDK, which preloads the placements, before any show. */
    @Override
    public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
        umengEventInterstitialAdRequestString = "mixr";
        Activity activity = activity();
        if (activity == null) return;
        DebugLog.i("-----Init Mix InterstitialAd: " + ration.key);
        // Set on the MIXView class rather than on a view, and before start(), so preload callbacks
        // reach this adapter.
        MIXView.setListener(this);
        MIXView.start(activity, ration.key);
    }

    @Override
    public void load() {
    }

    @Override
    public boolean show() {
        // True even without an activity, so the step is not treated as still loading; with an
        // activity, the result arrives later by callback.
        if (activity() == null) return true;
        DebugLog.i("-----Show Mix InterstitialAd: " + ration.key2);
        MIXView.showAd(ration.key2);
        return true;
    }

    /** Late callbacks of the SDK find no adapter. */
    @Override
    public void destroy() {
        MIXView.setListener(null);
    }

    @Override
    public void mixViewPreloadSucceed(String pm) {
        DebugLog.i("-----Mix mixViewPreloadSucceed: " + pm);
    }

    /** Only mixViewDidFailtoShowAd, which follows when a show finds no ad, is a failure. */
    @Override
    public void mixViewNoAdWillPresent(String pm) {
        DebugLog.i("-----Mix mixViewNoAdWillPresent: " + pm);
    }

    @Override
    public void mixViewDidShowAd(String pm) {
        DebugLog.i("-----Mix mixViewDidShowAd: " + pm);
        // A show that lands after the activity is gone is not counted.
        Activity activity = activity();
        if (activity == null) return;
        super.onSuccessed(interstitialAdReference.get(), ration);
        MobclickAgent.onEvent(activity, "mix");
    }

    @Override
    public void mixViewDidFailtoShowAd(String pm) {
        DebugLog.w("-----Mix mixViewDidFailtoShowAd: " + pm);
        InterstitialAd interstitialAd = interstitialAdReference.get();
        if (interstitialAd == null) return;
        super.onFailed(interstitialAd, ration);
    }
}
