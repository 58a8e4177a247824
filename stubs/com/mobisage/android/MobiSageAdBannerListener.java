/* Stand-in for the MobiSage ad SDK's banner listener (an outside ad SDK, see MobiSageAdBanner). */
package com.mobisage.android;

public interface MobiSageAdBannerListener {
    void onMobiSageBannerShow();

    void onMobiSageBannerError();
}
