/*
 * Stand-in for the MobiSage ad SDK's banner view (an outside ad SDK that can't be had): it starts
 * loading when built, with the manager's publisher key, shows a plain placeholder and calls back
 * its listener.
 */
package com.mobisage.android;

import android.app.Activity;
import android.graphics.Color;

import adstandin.PlaceholderView;

public class MobiSageAdBanner extends PlaceholderView {
    private MobiSageAdBannerListener listener;

    public MobiSageAdBanner(Activity activity) {
        super(activity, "MobiSage", Color.rgb(130, 40, 160));
        request(MobiSageManager.getInstance().publisherKey, () -> {
            if (listener != null) listener.onMobiSageBannerShow();
        }, () -> {
            if (listener != null) listener.onMobiSageBannerError();
        });
    }

    public void setMobiSageAdBannerListener(MobiSageAdBannerListener listener) {
        this.listener = listener;
    }
}
