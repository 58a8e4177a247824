/* Stand-in for the QQ (com.qq.e) ad SDK's banner listener (an outside ad SDK, see AdView). */
package com.qq.e.ads;

public interface AdListener {
    void onAdReceiv();

    void onNoAd();

    void onBannerClosed();
}
