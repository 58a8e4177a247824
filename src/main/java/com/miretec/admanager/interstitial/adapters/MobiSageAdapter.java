/*
 * Interstitial adapter for one ad network, registered only when its poster class can be loaded.
 * initAdapter sets up the SDK manager with the ration key and names the request event. load
 * creates a poster and listens to it. show displays the poster on the UI thread, but only after
 * onMobiSagePosterPreShow has set the ready flag. mAdsReady is the state these calls share: load
 * and close clear it, and the pre-show callback sets it. After a close the adapter reports the
 * close to InterstitialAd and at once builds a new poster, so the next show has one already
 * loading.
 */
package com.miretec.admanager.interstitial.adapters;

import android.app.Activity;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.InterstitialAd;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.mobisage.android.MobiSageAdPoster;
import com.mobisage.android.MobiSageAdPosterListener;
import com.mobisage.android.MobiSageManager;
import com.umeng.analytics.MobclickAgent;

public class MobiSageAdapter extends InterstitialAdAdapter implements MobiSageAdPosterListener{
    private MobiSageAdPoster ad;
    /**
     * True only between the SDK's pre-show callback and the next load or close; show refuses to
     * display until it is set.
     */
    private boolean mAdsReady;
    
    private static int networkType() {
        return 42;
    }
    
    public static void load(AdRegistry registry) {
        try {
        	if (Class.forName("com.mobisage.android.MobiSageAdPoster") != null)
        	    registry.registerInterstitialClass(networkType(), MobiSageAdapter.class);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void initAdapter(InterstitialAd interstitialAd, Ration ration) {
        Activity activity = interstitialAd.activityReference.get();
        if (activity == null) return;
        DebugLog.i("-----Init MobiSage Interstitial Ad: " + ration.key);
        // SDK setup with the ration key happens here, ahead of any poster created in load or after
        // a close.
        MobiSageManager.getInstance().initMobiSageManager(activity, ration.key);
        
        umengEventInterstitialAdRequestString = "adsqr";
    }

    @Override
    public void load() {
        InterstitialAd interstitialAd = interstitialAdReference.get();
        if (interstitialAd == null) return;
        Activity activity = interstitialAd.activityReference.get();
        if (activity == null) return;
        DebugLog.i("-----Load MobiSage InterstitialAd");
        mAdsReady = false;
        ad = new MobiSageAdPoster(activity);
        ad.setMobiSageAdPosterListener(this);
    }

    @Override
    public boolean show() {
        InterstitialAd interstitialAd = interstitialAdReference.get();
        // A missing host or activity returns true, while a missing or unready poster returns
        // false, so false means only that this network had nothing ready to show.
        if (interstitialAd == null) return true;
        final Activity activity = interstitialAd.activityReference.get();
        if (activity == null) return true;
        if (ad == null)
            return false;
        if (!mAdsReady) {
            DebugLog.i("-----MobiSage InterstitialAd's not ready!");
            return false;
        }
        DebugLog.i("-----Show MobiSage InterstitialAd");
        // The SDK's show call is posted to the UI thread; success and the analytics event are
        // recorded right after posting, not when the poster actually appears.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ad.show();//必须调用show()方法显示当前广告view
            }
        });
        super.onSuccessed(interstitialAd, ration);
        MobclickAgent.onEvent(activity, "adsq");
        return true;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onMobiSagePosterClick() {
        DebugLog.i("-----MobiSage onMobiSagePosterClick");
        
    }

    @Override
    public void onMobiSagePosterClose() {
        DebugLog.i("-----MobiSage onMobiSagePosterClose");
        InterstitialAd interstitialAd = interstitialAdReference.get();
        if (interstitialAd == null) return;
        // The host hears of the close even when the activity is gone, but the replacement poster
        // needs a live activity, so it is built only after that check.
        interstitialAd.closed(ration);
        Activity activity = interstitialAd.activityReference.get();
        if (activity == null) return;
        // Cleared before the new poster exists, so show waits for that poster's own pre-show
        // callback.
        mAdsReady = false;
        //广告关闭后预加载下一个广告
        ad = new MobiSageAdPoster(activity);
        ad.setMobiSageAdPosterListener(this);
    }

    @Override
    public void onMobiSagePosterError() {
        DebugLog.w("-----MobiSage onMobiSagePosterError");
        InterstitialAd interstitialAd = interstitialAdReference.get();
        if (interstitialAd == null) return;
        // Failure is reported, but the poster and the ready flag are left as they were.
        super.onFailed(interstitialAd, ration);
    }

    @Override
    public void onMobiSagePosterPreShow() {
        DebugLog.i("-----MobiSage onMobiSagePosterPreShow");
        mAdsReady = true;
    }

}
