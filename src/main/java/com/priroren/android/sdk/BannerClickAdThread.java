/*
 * Calls the owning flipper's ad-click callback on a background thread, and does nothing when no
 * listener is set.
 */
package com.priroren.android.sdk;

class BannerClickAdThread extends Thread {
    final AdFlipper owner;

    BannerClickAdThread(AdFlipper adFlipper) {
        super();
        owner = adFlipper;
    }

    @Override
    public void run() {
        if (owner.adView.listener != null) {
            owner.adView.listener.onClickAd();
        }
    }
}
