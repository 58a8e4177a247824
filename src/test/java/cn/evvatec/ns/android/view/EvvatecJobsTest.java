/*
 * Drives each ad kind end to end under Robolectric. A view is built, its request goes to the
 * AdServer started for each test, and the test waits for the listener's replies before checking
 * page HTML, layout and visibility. Time is advanced through the main looper's shadow, so refresh
 * timers and broadcasts run without real waiting. The last test follows an APK link from the ad
 * page through DownloadManager to the installer intent.
 */
package cn.evvatec.ns.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/** The Evvatec SDK's jobs, each through its views against the stand-in ad server. */
public class EvvatecJobsTest extends EvvatecTestCase {

  @Test
  public void bannerShowsTheServersAdAndRefreshesOnItsTimer() throws Exception {
    BannerAdView banner = banner(APP, "evvatec-demo-sign");
    awaitHeard(1);
    ViewGroup container = (ViewGroup) banner.getChildAt(0);
    // Exactly one reply has arrived so far, what 1 with status 100, which is the reply a shown ad
    // gives in these tests.
    assertEquals(Arrays.asList("1 100"), heard);
    assertEquals(View.VISIBLE, banner.getVisibility());
    assertTrue(page(container).contains("Millionaire Gold: play the full game"));
    assertTrue(page(container).contains("src=\"https://api.adsdk.example/sdk/create_html.js\""));

    // Fifteen seconds of main-looper time must cover the banner's refresh timer, which then sends
    // a second request; the same container's web view now shows the second ad.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
    awaitHeard(2);
    assertEquals(2, server.requests.size());
    assertTrue(page(container).contains("Quiz Night"));
  }

  @Test
  public void interstitialShowsCentredWithACloseButtonThatClosesIt() throws Exception {
    InterstitialAdView interstitial = interstitial();
    awaitHeard(1);
    ViewGroup container = interstitial.adContainer;
    assertEquals(View.VISIBLE, interstitial.getVisibility());
    assertTrue(page(container).contains("Word Master"));
    // The 300 by 250 container is centred: in a 480 by 800 view, for example, its left is 90 and
    // its top 275.
    assertEquals((interstitial.getWidth() - 300) / 2, container.getLeft());
    assertEquals((interstitial.getHeight() - 250) / 2, container.getTop());
    ImageView close = (ImageView) container.getChildAt(1);
    // The close image's left edge sits 30 px in from the container's right edge: 270 for a
    // container 300 wide.
    assertEquals(container.getWidth() - 30, close.getLeft());

    close.performClick();
    assertEquals(View.GONE, container.getVisibility());
    assertEquals(0, container.getChildCount());
  }

  @Test
  public void splashShowsFullScreenAndItsCloseButtonLeavesFullScreen() throws Exception {
    SplashAdView splash = splash();
    WindowManager.LayoutParams window = activity.getWindow().getAttributes();
    // A splash sets FLAG_FULLSCREEN on the activity window while it shows, and its close button
    // clears the flag again.
    assertTrue((window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    ViewGroup container = splash.adContainer;
    assertTrue(page(container).contains("Chess Club"));
    assertEquals(activity.getResources().getDisplayMetrics().widthPixels, container.getWidth());

    container.getChildAt(1).performClick();
    assertEquals(View.GONE, container.getVisibility());
    assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  @Test
  public void anotherStatusShowsNoAd() throws Exception {
    BannerAdView banner = banner(NO_ADS_APP, "evvatec-empty-sign");
    awaitHeard(1);
    // App 1002 has no ads, so its single reply is what 2 with status 101, and the banner is hidden
    // with an empty container.
    assertEquals(Arrays.asList("2 101"), heard);
    assertEquals(View.GONE, banner.getVisibility());
    assertEquals(0, ((ViewGroup) banner.getChildAt(0)).getChildCount());
  }

  @Test
  public void networkDownHidesTheBannerAndStopsItsRefresh() throws Exception {
    BannerAdView banner = banner(APP, "evvatec-demo-sign");
    awaitHeard(1);
    shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    // With no active network, the connectivity broadcast makes the banner hide itself; sixty idle
    // seconds then show that no refresh follows, leaving one server request.
    activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    assertEquals(View.GONE, banner.getVisibility());
    assertEquals(1, server.requests.size());
  }

  @Test
  public void anApkLinkInTheAdIsDownloadedAndThenInstalled() throws Exception {
    BannerAdView banner = banner(APP, "evvatec-demo-sign");
    awaitHeard(1);
    WebView page = (WebView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
    String url = server.url() + "/files/game.apk";
    // Acts as the web view offering an APK download from the ad page; the view must pass it on to
    // DownloadManager.
    shadowOf(page).getDownloadListener()
        .onDownloadStart(url, "Mozilla/5.0", "", "application/vnd.android.package-archive", 1024);

    DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    assertEquals(1, shadowOf(downloads).getRequestCount());
    long id = 0; // the first id that a fresh download manager gives
    ShadowDownloadManager.ShadowRequest download = Shadow.extract(shadowOf(downloads).getRequest(id));
    assertEquals(Uri.parse(url), download.getUri());
    // Marks the download successful and sends the completion broadcast; idling the looper lets the
    // receiver run and start the installer.
    download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    shadowOf(Looper.getMainLooper()).idle();

    // The installer must be a VIEW intent on the downloaded file, with the APK MIME type.
    Intent installer = shadowOf(activity.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, installer.getAction());
    assertEquals(download.getDestination(), installer.getData());
    assertTrue(installer.getData().getPath().endsWith("/game.apk"));
    assertEquals("application/vnd.android.package-archive", installer.getType());
  }
}
