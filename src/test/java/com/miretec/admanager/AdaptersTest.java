/*
 * Runs each ad network's adapter through the mediation, one network type at a time, first for
 * banners and then for interstitials. Each case clears the mediation, caches a backend
 * configuration holding only the rations under test, and then builds a banner or shows an
 * interstitial. It then checks what appeared through the server's request log and the views. A
 * second pass gives the same type an empty key and adds a weight-0, priority-2 ration of another
 * type, and expects that other type's ad. The server, host activity and per-test reset come from
 * Ads.
 */
package com.miretec.admanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Each adapter gets its ad through its SDK (stand-in) or the backend; a failure goes to the next network. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest extends Ads {
    /** Evvatec's ration: app 1001 with its key and sign key. */
    private static final String EVVATEC = "{\"type\":4,\"name\":\"Evvatec\",\"weight\":100,\"priority\":1,\"key\":\"1001\","
            + "\"key2\":\"evvatec-demo-key\",\"key3\":\"evvatec-demo-sign\"}";

    /**
     * For each type, a keyed ration must produce one banner request of that type and, except for
     * type 11, a visible ad. The same type with an empty key must then yield the fallback's ad and
     * no request of its own type.
     */
    @Test
    public void eachBannerAdapterShowsItsAdAndItsFailureRollsOver() throws Exception {
        // OTO, QQ, MobiSage, Baidu, AdMob, Easou, Evvatec, AdFill, AdViewBID, AdViewHouse, Event
        int[] types = {7, 46, 42, 2, 1, 3, 4, 8, 9, 10, 11};
        // Index-aligned with types; the null slot is type 4, whose ration is the EVVATEC constant
        // rather than one built from a key.
        String[] keys = {"k", "k", "k", "k", "k", "k", null, "fill", "bid", "house", "getLocalClassName"};
        for (int i = 0; i < types.length; i++) {
            Banner banner = banner(types[i] == 4 ? EVVATEC : Ads.ration(types[i], 100, 1, keys[i]));
            // The trailing "&" keeps type 1 from matching type 10: count appends "&" to each
            // request, so "…type=10" becomes "…type=10&", which does not contain "type=1&".
            Ads.await(server, "kind=banner&type=" + types[i] + "&", 1);
            if (types[i] != 11) {
                assertNotNull(Ads.shown(banner));
            }
            // The fallback must be a different type, or its own banner request would be counted as
            // the failed type's and break the zero-count check below. Type 1 therefore falls to 7,
            // and every other type falls to 1.
            int next = types[i] == 1 ? 7 : 1;
            // The first ration has an empty key and priority 1; the second has weight 0 and
            // priority 2, so its ad is expected only by rolling over from the first.
            banner = banner(Ads.ration(types[i], 100, 1, "") + "," + Ads.ration(next, 0, 2, "k"));
            Ads.await(server, "kind=banner&type=" + next + "&", 1);
            assertEquals(next == 7 ? "OTO ad" : "AdMob ad", Ads.shown(banner));
            // The failed adapter must have sent no banner request under its own type; only the
            // fallback's request counts.
            assertEquals(0, Ads.count(server, "kind=banner&type=" + types[i] + "&"));
        }
    }

    @Test
    public void tappingTheHouseAdWithNoMarketAppKeepsTheApp() throws Exception {
        Banner banner = banner(Ads.ration(10, 100, 1, "house"));
        Ads.await(() -> "image".equals(Ads.shown(banner)));
        // With checkActivities on, Robolectric throws when startActivity has no matching activity,
        // so the test passes only if the click does not start an unresolvable intent.
        shadowOf(host.getApplication()).checkActivities(true);
        View ad = banner;
        // Walks down the first children to the innermost view, the one that takes the tap.
        while (ad instanceof ViewGroup) {
            ad = ((ViewGroup) ad).getChildAt(0);
        }
        ad.performClick();
    }

    /** A new banner in the host, after the given banner rations came from the backend. */
    private Banner banner(String rations) {
        // Destroying first makes the new banner read the freshly cached configuration, and
        // clearing the requests leaves only this banner's traffic in the counts.
        AdManager.destroy();
        Ads.cache(rations, "", 0);
        server.requests.clear();
        Banner banner = new Banner(host);
        host.addContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        return banner;
    }

    @Test
    public void eachInterstitialAdapterShowsItsAdAndItsFailureFallsBack() throws Exception {
        // OTO, MobiSage, Baidu, Easou, Evvatec, Mix, Zhixun (priroren)
        int[] types = {7, 42, 2, 3, 4, 5, 6};
        // Index-aligned with types; type 4 again uses EVVATEC in place of a key.
        String[] keys = {"k", "k", "k", "k", null, "interstitial", "prir-demo"};
        // Expected results follow Ads.interstitial: "web" for a WebView-based view, an activity's
        // short class name when one was started, and "image" for a served image.
        String[] ads = {"OTO ad", "MobiSage ad", "Baidu ad", "Easou ad", "web", "com.mirerio.mix.MIXViewActivity", "image"};
        for (int i = 0; i < types.length; i++) {
            assertEquals(ads[i], interstitial(types[i] == 4 ? EVVATEC : Ads.ration(types[i], 100, 1, keys[i])));
            // Type 7 falls back to 2 and all others fall back to 7, so the fallback is never the
            // type that failed.
            int next = types[i] == 7 ? 2 : 7;
            assertEquals(next == 7 ? "OTO ad" : "Baidu ad",
                    interstitial(Ads.ration(types[i], 100, 1, "") + "," + Ads.ration(next, 0, 2, "k")));
        }
    }

    /** Starts the ads with the given interstitial rations and shows one: the ad shown. */
    private String interstitial(String rations) throws Exception {
        // Age 0 marks the cached interstitial rations as a fresh backend answer; the banner list
        // stays empty.
        AdManager.destroy();
        Ads.cache("", rations, 0);
        AdManager.getInstance().init(host, Ads.KEY);
        Ads.await(() -> !AdManager.getInstance().rations(AdManager.INTERSTITIAL).isEmpty());
        // Only rations with the "prir-demo" key wait for that SDK's session; every other case
        // passes this wait at once.
        Ads.await(() -> !rations.contains("prir-demo") || prirorenConfigured());
        shadowOf(getMainLooper()).idle();
        // The dialog already showing is recorded so Ads.interstitial counts only a newer one.
        Dialog before = ShadowDialog.getLatestDialog();
        InterstitialAd.show(host);
        // A one-element array lets the lambda hand back the ad it found.
        String[] ad = {null};
        Ads.await(() -> (ad[0] = Ads.interstitial(host, before)) != null);
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Consumes the started activity, because Ads.interstitial only peeks at it; otherwise the
        // next call would still see this one's activity.
        shadowOf(host).getNextStartedActivity();
        return ad[0];
    }

    /**
     * Whether priroren's SDK has its config: its head ad waits for it by SystemClock.sleep, which
     * Robolectric does not run in real time.
     */
    private static boolean prirorenConfigured() {
        try {
            // An empty sessionId means the SDK has no config yet. A reflection failure becomes an
            // AssertionError, so the test fails instead of waiting.
            return !"".equals(Ads.field("com.priroren.android.sdk.AdConfig", "sessionId").get(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
