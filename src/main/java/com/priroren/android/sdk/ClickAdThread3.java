package com.priroren.android.sdk;

class ClickAdThread3 extends Thread {
    final AdFlipper owner;

    ClickAdThread3(AdFlipper adFlipper) {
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
