/* Stand-in for the Easou ad SDK's listener, for banners and interstitials (an outside ad SDK). */
package com.easou.ecom.mads;

public interface AdListener {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onClose();
}
