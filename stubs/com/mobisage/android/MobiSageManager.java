/*
 * Stand-in for the MobiSage ad SDK's manager (an outside ad SDK that can't be had): it keeps the
 * publisher key that the SDK's posters and banners request with.
 */
package com.mobisage.android;

import android.app.Activity;

public class MobiSageManager {
    private static final MobiSageManager INSTANCE = new MobiSageManager();
    String publisherKey;

    public static MobiSageManager getInstance() {
        return INSTANCE;
    }

    public void initMobiSageManager(Activity activity, String publisherKey) {
        this.publisherKey = publisherKey;
    }
}
