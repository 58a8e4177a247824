/*
 * Base of every interstitial adapter. getAdapter builds one through AdManager from the class
 * registered for ration.type, sets its InterstitialAd and ration fields, then calls initAdapter.
 * Subclasses use load() to fetch ahead, show() to display and destroy() to let go of the SDK
 * object. They report outcomes to InterstitialAd through onSuccessed and onFailed. The owner is
 * held weakly, and each callback checks that it still exists before reporting.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.miretec.admanager.AdManager;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;

import java.lang.ref.WeakReference;

/**
 * One interstitial network's adapter. InterstitialAd makes one per ration (getAdapter) and loads it
 * ahead of the show; show() answers false when it has nothing to show yet.
 */
public abstract class InterstitialAdAdapter {
    /**
     * Weak so that an SDK listener holding the adapter does not keep InterstitialAd alive; read it
     * and test for null before each use.
     */
    protected WeakReference<InterstitialAd> interstitialAdReference;
    protected Ration ration;
    /** The analytics event sent with each request for this network's interstitial. */
    public String umengEventInterstitialAdRequestString;

    /** The adapter registered for the ration's network, initialised; null when none is. */
    public static InterstitialAdAdapter getAdapter(InterstitialAd interstitialAd, Ration ration) {
        InterstitialAdAdapter adapter = AdManager.newAdapter(AdRegistry.getInstance().interstitialAdapterClassForAdType(ration.type), ration);
        if (adapter != null) {
            adapter.interstitialAdReference = new WeakReference<InterstitialAd>(interstitialAd);
            adapter.ration = ration;
            // initAdapter runs only after both fields are set, because adapters call activity()
            // there, and activity() reads this reference.
            adapter.initAdapter(interstitialAd, ration);
        }
        return adapter;
    }

    public abstract void initAdapter(InterstitialAd interstitialAd, Ration ration);

    public abstract void load();

    public abstract boolean show();

    public abstract void destroy();

    /** The activity of the latest show, or null when it is gone. */
    protected Activity activity() {
        InterstitialAd interstitialAd = interstitialAdReference.get();
        return interstitialAd == null ? null : interstitialAd.activityReference.get();
    }

    protected void onSuccessed(InterstitialAd interstitialAd, Ration ration) {
        DebugLog.i("interstitial ad from " + ration.name);
        interstitialAd.succeeded(ration);
    }

    /** Falls back to the next network when this one's show was under way. */
    protected void onFailed(InterstitialAd interstitialAd, Ration ration) {
        DebugLog.i("no interstitial ad from " + ration.name);
        interstitialAd.failed(ration);
    }
}
