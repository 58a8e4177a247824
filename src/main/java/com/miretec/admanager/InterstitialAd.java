package com.miretec.admanager;

import android.app.Activity;

import com.miretec.admanager.interstitial.adapters.InterstitialAdAdapter;
import com.miretec.admanager.obj.Ration;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The interstitials: one adapter per network, loaded ahead of the show. A show starts with a
 * weighted pick; a network with nothing to show, or whose show fails, falls back to the next by
 * priority, each network once at most.
 */
public class InterstitialAd {
    private static InterstitialAd instance;

    /** The activity that the latest show (or preload) was for. */
    public WeakReference<Activity> activityReference;
    private final Map<Ration, InterstitialAdAdapter> adapters = new HashMap<Ration, InterstitialAdAdapter>();
    /** The ration whose show is under way until its ad closes, and whether its failure falls back. */
    private Ration showing;
    private boolean fallback;

    /** Shows an interstitial over the activity; it may be called from any thread. */
    public static void show(Activity activity) {
        show(activity, null);
    }

    /** Shows the given ration's interstitial, with no fallback; null shows a weighted pick. */
    static void show(final Activity activity, final Ration ration) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final AdManager manager = AdManager.getInstance();
                manager.whenReady(activity, new Runnable() {
                    public void run() {
                        InterstitialAd ad = preload(activity);
                        ad.fallback = ration == null;
                        ad.show(ration != null ? ration : manager.pick(AdManager.INTERSTITIAL));
                    }
                });
            }
        });
    }

    /**
     * Points the interstitials at the activity and loads an adapter for each network not loaded yet;
     * adapters loaded for another activity are released first, as they show over theirs.
     */
    static InterstitialAd preload(Activity activity) {
        if (instance != null && instance.activityReference.get() != activity) {
            release();
        }
        if (instance == null) {
            instance = new InterstitialAd();
        }
        instance.activityReference = new WeakReference<Activity>(activity);
        for (Ration ration : AdManager.getInstance().rations(AdManager.INTERSTITIAL)) {
            instance.adapter(ration);
        }
        return instance;
    }

    /** Destroys every adapter; the next show starts afresh. */
    static void release() {
        if (instance != null) {
            for (InterstitialAdAdapter adapter : instance.adapters.values()) {
                if (adapter != null) {
                    adapter.destroy();
                }
            }
            instance = null;
        }
    }

    private InterstitialAdAdapter adapter(Ration ration) {
        if (!adapters.containsKey(ration)) {
            InterstitialAdAdapter adapter = InterstitialAdAdapter.getAdapter(this, ration);
            adapters.put(ration, adapter);
            if (adapter != null) {
                adapter.load();
            }
        }
        return adapters.get(ration);
    }

    /** Tries the ration, then (with fallback) the next ones, until one shows. */
    private void show(Ration ration) {
        Activity activity = activityReference.get();
        for (; ration != null && activity != null; ration = fallback ? AdManager.getInstance().rollover(AdManager.INTERSTITIAL) : null) {
            InterstitialAdAdapter adapter = adapter(ration);
            if (adapter == null) {
                continue;
            }
            if (adapter.umengEventInterstitialAdRequestString != null) {
                MobclickAgent.onEvent(activity, adapter.umengEventInterstitialAdRequestString);
            }
            showing = ration;
            if (adapter.show()) {
                return;
            }
            // nothing to show yet: load again, so that a network that failed can show next time
            adapter.load();
        }
        showing = null;
    }

    /**
     * An adapter's show succeeded: the backend counts it. The show stays under way until its ad
     * closes, as some networks report success before their ad has come and may still fail.
     */
    public void succeeded(Ration ration) {
        AdManager.getInstance().reportImpression(AdManager.INTERSTITIAL, ration);
    }

    /** An adapter's ad closed: its show is over, so a failure to load its next ad brings no other. */
    public void closed(Ration ration) {
        if (ration == showing) {
            showing = null;
        }
    }

    /** An adapter failed: if its show was under way, the next network shows instead. */
    public void failed(final Ration ration) {
        Activity activity = activityReference.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (instance == InterstitialAd.this && ration == showing) {
                    showing = null;
                    if (fallback) {
                        show(AdManager.getInstance().rollover(AdManager.INTERSTITIAL));
                    }
                }
            }
        });
    }
}
