/* Stand-in for the MobiSage ad SDK's poster listener (an outside ad SDK, see MobiSageAdPoster). */
package com.mobisage.android;

public interface MobiSageAdPosterListener {
    void onMobiSagePosterClick();

    void onMobiSagePosterClose();

    void onMobiSagePosterError();

    void onMobiSagePosterPreShow();
}
