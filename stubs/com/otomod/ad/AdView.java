/*
 * Stand-in for the OTO ad SDK (an outside ad SDK that can't be had): a banner placed into the
 * given container, or a popup, each showing a plain placeholder and calling back its listener.
 */
package com.otomod.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import adstandin.PlaceholderPoster;
import adstandin.PlaceholderView;

import com.otomod.ad.listener.O2OAdListener;

public class AdView {
    private static final int COLOR = Color.rgb(230, 120, 0);
    private final Activity activity;
    private final ViewGroup container;
    private final String key;
    private O2OAdListener listener;

    private AdView(Activity activity, ViewGroup container, String key) {
        this.activity = activity;
        this.container = container;
        this.key = key;
    }

    public static AdView createBanner(Activity activity, ViewGroup container, int style, String key) {
        return new AdView(activity, container, key);
    }

    public static AdView createPopup(Activity activity, String key) {
        return new AdView(activity, null, key);
    }

    public void setAdListener(O2OAdListener listener) {
        this.listener = listener;
    }

    public void request() {
        Runnable failed = () -> {
            if (listener != null) listener.onAdFailed();
        };
        if (container != null) {
            final PlaceholderView banner = new PlaceholderView(activity, "OTO", COLOR);
            banner.request(key, () -> {
                container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) listener.onAdSuccess();
            }, failed);
            return;
        }
        final PlaceholderPoster popup = new PlaceholderPoster(activity, "OTO", COLOR);
        popup.load(key, () -> {
            popup.show(() -> {
                if (listener != null) listener.onClose();
            });
            if (listener != null) listener.onAdSuccess();
        }, failed);
    }
}
