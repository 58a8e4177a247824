/*
 * Interstitial adapter whose ad is built on demand: load does nothing, and show creates a popup
 * for the ration key on the UI thread, attaches this adapter as its listener and requests an ad.
 * Registration happens only if the popup's class can be loaded. Results come back through the
 * listener: onAdSuccess records success and an analytics event, onAdFailed records failure, and
 * click and close are only logged.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;
import com.umeng.analytics.MobclickAgent;

public class OTOAdapter extends InterstitialAdAdapter implements O2OAdListener{

    /**
     * Key under which load registers this class in the registry.
     */
    private static int networkType() {
        return 7;
    }
    
    public static void load(AdRegistry registry) {
        try {
        	if (Class.forName("com.otomod.ad.AdView") != null)
        	    registry.registerInterstitialClass(networkType(), OTOAdapter.class);
        } catch (ClassNotFoundException e) {
        }
    }
    
    @Override
    public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
        umengEventInterstitialAdRequestString = "otor";
    }

    @Override
    public void load() {
    }

    @Override
    public boolean show() {
        InterstitialAd interstitialAd = interstitialAdReference.get();
        // A missing host or activity also returns true, with no request made.
        if (interstitialAd == null) return true;
        final Activity activity = interstitialAd.activityReference.get();
        if (activity == null) return true;
        DebugLog.i("-----Show OTO InterstitialAd");
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // A new popup is created on each show call, so repeated calls start separate
                // requests.
                AdView ad = AdView.createPopup(activity, ration.key);
                ad.setAdListener(OTOAdapter.this);
                ad.request();
            }
        });
        // Success is reported when the popup has its ad (onAdSuccess), failure on onAdFailed.
        return true;     
    }

    @Override
    public void destroy() {
        
    }

    @Override
    public void onAdFailed() {
        DebugLog.w("-----OTO onAdFailed");
        InterstitialAd interstitialAd = interstitialAdReference.get();
        if (interstitialAd == null) return;
            super.onFailed(interstitialAd, ration);
    }

    @Override
    public void onAdSuccess() {
        DebugLog.i("-----OTO onAdSuccess");
        // Without a live activity, neither the success nor the analytics event is recorded.
        Activity activity = activity();
        if (activity == null) return;
        super.onSuccessed(interstitialAdReference.get(), ration);
        MobclickAgent.onEvent(activity, "oto");
    }

    @Override
    public void onClick() {
        DebugLog.i("-----OTO onClick");
    }

    @Override
    public void onClose() {
        DebugLog.i("-----OTO onClose");
    }

}
