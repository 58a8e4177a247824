/*
 * Fetches ads for one ad key, either by preloading them into the local cache ahead of time or by
 * requesting them directly. preload makes a header-only request and sends a second request for the
 * body only when the cache lacks the ad, the template version rose, or the cached body can't be
 * read; it then caches the result. Its outcome is kept in the preloaded flag and the two preload
 * ids. obtainAd relies on that state: after a successful preload it rechecks the ad with the
 * server and reads it from the cache. Each failure path falls back to requestAd, which takes
 * headers and body from one response without caching.
 */
package com.mirerio.mix;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

final class AdLoader {
    /**
     * preloadAdId and preloadActId are copied during the header pass of preload, and obtainAd
     * reuses them to ask the server about the same ad.
     */
    private String adKey, preloadAdId, preloadActId;
    /**
     * hasError is reset at the start of each preload; preloaded becomes true on success and is
     * never set back to false here.
     */
    private boolean hasError, preloading, preloaded;

    protected AdLoader(String adKey) {
        this.preloading = false;
        this.preloadAdId = null;
        this.preloadActId = null;
        this.preloaded = false;
        this.adKey = adKey;
    }

    /**
     * Returns an AdInfo holding the headers and the raw response text as its body. Returns null
     * when the request fails, the body can't be read, or G-PluType is missing or "-1". Unlike
     * parseBody, the text is not split or placeholder-rewritten, and nothing is cached.
     */
    private AdInfo requestAd() {
        HttpResponse response = AdNetwork.request(AdUrlBuilder.buildGetAdUrl(this.adKey), true);
        if (response == null) {
            AdLog.warn("Couldn't get ad..Maybe the connection is unavailable. @" + this.adKey);
            return null;
        }
        AdInfo adInfo = new AdInfo(this.adKey);
        Header h1 = response.getFirstHeader("G-PluType");
        String pluType =  h1!=null ? h1.getValue().trim() : "-1";
        if (!pluType.equals("-1")) {
            Header h2 = response.getFirstHeader("G-ObjID");
            if (h2 != null) {
                adInfo.adId = h2.getValue().trim();
            }
            Header h3 = response.getFirstHeader("G-FailUrl");
            if (h3 != null) {
                adInfo.failUrl = h3.getValue().trim();
            }
            Header h4 = response.getFirstHeader("G-ImpInfoUrl");
            if (h4 != null) {
                adInfo.impInfoUrl = h4.getValue().trim();
            }
            Header h5 = response.getFirstHeader("G-ErrorNum");
            if (h5 != null) {
                adInfo.errorNum = h5.getValue().trim();
            }
            Header h6 = response.getFirstHeader("G-DoubleCheck");
            if (h6 != null) {
                adInfo.doubleCheck = h6.getValue().trim();
            }
            Header h7 = response.getFirstHeader("G-DownUrl");
            if (h7 != null) {
                adInfo.downUrl = h7.getValue().trim();
            }
            Header h8 = response.getFirstHeader("G-MobileCheck");
            if (h8 != null) {
                adInfo.mobileCheck = h8.getValue().trim();
            }
            HttpEntity entity = response.getEntity();
            try {
                adInfo.body = EntityUtils.toString(entity, "UTF-8");
            } catch (Exception e) {
                AdLog.error("Get ad content error while requesting ad. @" + this.adKey + e.toString());
                return null;
            }
            if (adInfo.body == null) {
                return null;
            }
            return adInfo;
        }
        Header h2 = response.getFirstHeader("G-FailUrl");
        if (h2 != null) {
            adInfo.failUrl = h2.getValue().trim();
        }
        Header h3 = response.getFirstHeader("G-ErrorNum");
        if (h3 != null) {
            adInfo.errorNum = h3.getValue().trim();
        }
        // In the no-ad case a failure stats URL is called on a background thread and the listener
        // is notified before null is returned.
        String statsFailUrl = AdUrlBuilder.buildStatsFailUrl(this.adKey, adInfo, "1");
        new UrlCallThread(this, statsFailUrl).start();
        if (MIXView.getListener() != null) {
            MIXView.getListener().mixViewNoAdWillPresent(this.adKey);
        }
        AdLog.error("No material received (request directly). @" + this.adKey);
        return null;
    }

    protected final boolean isPreloaded() {
        return this.preloaded;
    }

