/* Stand-in for the AdMob ad SDK's banner listener (an outside ad SDK, see AdView). */
package com.google.ads;

public interface AdListener {
    /**
     * AdMob's listener methods also receive the Ad, and a failure also gets an ErrorCode.
     */
    void onReceiveAd();

    void onFailedToReceiveAd();
}
