/*
 * Stand-in for the MobiSage ad SDK's interstitial poster (an outside ad SDK that can't be had): it
 * starts loading when built, with the manager's publisher key, tells its listener PreShow when
 * ready (Error when not), and shows a plain placeholder.
 */
package com.mobisage.android;

import android.app.Activity;
import android.graphics.Color;

import adstandin.PlaceholderPoster;

public class MobiSageAdPoster {
    private final PlaceholderPoster poster;
    private MobiSageAdPosterListener listener;

    public MobiSageAdPoster(Activity activity) {
        poster = new PlaceholderPoster(activity, "MobiSage", Color.rgb(130, 40, 160));
        poster.load(MobiSageManager.getInstance().publisherKey, () -> {
            if (listener != null) listener.onMobiSagePosterPreShow();
        }, () -> {
            if (listener != null) listener.onMobiSagePosterError();
        });
    }

    public void setMobiSageAdPosterListener(MobiSageAdPosterListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (poster.isReady()) {
            poster.show(() -> {
                if (listener != null) listener.onMobiSagePosterClose();
            });
        }
    }
}
