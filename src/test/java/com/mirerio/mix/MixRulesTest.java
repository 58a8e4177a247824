/*
 * Checks the pieces the Mix jobs use, one call at a time and without starting the SDK. It covers
 * AdUrlBuilder's URLs, AdInfo's header and body parsing, CacheManager's folder, keys and version
 * check, and AdLoader's choice between cache and server. setUp settles leftover SDK threads,
 * mounts external storage and builds a MixManager for "spid-1", whose values the URL assertions
 * then find. Two helpers build a bare 200 response with chosen headers and an AdInfo with chosen
 * ids. Tests switch the storage state and the active network partway through to reach the other
 * branches.
 */
package com.mirerio.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The rules the Mix jobs rest on: the URLs, the header and body parsing, the cache. */
@RunWith(RobolectricTestRunner.class)
public class MixRulesTest {
    /**
     * Reading SERVER loads MixStandIn, which starts the server and points Const.HOST at it.
     */
    private final String server = MixStandIn.SERVER.url();
    private Context context;

    @Before
    public void setUp() throws InterruptedException {
        // Waits out SDK threads from an earlier test and clears the request log, so the request
        // counts below start from zero.
        MixStandIn.settle();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        // Kept only for its constructor: the URLs below carry spid=spid-1 and a uuid through it.
        new MixManager(context, "spid-1");
    }

    /**
     * Takes name, value pairs in order; for example, headers("G-ObjID", "1002") gives one header.
     * An odd count throws on the missing value.
     */
    private static HttpResponse headers(String... nameValues) {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        for (int i = 0; i < nameValues.length; i += 2) {
            response.addHeader(nameValues[i], nameValues[i + 1]);
        }
        return response;
    }

    private static AdInfo ad(String adId, String actId) {
        AdInfo info = new AdInfo("interstitial");
        info.adId = adId;
        info.actId = actId;
        return info;
    }

    @Test
    public void urlsGoToTheSettingsHostWithTheirStepsParameters() {
        AdInfo info = ad("1001", "77");
        // The first argument picks the header-only form; a null AdInfo leaves out oid and
        // activity_id.
        String header = AdUrlBuilder.buildOpenAdUrlWithHeader(true, "inter stitial", null);
        String body = AdUrlBuilder.buildOpenAdUrlWithHeader(false, "inter stitial", info);
        assertTrue(header.startsWith(server + "/get_open_ad.php?spid=spid-1&client=2"));
        // The placement is percent-encoded, and with no WiFi and mounted storage the tail reads
        // wifi=0 and SD=1.
        assertTrue(header.contains("&pm=inter%20stitial&") && header.contains("&header_only=1&wifi=0&channel_id=10000&SD=1"));
        assertFalse(header.contains("oid="));
        assertTrue(body.contains("&oid=1001&activity_id=77&wifi=0") && !body.contains("header_only"));
        assertTrue(AdUrlBuilder.buildOpenAdUrl("p", info).contains("&oid=1001&activity_id=77&header_only=1"));
        assertTrue(AdUrlBuilder.buildGetAdUrl("p").startsWith(server + "/get_ad.php?&spid=spid-1"));
        // This AdInfo has no error number, so the parameter reads null.
        assertTrue(AdUrlBuilder.buildStatsFailUrl("p", info, "1").endsWith("&G-ErrorNum=null&type=1"));
        String uuid = MixManager.getUuid();
        // Device ids come out empty here, while the uuid is the one MixManager reports.
        assertTrue(AdUrlBuilder.buildWinPmUrl().contains("&uuid=" + uuid + "&deviceId=&SSN=&AndroidId="));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The same builder now reads the switched state: WiFi gives wifi=1 and removed storage
        // gives SD=0.
        assertTrue(AdUrlBuilder.buildGetAdUrl("p").contains("&wifi=1&") && AdUrlBuilder.buildGetAdUrl("p").endsWith("&SD=0"));
    }