    protected final void preload() {
        boolean error;
        boolean needLoadAd;
        // A call made while another preload is running does nothing.
        if (!this.preloading) {
            this.hasError = false;
            this.preloading = true;
            AdInfo adInfo = new AdInfo(this.adKey);
            HttpResponse response = AdNetwork.request(AdUrlBuilder.buildOpenAdUrlWithHeader(true, this.adKey, null), true);
            if (response == null) {
                AdLog.error("Couldn't get ad header,due to network problem. @" + this.adKey);
                this.hasError = true;
                needLoadAd = true;
            } else {
                AdLog.info("Get ad header successfully. @" + this.adKey);
                int parseResult = adInfo.parseHeaders(response);
                // Checked before parseResult, so a header parse that threw before reaching
                // G-PluType also lands here, since pluType keeps its "-1" default.
                if (adInfo.pluType.equals("-1")) {
                    AdLog.error("No material received. @" + this.adKey);
                    if (!(MIXView.instance == null || MIXView.getListener() == null)) {
                        MIXView.getListener().mixViewNoAdWillPresent(this.adKey);
                    }
                    this.hasError = true;
                    needLoadAd = true;
                } else if (parseResult == -1) {
                    AdLog.error("Ad Header parse failed. @" + this.adKey);
                    this.hasError = true;
                    needLoadAd = true;
                } else if (parseResult == 1) {
                    this.hasError = false;
                    this.preloadAdId = adInfo.adId;
                    this.preloadActId = adInfo.actId;
                    needLoadAd = true;
                } else {
                    this.preloadAdId = adInfo.adId;
                    this.preloadActId = adInfo.actId;
                    // Only an ad that is both reported as cached and readable lets preload skip
                    // the body request.
                    if (!CacheManager.isCached(adInfo) || CacheManager.readCachedBody(adInfo) == null) {
                        needLoadAd = true;
                    } else {
                        this.hasError = false;
                        needLoadAd = false;
                    }
                }
            }
            // Runs only after a usable header pass; a false return from cacheAd counts as an error
            // just like a network or parse failure.
            if (!this.hasError && needLoadAd) {
                HttpResponse response2 = AdNetwork.request(AdUrlBuilder.buildOpenAdUrlWithHeader(false, this.adKey, adInfo), true);
                if (response2 == null) {
                    AdLog.error("Couldn't get ad body, due to network problem. @" + this.adKey);
                    error = true;
                } else {
                    AdLog.info("Get ad body successfully. @" + this.adKey);
                    boolean bodyParsed = adInfo.parseBody(response2, adInfo);
                    if (adInfo.body == null || !bodyParsed) {
                        AdLog.warn("An error occured while parsing body response. @" + this.adKey);
                        error = true;
                    } else if (CacheManager.cacheAd(adInfo)) {
                        error = false;
                    } else {
                        error = true;
                    }
                }
                this.hasError = error;
            }
            if (!this.hasError) {
                this.preloaded = true;
                if (MIXView.getListener() != null) {
                    MIXView.getListener().mixViewPreloadSucceed(this.adKey);
                }
                AdLog.info("Preload successful.adId:" + adInfo.adId + " @" + adInfo.adKey);
            }
            // Cleared on every path, so preload can be called again after a failure.
            this.preloading = false;
        }
    }

    /**
     * Falls back to requestAd when preload hasn't succeeded, the check request fails, the server
     * reports pluType "-1", the cached body is gone, or checkImages fails. Example: the ids are
     * set, but the cache folder was deleted in the meantime, so readCachedBody returns null and a
     * direct request is made.
     */
    protected final AdInfo obtainAd() {
        if (!this.preloaded || this.preloadAdId == null || this.preloadActId == null) {
            AdLog.info("Pre-load  process doesn't finish.So request directly.");
            return requestAd();
        }
        AdInfo adInfo = new AdInfo(this.adKey);
        adInfo.adId = this.preloadAdId;
        adInfo.actId = this.preloadActId;
        HttpResponse response = AdNetwork.request(AdUrlBuilder.buildOpenAdUrl(this.adKey, adInfo), true);
        if (response == null) {
            AdLog.error("Check preload failded..Maybe the connection is unavailable . adId:" + adInfo.adId + "@" + adInfo.adKey);
            return requestAd();
        }
        // The return value is ignored; a result of 1 clears the cache folder, which then shows up
        // below as a missing cached body.
        adInfo.parseHeaders(response);
        if (adInfo.pluType.equals("-1")) {
            AdLog.error("The ad has already reached the limit. adId:" + adInfo.adId + "@" + adInfo.adKey);
            AdLog.info("Pre-load  process doesn't finish.So request directly.");
            return requestAd();
        }
        adInfo.body = CacheManager.readCachedBody(adInfo);
        if (adInfo.body == null) {
            AdLog.error("Cache folder has been changed. adId:" + adInfo.adId + "@" + adInfo.adKey);
            return requestAd();
        } else if (CacheManager.checkImages(adInfo)) {
            AdLog.info("A preloaded ad will be showed .ID : " + adInfo.adId);
            return adInfo;
        } else {
            AdLog.error("Cache img files has been changed. adId:" + adInfo.adId + "@" + adInfo.adKey);
            return requestAd();
        }
    }

}
