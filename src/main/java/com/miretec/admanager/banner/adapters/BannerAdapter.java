/*
 * Base of every banner network adapter. getAdapter builds one through AdManager from the class
 * AdRegistry holds for the ration's type, fills its banner and ration fields, then calls
 * initAdapter. Subclasses start their SDK in handle() and report through shown() or failed(). Both
 * look the banner up through the weak reference and do nothing once it is gone. clean() clears
 * that reference, so every later SDK callback lands on those null checks and stops.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;

import com.miretec.admanager.AdManager;
import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Banner;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;

import java.lang.ref.WeakReference;

/**
 * One banner network's adapter. The Banner makes one per rotation step (getAdapter), calls
 * handle() on the UI thread and clean() when the next adapter takes over.
 */
public abstract class BannerAdapter {
    /**
     * Weak so that an adapter kept by an SDK listener never keeps the banner, or its activity,
     * alive.
     */
    protected WeakReference<Banner> bannerReference;
    protected Ration ration;

    /** The adapter registered for the ration's network, ready to handle; null when none is. */
    public static BannerAdapter getAdapter(Banner banner, Ration ration) {
        BannerAdapter adapter = AdManager.newAdapter(AdRegistry.getInstance().bannerAdapterClassForAdType(ration.type), ration);
        if (adapter != null) {
            adapter.bannerReference = new WeakReference<Banner>(banner);
            adapter.ration = ration;
            adapter.initAdapter(banner, ration);
        }
        return adapter;
    }

    /** Called once the fields are set, before handle(); most adapters need nothing here. */
    public void initAdapter(Banner adViewLayout, Ration ration) {
    }

    public abstract void handle();

    /** Lets go of the banner, so that late callbacks of this adapter's SDK find none and stop. */
    public void clean() {
        bannerReference.clear();
    }

    protected void onSuccessed(Banner adViewLayout, Ration ration) {
        DebugLog.i("banner ad from " + ration.name);
    }

    /** Rolls the banner over to the next network, unless another adapter has taken over since. */
    protected void onFailed(Banner adViewLayout, Ration ration) {
        DebugLog.i("no banner ad from " + ration.name);
        adViewLayout.rollover(this);
    }

    /** The banner's activity, or null when the banner or the activity is gone. */
    protected Activity activity() {
        Banner banner = bannerReference.get();
        // Both links are weak, so either the banner or its activity may already have been
        // collected.
        return banner == null ? null : banner.activityReference.get();
    }

    /** The usual success: the impression counted, the rollover back at the top, the next rotation set. */
    protected void shown() {
        Banner banner = bannerReference.get();
        if (banner != null) {
            onSuccessed(banner, ration);
            banner.reportImpression();
            banner.adManager.resetBannerRollover();
            // Only the success path schedules the next rotation here; on failure, onFailed hands
            // the step to the banner's rollover instead.
            banner.rotateThreadedDelayed();
        }
    }

    /** The usual failure, ignored once the banner is gone. */
    protected void failed() {
        Banner banner = bannerReference.get();
        if (banner != null) {
            onFailed(banner, ration);
        }
    }
}
