/*
 * Stand-in for the Easou ad SDK's interstitial (an outside ad SDK that can't be had): it loads when
 * built, show() shows a plain placeholder; the listener hears each step.
 */
package com.easou.ecom.mads;

import android.app.Activity;
import android.graphics.Color;

import adstandin.PlaceholderPoster;

public class InterstitialAd {
    private final PlaceholderPoster poster;
    private final AdListener listener;

    public InterstitialAd(Activity activity, String publisherId, AdListener listener) {
        this.poster = new PlaceholderPoster(activity, "Easou", Color.rgb(0, 130, 130));
        this.listener = listener;
        poster.load(publisherId, listener::onReceiveAd, listener::onFailedToReceiveAd);
    }

    public boolean isReady() {
        return poster.isReady();
    }

    public void show() {
        poster.show(listener::onClose);
    }
}
