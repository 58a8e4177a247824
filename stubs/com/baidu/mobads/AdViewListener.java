/* Stand-in for the Baidu ad SDK's banner listener (an outside ad SDK, see AdView). */
package com.baidu.mobads;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdFailed(String reason);
}