    @Test
    public void headersFillTheAdAndABadOneFailsTheParse() {
        AdInfo info = new AdInfo("p");
        // 0 is a good parse; the object id is trimmed of its spaces and the update time is parsed
        // to a positive number.
        assertEquals(0, info.parseHeaders(headers("G-PluType", "1", "G-ObjID", " 1001 ", "G-ActID", "77",
                "G-UpdateTime", "2013-01-01 08:00:00", "G-DoubleCheck", "1", "G-MobileCheck", "0",
                "G-DownUrl", "d", "G-FailUrl", "f", "G-ImpInfoUrl", "i", "G-PluStyle", "{\"width\":300}")));
        assertEquals("1001", info.adId);
        assertEquals("77", info.actId);
        assertEquals("1|0|d|f|i", info.pluType + "|" + info.mobileCheck + "|" + info.downUrl + "|" + info.failUrl + "|" + info.impInfoUrl);
        assertTrue(info.updateTime > 0);
        // A second parse on the same info: with no G-PluType header the type falls back to "-1"
        // and the parse still returns 0.
        assertEquals(0, info.parseHeaders(headers("G-ObjID", "1002")));
        assertEquals("-1", info.pluType);
        // A date in another format fails the whole parse with -1.
        assertEquals(-1, info.parseHeaders(headers("G-PluType", "1", "G-UpdateTime", "2013/01/01")));
    }

    @Test
    public void aNewerTemplateVersionEmptiesTheCache() throws Exception {
        File cached = new File(CacheManager.getCacheFolder(), "page");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        // Version 2 returns 0 both times and leaves the cached file in place.
        assertEquals(0, new AdInfo("p").parseHeaders(headers("G-PluType", "1", "G-Tp-Var", "2")));
        assertEquals(0, new AdInfo("p").parseHeaders(headers("G-PluType", "1", "G-Tp-Var", "2")));
        assertTrue(cached.exists());
        // Version 3 is newer: the parse returns 1 and the folder's files are deleted, while the
        // folder itself stays.
        assertEquals(1, new AdInfo("p").parseHeaders(headers("G-PluType", "1", "G-Tp-Var", "3")));
        assertFalse(cached.exists());
        assertTrue(cached.getParentFile().isDirectory());
        assertEquals(3, CacheManager.getTpVar());
    }

    @Test
    public void theBodyNamesTheCachedFilesAndTheCacheKeepsThemUntilTheAdIsUpdated() throws Exception {
        String png = server + "/files/mix/ad.png";
        HttpResponse response = headers();
        // The body JSON holds the html with [[[a]]] markers and the image URL under key a.
        response.setEntity(new StringEntity("{\"html\":\"<img src=[[[a]]]><img src=[[[a]]]>\",\"imgs\":{\"a\":\"" + png + "\"},\"static\":{}}", "UTF-8"));
        AdInfo info = ad("1", "2");
        assertTrue(info.parseBody(response, info));
        String local = "file://" + CacheManager.getCacheFolder() + CacheManager.toKey(png);
        assertEquals("<img src=" + local + "><img src=[[[a]]]>", info.body);
        assertTrue(CacheManager.cacheAd(info));
        assertTrue(CacheManager.isCached(info) && CacheManager.checkImages(info));
        assertEquals(info.body, CacheManager.readCachedBody(info));
        // An update time later than the cached copy makes the cached ad stale.
        info.updateTime = System.currentTimeMillis() + 60000;
        assertFalse(CacheManager.isCached(info));
        // Removing the image alone fails checkImages, even though the page remains.
        new File(CacheManager.getCacheFolder(), CacheManager.toKey(png)).delete();
        assertFalse(CacheManager.checkImages(info));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        response.setEntity(new StringEntity("{\"html\":\"<img src=[[[a]]]>\",\"imgs\":{\"a\":\"" + png + "\"}}", "UTF-8"));
        // With storage removed the marker gets the server URL, and downloads go to the app's files
        // folder with a trailing slash.
        assertTrue(info.parseBody(response, info));
        assertEquals("<img src=" + png + ">", info.body);
        assertEquals(context.getFilesDir().getPath() + "/", CacheManager.getDownloadDir());
    }

    @Test
    public void aCachedAdIsNotFetchedAgainAndAGoneOneIsRequestedDirectly() throws Exception {
        // The first preload fetches the body, with oid and activity_id in the URL.
        new AdLoader("interstitial").preload();
        assertTrue(MixStandIn.SERVER.requests.toString().contains("&oid=1001&activity_id=77&wifi="));
        MixStandIn.SERVER.requests.clear();
        AdLoader loader = new AdLoader("interstitial");
        loader.preload();
        assertTrue(loader.isPreloaded());
        // The second loader sends a single request and is preloaded from the cache.
        assertEquals(1, MixStandIn.SERVER.requests.size());

        // With the cache gone, obtainAd asks get_ad.php directly and the page keeps the server's
        // image URL.
        CacheManager.deleteFolder(new File(CacheManager.getCacheFolder()));
        AdInfo shown = loader.obtainAd();
        assertTrue(MixStandIn.SERVER.requests.toString().contains("/get_ad.php?"));
        assertTrue(shown.body.contains("src=\"" + server + "/files/mix/ad.png\""));
    }
}
