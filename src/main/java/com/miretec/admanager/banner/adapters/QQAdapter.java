/*
 * Banner adapter for one ad network. The static load hook registers the class only when the
 * network's AdView class can be loaded. handle builds a banner view, posts it into the host Banner
 * through the Banner's handler, schedules the next rotation and then starts the fetch. The
 * network's callbacks report back: a received ad marks success, logs an impression and resets the
 * manager's rollover, while no ad drops the view and marks failure. Each method that needs the
 * Banner returns early when its reference yields null.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Banner;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

public class QQAdapter extends BannerAdapter implements AdListener {
    private AdView ad;
    
    /**
     * Key under which load registers this class in the registry.
     */
    private static int networkType() {
        return 46;
    }
    
    public static void load(AdRegistry registry) {
        try {
        	// Class.forName throws rather than returning null when the class is absent, so the
        	// empty catch leaves the adapter unregistered.
        	if (Class.forName("com.qq.e.ads.AdView") != null)
        	    registry.registerClass(networkType(), QQAdapter.class);
        } catch (ClassNotFoundException e) {
        }
    }
    
    @Override
    public void initAdapter(Banner adViewLayout, Ration ration) {
        
    }
    
    @Override
    public void handle() {
        Banner adViewLayout = bannerReference.get();
        if (adViewLayout == null) return;
        Activity activity = adViewLayout.activityReference.get();
        if (activity == null) return;

        DebugLog.i("@@@@@Into QQ, appID: " + ration.key2 + "--adPlaceID: " + ration.key);
        ad = new AdView(activity, AdSize.BANNER, ration.key2, ration.key);
        // The view is attached and the next rotation scheduled before the fetch starts, so
        // rotation does not wait for this network's result.
        adViewLayout.handler.post(new Banner.ViewAdRunnable(adViewLayout, ad));
        adViewLayout.rotateThreadedDelayed();
        AdRequest request = new AdRequest();
        request.setRefresh(30);
        // The listener is set before fetchAd so that the first result reaches onAdReceiv or
        // onNoAd.
        ad.setAdListener(this);
        ad.fetchAd(request);   
    }

    @Override
    public void onAdReceiv() {
        DebugLog.i("@@@@@QQ receive ad");
        Banner adViewLayout = bannerReference.get();
        if (adViewLayout == null) return;
        super.onSuccessed(adViewLayout, ration);
        adViewLayout.reportImpression();
        adViewLayout.adManager.resetBannerRollover();
    }
    
    @Override
    public void onNoAd() {
        DebugLog.w("@@@@@QQ no Ad");
        // Detaching the listener keeps the discarded view from calling back into this adapter.
        if (ad != null) ad.setAdListener(null);
        ad = null;
        
        Banner adViewLayout = bannerReference.get();
        if (adViewLayout == null) return;
        super.onFailed(adViewLayout, ration);
    }
    
    @Override
    public void onBannerClosed() {
        DebugLog.i("@@@@@QQ onBannerClosed");
    }
    
    @Override
    public void clean() {
        super.clean();
        if (ad != null)
            ad = null;
    }

}
