/*
 * Plugs the com.otomod banner SDK into the Banner rotation. load registers this adapter under
 * network type 7, but only when the SDK's AdView class can be loaded. handle places a new
 * container inside the Banner, then creates and requests an ad with the ration key. The SDK's
 * failure and success callbacks detach the listener and report back through the base class.
 * Success also records an impression, resets the rollover and schedules the next rotation.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;
import android.widget.LinearLayout;

import com.miretec.admanager.AdRegistry;
import com.miretec.admanager.Banner;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;
import com.otomod.ad.AdView;
import com.otomod.ad.listener.O2OAdListener;

public class OTOAdapter extends BannerAdapter implements O2OAdListener {
    private AdView ad;

	public static void load(AdRegistry registry) {
        try {
            // A missing SDK class throws rather than returning null; the empty catch simply leaves
            // this network unregistered.
            if (Class.forName("com.otomod.ad.AdView") != null) {
                registry.registerClass(networkType(), OTOAdapter.class);
            }
        } catch (ClassNotFoundException e) {

        }
    }

    private static int networkType() {
        return 7;
    }

    @Override
    public void initAdapter(Banner adViewLayout, Ration ration) {

    }

    @Override
    public void handle() {
        // The Banner and its activity are held only weakly, so if either is gone, no request is
        // made.
        Banner adViewLayout = bannerReference.get();
        if (adViewLayout == null) {
            return;
        }
        Activity activity = adViewLayout.activityReference.get();
        if (activity == null) {
            return;
        }

        DebugLog.i("@@@@@Into OTO, appKey: " + ration.key);

        LinearLayout adContainer = new LinearLayout(activity);
        adViewLayout.AddSubView(adContainer);

        ad = AdView.createBanner(activity,adContainer,1, ration.key);
        ad.setAdListener(this);
        ad.request();

    }

    @Override
    public void clean(){
        super.clean();
        if(null != ad){
            ad = null;
        }
    }
    @Override
    public void onAdFailed() {
        DebugLog.w("@@@@@OTO onAdFailed");
        // The listener is detached and the ad dropped before the failure is reported, so this ad
        // sends no more callbacks.
        if (null != ad) {
            ad.setAdListener(null);
            ad = null;
        }
        Banner adViewLayout = bannerReference.get();
        if (adViewLayout == null) {
            return;
        }
        super.onFailed(adViewLayout,ration);
    }

    @Override
    public void onAdSuccess() {
    	// A success that arrives after a failure or clean has cleared ad is ignored.
    	if(null != ad){
            DebugLog.i("@@@@@OTO onAdSuccess");
            ad.setAdListener(null);
	
	        Banner adViewLayout = bannerReference.get();
	        if (adViewLayout == null) {
	            return;
	        }
	        super.onSuccessed(adViewLayout,ration);
	
	        // Impression, rollover reset and next rotation run only after the base success
	        // handling.
	        adViewLayout.reportImpression();
	        adViewLayout.adManager.resetBannerRollover();
	
	        adViewLayout.rotateThreadedDelayed();
    	}
    }
    
    @Override
    public void onClose() {
    	DebugLog.i("@@@@@OTO onClose");
    }

	@Override
	public void onClick() {
		DebugLog.i("@@@@@OTO onClick");
	}

}
