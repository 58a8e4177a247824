package com.miretec.admanager;

/** What a Banner tells the screen that holds it (Banner.setAdViewInterface). */
public interface BannerInterface {
    /** An ad is shown. */
    void onDisplayAd();

    /** The user touched the ad. */
    void onClickAd();

    /** The user asked to close the banner; answer with Banner.setClosed. */
    void onClosedAd();
}
