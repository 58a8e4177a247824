/*
 * Stand-in for the Baidu ad SDK's interstitial (an outside ad SDK that can't be had): loadAd()
 * loads the ad place, showAd() shows a plain placeholder; the listener hears each step.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.graphics.Color;

import adstandin.PlaceholderPoster;

public class InterstitialAd {
    private final PlaceholderPoster poster;
    private final String adPlaceId;
    private InterstitialAdListener listener;

    public InterstitialAd(Activity activity, String adPlaceId) {
        this.poster = new PlaceholderPoster(activity, "Baidu", Color.rgb(200, 30, 40));
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        poster.load(adPlaceId, () -> {
            if (listener != null) listener.onAdReady();
        }, () -> {
            if (listener != null) listener.onAdFailed("no ad for place " + adPlaceId);
        });
    }

    public boolean isAdReady() {
        return poster.isReady();
    }

    public void showAd(Activity activity) {
        poster.show(() -> {
            if (listener != null) listener.onAdDismissed();
        });
    }
}
