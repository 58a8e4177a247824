/*
 * Drives the Mix SDK end to end under Robolectric against the AdServer that MixStandIn starts
 * once. Each test starts the SDK in a fresh host activity with MixStandIn as its listener, and
 * most wait until "interstitial" is preloaded and "empty" refused. The tests then act through the
 * SDK's own entry points: MIXView.showAd, the web view's client, its "mix" JavaScript object and
 * its download listener. Results are read back from the requests the server logged, the listener's
 * heard list, the cache folder, the shadow dialogs and the intents the SDK activity starts. The
 * @After step waits out SDK threads so none carries requests or cache writes into the next test.
 */
package com.mirerio.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Mix SDK's jobs, through its own classes against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MixJobsTest {
    /**
     * Rebuilt before every test; it holds the host activity as app and the callbacks heard so far.
     */
    private MixStandIn sdk;

    @Before
    public void startSdk() throws InterruptedException {
        sdk = new MixStandIn().startSdk();
    }

    @After
    public void awaitSdkThreads() throws InterruptedException {
        // Runs after each test, so a thread still downloading or reporting cannot append to the
        // next test's request log.
        MixStandIn.settle();
    }

    @Test
    public void startSendsStatsAndPreloadsEachPlacement() throws Exception {
        sdk.preloaded();
        // Both stat requests come from start itself on SDK threads, so they are awaited rather
        // than asserted once.
        MixStandIn.await(() -> sdk.requested("/userinfo.php?type=stats_all_app_list")
                && sdk.requested("/stats_app_activity.php?client=2"));
        assertTrue(sdk.requested("/get_win_pm.php?client=2&spid=spid-1"));
        assertTrue(sdk.requested("pm=interstitial&width="));
        assertTrue(sdk.requested("&oid=1001&activity_id=77&wifi="));
        File cache = new File(CacheManager.getCacheFolder());
        // The page is named after oid and activity_id, so oid 1001 and activity 77 give
        // 1001_77.html; the folder then holds exactly four entries, this page among them.
        assertTrue(new File(cache, "1001_77.html").isFile());
        assertEquals(4, cache.list().length);
    }

    @Test
    public void showingAPreloadedAdOpensItFromTheCacheAndReportsTheImpression() throws Exception {
        sdk.preloaded();
        WebView web = sdk.show("interstitial");
        // Showing rechecks the ad with a header-only request for the same oid and activity before
        // the cached page is used.
        assertTrue(sdk.requested("&oid=1001&activity_id=77&header_only=1"));
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("src=\"file://" + CacheManager.getCacheFolder()));
        // The shadow web view only records loadDataWithBaseURL, so the test finishes the page
        // itself; the show callback and the impression stat follow from onPageFinished.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        MixStandIn.await(() -> sdk.heard.contains("mixViewDidShowAd interstitial"));
        assertTrue(sdk.requested("/stats_imp.php?pm=interstitial&oid=1001&activity_id=77&width="));
    }

    @Test
    public void aPlacementWithNoAdReportsTheFailure() throws Exception {
        // Shown without waiting for preload; the SDK must still report the failure to the
        // listener.
        MIXView.showAd("empty");
        MixStandIn.await(() -> sdk.heard.contains("mixViewDidFailtoShowAd empty"));
        // the fail stat goes on a thread of its own
        MixStandIn.await(() -> sdk.requested("/stats_fail.php?spid=spid-1&client=2&pm=empty"));
        // The failure carries error number 1 and type 1.
        assertTrue(sdk.requested("&G-ErrorNum=1&type=1"));
    }

    @Test
    public void aJsActionAsksTwiceThenOpensItsTarget() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) sdk.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network rather than WiFi, so a WiFi question follows the first
        // confirmation.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        sdk.preloaded();
        // The page's script reaches the SDK through the interface registered as "mix"; calling it
        // here acts as a tap in the page.
        JsObject js = (JsObject) shadowOf(sdk.show("interstitial")).getJavascriptInterface("mix");
        js.action("market://details?id=com.mirerio.sample");
        MixStandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog doubleCheck = ShadowAlertDialog.getLatestAlertDialog();
        // The first dialog is the double check; its positive button leads to a second dialog,
        // which is awaited by identity since both are AlertDialogs.
        doubleCheck.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MixStandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != doubleCheck);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("WiFi"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition holds at once, so await just idles the main looper and runs the work the
        // click posted.
        MixStandIn.await(() -> true);
        // The target is opened by the SDK activity, not by the host, as ACTION_VIEW with the
        // action's URL as its data.
        Intent open = shadowOf(MIXViewActivity.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.mirerio.sample", open.getDataString());
    }

    @Test
    public void downloadingTheApkNotifiesThenAsksToInstallAndAKeptOneAsksAtOnce() throws Exception {
        sdk.preloaded();
        WebView web = sdk.show("interstitial");
        // Acts as the web view starting a download of the server's apk, with empty user agent and
        // disposition and a length of 0.
        shadowOf(web).getDownloadListener().onDownloadStart(MixStandIn.SERVER.url() + "/files/mix/app.apk",
                "", "", "application/vnd.android.package-archive", 0);
        MixStandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        NotificationManager nm = (NotificationManager) sdk.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification done = shadowOf(nm).getAllNotifications().get(0);
        // The notification is read once the dialog is up, because the SDK asks only after the
        // download has ended.
        assertEquals("下载完成", done.tickerText.toString());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("app.apk"));
        // On a first download the SDK activity is already finishing while the install question is
        // open.
        assertTrue(MIXViewActivity.instance.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MixStandIn.await(() -> true);
        Intent install = shadowOf(MIXViewActivity.instance).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download stat is sent apart from the dialog, so it is awaited.
        MixStandIn.await(() -> sdk.requested("/stats_down.php?pm=interstitial&oid=1001"));

        // Remembered so that the next question can be told from this one.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        web = sdk.show("interstitial");
        shadowOf(web).getDownloadListener().onDownloadStart(MixStandIn.SERVER.url() + "/files/mix/app.apk",
                "", "", "application/vnd.android.package-archive", 0);
        // The apk is kept from the first round, so the same download asks at once, and the
        // activity stays open until the answer.
        MixStandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        assertFalse(MIXViewActivity.instance.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MixStandIn.await(() -> true);
        // Both installs point at the same file, and only after this answer does the activity
        // finish.
        assertEquals(install.getData(), shadowOf(MIXViewActivity.instance).getNextStartedActivity().getData());
        assertTrue(MIXViewActivity.instance.isFinishing());
    }

    @Test
    public void aDownloadCutShortIsNotReportedComplete() throws Exception {
        sdk.preloaded();
        sdk.show("interstitial");
        // A one-connection server on a free loopback port, closed by try-with-resources when the
        // test ends.
        try (ServerSocket cutShort = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = cutShort.accept()) {
                    socket.getInputStream().read(new byte[4096]);
                    // Promises 1000 bytes but sends two before the socket closes, so the body ends
                    // early.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nPK".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            String url = "http://127.0.0.1:" + cutShort.getLocalPort() + "/cut.apk";
            // Called on the test thread directly, with no AsyncTask around it; 0 means the
            // download is not reported complete.
            assertEquals(Integer.valueOf(0), new ApkDownloadTask(sdk.app).doInBackground(url));
        }
    }

    @Test
    public void closingTheAdFinishesItAndReportsHowLongItWasOpen() throws Exception {
        sdk.preloaded();
        JsObject js = (JsObject) shadowOf(sdk.show("interstitial")).getJavascriptInterface("mix");
        // Closing from the page sends an impression stat with the time= parameter for how long it
        // was open, and finishes the activity.
        js.close();
        MixStandIn.await(() -> sdk.requested("/stats_imp.php?pm=interstitial&oid=1001&activity_id=77&time="));
        assertTrue(MIXViewActivity.instance.isFinishing());
    }
}
