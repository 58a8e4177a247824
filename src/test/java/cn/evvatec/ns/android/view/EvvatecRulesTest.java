/*
 * Checks the request rules behind every view: each ad kind's space type and size in pixels, the
 * sign over the sent parameters, the throttle on normal requests, and how the HTTP manager hands
 * back a failed request. Parameters are read back from the server's request log through
 * request(index).
 */
package cn.evvatec.ns.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.evvatec.ns.android.http.HttpRequestManager;
import cn.evvatec.ns.android.http.params.RequestParams;

/** The rules the Evvatec jobs rest on: the request's parameters and sign, sizes, throttle, HTTP. */
public class EvvatecRulesTest extends EvvatecTestCase {

  @Test
  @Config(qualifiers = "hdpi")
  public void eachKindAsksForItsAdSpaceAtItsSizeInPixels() throws Exception {
    // Under hdpi the density is 1.5, so the 320 by 50 banner asks for 480 by 75 and the 300 by 250
    // interstitial for 450 by 375, while the splash asks for the whole screen.
    ViewGroup bannerAds = (ViewGroup) banner(APP, "evvatec-demo-sign").getChildAt(0);
    awaitHeard(1);
    assertTrue(page(bannerAds).contains("\",480,75,1);"));
    InterstitialAdView interstitial = interstitial();
    awaitHeard(2);
    assertEquals(450, interstitial.adContainer.getLayoutParams().width);
    splash();

    DisplayMetrics screen = activity.getResources().getDisplayMetrics();
    String[][] expected = { { "1", "480", "75" }, { "2", "450", "375" },
        { "3", "" + screen.widthPixels, "" + screen.heightPixels } };
    for (int i = 0; i < 3; i++) {
      Map<String, String> request = request(i);
      assertEquals(Arrays.asList(expected[i]),
          Arrays.asList(request.get("adspacetype"), request.get("aw"), request.get("ah")));
    }
  }

  @Test
  public void theSignCoversTheSentParametersAndTheSignKey() throws Exception {
    // A wrong sign key brings the reply what 2 with status 102, yet the request still reaches the
    // server, so its parameters can still be checked.
    banner(APP, "not-the-sign-key");
    awaitHeard(1);
    assertEquals(Arrays.asList("2 102"), heard);
    Map<String, String> request = request(0);
    // the name is signed URL-encoded, and arrives so
    assertEquals("Millionaire+Gold", request.get("appname"));
    // _@url carries the request's target inside RequestParams, as the last test shows, and must
    // not be sent as a parameter.
    assertFalse(request.containsKey("_@url"));

    // a missing value is neither sent nor signed
    new BannerAdView(activity, APP, "Millionaire", "evvatec-demo-key", "evvatec-demo-sign", null,
        BannerAdView.INLINE_SIZE_320X50, BannerAdView.DEBUG_IN_EMULATOR).setAdRequestListener(listener);
    awaitHeard(2);
    assertEquals("1 100", heard.get(1));
    assertFalse(request(1).containsKey("category"));
  }

  @Test
  public void normalRequestsAreThrottledToOneInFiveSecondsAndDebugOnesNot() throws Exception {
    BannerAdView banner = banner(APP, "evvatec-demo-sign");
    // Four requests go out, counting the banner's own, and the server sees three: one of the two
    // back-to-back normal requests falls inside the five-second window and is dropped.
    banner.adRequester.requestAd("identifying_normalRequestAd", listener);
    banner.adRequester.requestAd("identifying_normalRequestAd", listener);
    banner.adRequester.requestAd("identifying_debugRequestAd", listener);
    awaitHeard(3);
    assertEquals(3, server.requests.size());
  }

  @Test
  public void aFailedRequestHandsNullBackOnTheMainThread() throws Exception {
    RequestParams params = new RequestParams();
    params.put("_@url", server.url() + "/v2/none");
    List<String> bodies = new ArrayList<>();
    // The callback records the body only when it runs on the main thread; otherwise the marker
    // string is recorded and the assertion fails.
    HttpRequestManager.getInstance().sendRequest(params, activity,
        body -> bodies.add(Looper.myLooper() == Looper.getMainLooper() ? body : "off the main thread"));
    await(() -> !bodies.isEmpty());
    assertEquals(Arrays.asList((String) null), bodies);
  }
}
