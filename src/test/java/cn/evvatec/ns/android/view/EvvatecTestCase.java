/*
 * Shared fixture for the Evvatec view tests: each test gets a fresh AdServer and activity and
 * builds its views through banner, interstitial or splash. Tests wait with await, which idles the
 * main looper between 5 ms sleeps until a condition holds or 10 s pass. The listener turns each
 * message into a string in heard, so tests compare replies as text. request(index) parses a logged
 * query back into decoded parameters.
 */
package cn.evvatec.ns.android.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;

/**
 * An activity and the stand-in ad server; the network is up, as the system's sticky connectivity
 * broadcast tells each view when it registers. App 1001 has ads in every space, app 1002 none.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EvvatecTestCase {
  static final String APP = "1001", NO_ADS_APP = "1002";
  AdServer server;
  Activity activity;
  /** what each view's listener heard: "what status" */
  final List<String> heard = new ArrayList<>();
  final AdRequestListenHandler listener = new AdRequestListenHandler() {
    @Override
    public void handleMessage(Message msg) {
      // For example, what 1 with status 100 is stored as the string 1 100.
      heard.add(msg.what + " " + msg.getData().getString("status"));
    }
  };

  @Before
  public void startServerAndActivity() throws IOException {
    server = AdServer.start();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    activity.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @After
  public void stopServer() {
    server.stop();
  }

  BannerAdView banner(String appId, String signKey) {
    // Every banner uses the 320 by 50 size in phone debug mode with category game; only the app id
    // and the sign key vary between tests.
    BannerAdView view = new BannerAdView(activity, appId, "Millionaire Gold", keyOf(appId), signKey,
        "game", BannerAdView.INLINE_SIZE_320X50, BannerAdView.DEBUG_IN_MOBILEPHONE);
    view.setAdRequestListener(listener);
    activity.setContentView(view);
    return view;
  }

  InterstitialAdView interstitial() {
    InterstitialAdView view = new InterstitialAdView(activity, APP, "Millionaire Gold", keyOf(APP),
        "evvatec-demo-sign", "game", InterstitialAdView.INLINE_SIZE_300X250,
        InterstitialAdView.DEBUG_IN_MOBILEPHONE);
    view.setAdRequestListener(listener);
    activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    return view;
  }

  /** Waits, within a bound, until the splash shows its ad: a splash has no listener to hear. */
  SplashAdView splash() throws InterruptedException {
    SplashAdView view = new SplashAdView(activity, APP, "Millionaire Gold", keyOf(APP),
        "evvatec-demo-sign", "game", SplashAdView.DEBUG_IN_MOBILEPHONE);
    activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    await(() -> view.adContainer.getChildCount() > 0);
    return view;
  }

  private static String keyOf(String appId) {
    // Any app other than 1001 gets the key of the app without ads.
    return APP.equals(appId) ? "evvatec-demo-key" : "evvatec-empty-key";
  }

  /** Waits, within a bound, until the listener has heard this many replies. */
  void awaitHeard(int count) throws InterruptedException {
    await(() -> heard.size() >= count);
  }

  static void await(BooleanSupplier done) throws InterruptedException {
    // Each pass checks the 10 s bound, idles the main looper so posted callbacks run, then sleeps
    // 5 ms. The condition is tested before every pass, so one that already holds returns at once.
    for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5)) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** The ad page's HTML in the web view that a view's container holds first. */
  static String page(ViewGroup container) {
    return shadowOf((WebView) container.getChildAt(0)).getLastLoadDataWithBaseURL().data;
  }

  /** The decoded parameters of the server's request at this index. */
  Map<String, String> request(int index) {
    Map<String, String> params = new TreeMap<>();
    String query = server.requests.get(index);
    // Everything after the first ? is split on &, and each pair only at its first =, so a value
    // containing = stays whole. For example, aw=480&appname=Millionaire+Gold gives aw 480 and
    // appname Millionaire Gold, with keys kept sorted by the TreeMap.
    for (String pair : query.substring(query.indexOf('?') + 1).split("&")) {
      String[] nameValue = pair.split("=", 2);
      params.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
    }
    return params;
  }
}
