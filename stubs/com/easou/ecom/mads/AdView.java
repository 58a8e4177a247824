/*
 * Stand-in for the Easou ad SDK's banner view (an outside ad SDK that can't be had): it starts
 * loading when built, shows a plain placeholder and calls back its listener.
 */
package com.easou.ecom.mads;

import android.content.Context;
import android.graphics.Color;

import adstandin.PlaceholderView;

public class AdView extends PlaceholderView {
    public AdView(Context context, String publisherId, AdListener listener) {
        super(context, "Easou", Color.rgb(0, 130, 130));
        request(publisherId, listener::onReceiveAd, listener::onFailedToReceiveAd);
    }
}
