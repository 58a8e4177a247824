/*
 * Holds one ad's metadata and html body, filled from HTTP responses in two passes. parseHeaders
 * copies the G-* response headers into fields and may clear the cache when the template version
 * rises. parseBody splits the response text into html, imgs and static sections, rewrites the
 * placeholders in the html, and stores the key-to-URL pairs it collects through CacheManager.
 * Fields are package-visible, and AdLoader also writes them directly.
 */
package com.mirerio.mix;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class AdInfo {

    protected String adKey, adId, failUrl, impInfoUrl, body, actId, errorNum, downUrl, pluType, doubleCheck, mobileCheck;
    protected long updateTime;

    /**
     * Every field starts unset except failUrl, which is an empty string, and pluType, which is
     * "-1"; callers read "-1" as no material until a header supplies a type.
     */
    protected AdInfo(String adKey) {
        this.adId = null;
        this.failUrl = "";
        this.impInfoUrl = null;
        this.actId = null;
        this.body = null;
        this.errorNum = null;
        this.doubleCheck = null;
        this.mobileCheck = null;
        this.downUrl = null;
        this.pluType = "-1";
        this.adKey = adKey;
    }

    /**
     * For each key in map, pulls that key's URL out of urls, turns it into a cache key and a local
     * path through CacheManager, and replaces the first [[[key]]] in html with the path, or with
     * the URL itself when the path is empty. Only the first occurrence per key is replaced. A key
     * whose placeholder is absent is skipped and not recorded in urlMap, and a null map returns
     * html unchanged. Example: with key logo and "[[[logo]]]" present in the html, logo's key and
     * URL go into urlMap and the placeholder becomes the local path.
     */
    private static StringBuilder replacePlaceholders(HashMap map, String urls, StringBuilder html, JSONObject urlMap) {
        if (map != null) {
            int size = map.size();
            String keySet[] = (String[]) map.keySet().toArray(new String[0]);
            for (int i = 0; i < size; i++) {
                String url = AdNetwork.extract(urls, keySet[i]);
                String key = CacheManager.toKey(url);
                String path = CacheManager.toLocalPath(url, key);
                String substitute = "[[["+keySet[i]+"]]]"; 
                
                int index = html.indexOf(substitute);
                if(index!=-1) {
                    try {
                         urlMap.put(key, url);
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                    if (path!="") {
                        html.replace(index, index+substitute.length(), path);
                    } else {
                        // substitute with origin url
                        html.replace(index, index+substitute.length(), url);
                    }
                }
            }
        }
        return html;
    }
    
    

    /**
     * Returns 0 when the headers were read, and 1 when G-Tp-Var is higher than the stored template
     * version, in which case the cache folder is deleted first. Returns -1 when any step throws,
     * such as an unparsable G-UpdateTime or a non-numeric G-Tp-Var. Fields set before the
     * exception keep their new values.
     */
    protected final int parseHeaders(HttpResponse response) {
        try {
            Header h1 = response.getFirstHeader("G-ObjID");
            if (h1 != null) {
                this.adId = h1.getValue().trim();
            }
            Header h2 = response.getFirstHeader("G-UpdateTime");
            if (h2 != null) {
                this.updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(h2.getValue().trim()).getTime();
            }
            Header h3 = response.getFirstHeader("G-FailUrl");
            if (h3 != null) {
                this.failUrl = h3.getValue().trim();
            }
            Header h4 = response.getFirstHeader("G-ImpInfoUrl");
            if (h4 != null) {
                this.impInfoUrl = h4.getValue().trim();
            }
            Header h5 = response.getFirstHeader("G-ActID");
            if (h5 != null) {
                this.actId = h5.getValue().trim();
            }
            Header h6 = response.getFirstHeader("G-DoubleCheck");
            if (h6 != null) {
                this.doubleCheck = h6.getValue().trim();
            }
            Header h7 = response.getFirstHeader("G-DownUrl");
            if (h7 != null) {
                this.downUrl = h7.getValue().trim();
            }
            Header h8 = response.getFirstHeader("G-MobileCheck");
            if (h8 != null) {
                this.mobileCheck = h8.getValue().trim();
            }
            // A missing G-PluType resets the field to "-1", so an AdInfo parsed twice can't keep
            // an older type.
            Header h9 = response.getFirstHeader("G-PluType");
            if (h9 != null) {
                this.pluType = h9.getValue().trim();
            } else {
               this.pluType = "-1";
            }
            Header pluStyle = response.getFirstHeader("G-PluStyle");
            if (pluStyle !=null) {
                AdNetwork.extract(pluStyle.getValue().trim(), "width");
                AdNetwork.extract(pluStyle.getValue().trim(), "height");
            }
            Header tpVar = response.getFirstHeader("G-Tp-Var");
            if (tpVar!=null) {
                int tvar = Integer.valueOf(tpVar.getValue().trim());
                // A stored version of -1 counts as unset, so the header value is recorded without
                // touching the cache.
                if (CacheManager.getTpVar()==-1) {
                    CacheManager.setTpVar(tvar);
                } else if (CacheManager.getTpVar()<tvar) {
                    // newer template version: drop the cache folder
                    CacheManager.deleteFolder(new File(CacheManager.getCacheFolder()));
                    CacheManager.setTpVar(tvar);
                    CacheManager.resetTpVar();
                    // Returning here skips the success log; AdLoader.preload treats 1 as a signal
                    // to fetch the body again, because the cache was just cleared.
                    return 1;
                }
            }
            AdLog.info("Parse header response successfully.");
            return 0;
        } catch (Exception e) {
            AdLog.error("An error occured while parsing header response.", e.toString());
            return -1;
        }
    }

    /**
     * Returns false when the entity is empty or any step throws, and body is assigned only on
     * success. Static placeholders are replaced before image ones, and the collected urlMap is
     * stored through CacheManager.storeBody before body is set.
     */
    protected final boolean parseBody(HttpResponse response, AdInfo adInfo) {
        boolean isParsed = true;
        try {
            String content = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (content == null || content.equals("")) {
                isParsed = false;
            } else {
                String html, imgs, statics;
                html = AdNetwork.extract(content, "html");
                imgs = AdNetwork.extract(content, "imgs");
                statics = AdNetwork.extract(content, "static");
                
                StringBuilder  builder;
                JSONObject urlMap = new JSONObject();
                builder = new StringBuilder(html);
                HashMap imgsMap = AdNetwork.parseMap(imgs);
                HashMap staticMap = AdNetwork.parseMap(statics);
                builder = AdInfo.replacePlaceholders(staticMap, statics, builder, urlMap);
                builder = AdInfo.replacePlaceholders(imgsMap, imgs, builder, urlMap);
                CacheManager.storeBody(adInfo, urlMap);

                StringBuilder processedHtmlBuilder = builder;
                this.body = processedHtmlBuilder.toString();
            }
        } catch (Exception e) {
            AdLog.error("An error occured while parsing body response.", e.toString());
            e.printStackTrace();
            isParsed = false;
        }
        return isParsed;
    }
}
