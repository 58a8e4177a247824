package com.mirerio.mix;

/**
 * What the app hears from the SDK, each with the placement (pm). Called on worker threads.
 */
public interface MIXViewListener {

    /** The placement's ad is preloaded into the cache. */
    void mixViewPreloadSucceed(String pm);

    /** The server has no ad for the placement. */
    void mixViewNoAdWillPresent(String pm);

    /** The ad is shown and its impression reported. */
    void mixViewDidShowAd(String pm);

    /** No ad could be shown. */
    void mixViewDidFailtoShowAd(String pm);
}
