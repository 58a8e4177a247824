/*
 * Stand-in for the QQ (com.qq.e) ad SDK's banner view (an outside ad SDK that can't be had): it
 * shows a plain placeholder when both ids are given and calls back its listener.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;

import adstandin.PlaceholderView;

public class AdView extends PlaceholderView {
    private final String appId;
    private final String posId;
    private AdListener listener;

    public AdView(Activity activity, AdSize size, String appId, String posId) {
        super(activity, "QQ", Color.rgb(20, 100, 200));
        this.appId = appId;
        this.posId = posId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void fetchAd(AdRequest request) {
        request(appId == null || appId.isEmpty() ? null : posId, () -> {
            if (listener != null) listener.onAdReceiv();
        }, () -> {
            if (listener != null) listener.onNoAd();
        });
    }
}
