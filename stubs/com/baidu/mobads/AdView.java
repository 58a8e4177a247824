/*
 * Stand-in for the Baidu ad SDK's banner view (an outside ad SDK that can't be had): it starts
 * loading the ad place when built, shows a plain placeholder and calls back its listener.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;

import adstandin.PlaceholderView;

public class AdView extends PlaceholderView {
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context, "Baidu", Color.rgb(200, 30, 40));
        request(adPlaceId, () -> {
            if (listener != null) listener.onAdReady(this);
        }, () -> {
            if (listener != null) listener.onAdFailed("no ad for place " + adPlaceId);
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }
}
