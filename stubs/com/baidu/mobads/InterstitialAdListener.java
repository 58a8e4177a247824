/* Stand-in for the Baidu ad SDK's interstitial listener (an outside ad SDK, see InterstitialAd). */
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdFailed(String reason);

    void onAdDismissed();
}
