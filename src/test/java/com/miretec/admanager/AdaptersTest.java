package com.miretec.admanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** Each adapter gets its ad through its SDK (stand-in) or the backend; a failure goes to the next network. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest extends Ads {

    @Test
    public void eachBannerAdapterShowsItsAdAndItsFailureRollsOver() throws Exception {
        // OTO, QQ, MobiSage, Baidu, AdMob, Easou, AdFill, AdViewBID, AdViewHouse, Event
        int[] types = {7, 46, 42, 2, 1, 3, 8, 9, 10, 11};
        String[] keys = {"k", "k", "k", "k", "k", "k", "fill", "bid", "house", "getLocalClassName"};
        for (int i = 0; i < types.length; i++) {
            Banner banner = banner(Ads.ration(types[i], 100, 1, keys[i]));
            Ads.await(server, "kind=banner&type=" + types[i] + "&", 1);
            if (types[i] != 11) {
                assertNotNull(Ads.shown(banner));
            }
            int next = types[i] == 1 ? 7 : 1;
            banner = banner(Ads.ration(types[i], 100, 1, "") + "," + Ads.ration(next, 0, 2, "k"));
            Ads.await(server, "kind=banner&type=" + next + "&", 1);
            assertEquals(next == 7 ? "OTO ad" : "AdMob ad", Ads.shown(banner));
            assertEquals(0, Ads.count(server, "kind=banner&type=" + types[i] + "&"));
        }
    }

    /** A new banner in the host, after the given banner rations came from the backend. */
    private Banner banner(String rations) {
        AdManager.destroy();
        Ads.cache(rations, "", 0);
        server.requests.clear();
        Banner banner = new Banner(host);
        host.addContentView(banner, new android.view.ViewGroup.LayoutParams(-1, 100));
        return banner;
    }

    @Test
    public void eachInterstitialAdapterShowsItsAdAndItsFailureFallsBack() throws Exception {
        int[] types = {7, 42, 2, 3};
        String[] names = {"OTO", "MobiSage", "Baidu", "Easou"};
        for (int i = 0; i < types.length; i++) {
            assertEquals(names[i] + " ad", interstitial(Ads.ration(types[i], 100, 1, "k")));
            int next = types[i] == 7 ? 2 : 7;
            assertEquals(next == 7 ? "OTO ad" : "Baidu ad",
                    interstitial(Ads.ration(types[i], 100, 1, "") + "," + Ads.ration(next, 0, 2, "k")));
        }
    }

    /** Starts the ads with the given interstitial rations and shows one: the ad shown. */
    private String interstitial(String rations) throws Exception {
        AdManager.destroy();
        Ads.cache("", rations, 0);
        AdManager.getInstance().init(host, Ads.KEY);
        Ads.await(() -> !AdManager.getInstance().rations(AdManager.INTERSTITIAL).isEmpty());
        shadowOf(getMainLooper()).idle();
        Dialog before = ShadowDialog.getLatestDialog();
        InterstitialAd.show(host);
        Ads.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        return Ads.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
