/*
 * Stand-in for the AdMob ad SDK's banner view (an outside ad SDK that can't be had): loadAd()
 * requests the ad unit, shows a plain placeholder and calls back the listener.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;

import adstandin.PlaceholderView;

public class AdView extends PlaceholderView {
    private final String adUnitId;
    private AdListener listener;

    /**
     * AdMob's AdView also takes an AdSize here, and its loadAd takes an AdRequest.
     */
    public AdView(Activity activity, String adUnitId) {
        super(activity, "AdMob", Color.rgb(30, 140, 60));
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        request(adUnitId, () -> {
            if (listener != null) listener.onReceiveAd();
        }, () -> {
            if (listener != null) listener.onFailedToReceiveAd();
        });
    }
}
