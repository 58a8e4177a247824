/*
 * Tests AdManager's rules with a configuration written straight into its cache by Ads.cache, which
 * takes the banner rations, the interstitial rations and an age. load resets the AdManager
 * singleton and waits until banner rations are read, so each test starts from its own
 * configuration. TestAdapter, registered for networks 90 and 91, records each handle call and
 * fails only when told, so the tests can drive rollover by hand. The checks read picks, rollover
 * results, which adapters were handled, MobclickAgent's recorded calls and the dialogs Robolectric
 * saw.
 */
package com.miretec.admanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ListView;

import com.miretec.admanager.banner.adapters.BannerAdapter;
import com.miretec.admanager.obj.Ration;
import com.mobisage.android.MobiSageManager;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/** The rules the jobs rest on: weighted pick, rollover, stale callbacks, configuration cache. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends Ads {
    /** A banner network that answers when the test says so (networks 90 and 91). */
    public static class TestAdapter extends BannerAdapter {
        /**
         * Static and shared by every instance, so a test clears it before counting.
         */
        static final List<TestAdapter> handled = new ArrayList<TestAdapter>();

        @Override
        public void initAdapter(Banner adViewLayout, Ration ration) {
        }

        @Override
        public void handle() {
            handled.add(this);
        }

        /**
         * Reports this adapter's failure through BannerAdapter.failed, the same path any network
         * adapter takes.
         */
        void fail() {
            failed();
        }

        int type() {
            return ration.type;
        }
    }


    /** Starts the ads with KEY and waits for the configuration. */
    private AdManager load() throws Exception {
        // Dropping the singleton first makes init read the configuration cached by this test.
        AdManager.destroy();
        AdManager manager = AdManager.getInstance();
        manager.init(host, Ads.KEY);
        Ads.await(() -> !manager.rations(AdManager.BANNER).isEmpty());
        return manager;
    }

    @Test
    public void pickFollowsTheWeightsAndRolloverThePriorities() throws Exception {
        // As the assertions read them, the three rations weigh 0, 1 and 3, in priority order 90,
        // 91, 92.
        Ads.cache(Ads.ration(90, 0, 1, "a") + "," + Ads.ration(91, 1, 2, "b") + "," + Ads.ration(92, 3, 3, "c"), "", 0);
        AdManager manager = load();
        List<Ration> rations = manager.rations(AdManager.BANNER);
        int[] picks = new int[3];
        for (int i = 0; i < 4000; i++) {
            picks[rations.indexOf(manager.pick(AdManager.BANNER))]++;
        }
        assertEquals(0, picks[0]);
        // With weights 1 and 3 the expected ratio is 3; the range 2.6 to 3.4 leaves room for
        // chance over 4000 draws.
        assertTrue(picks[2] + " against " + picks[1], picks[2] > 2.6 * picks[1] && picks[2] < 3.4 * picks[1]);

        // Picks until 91 is chosen, so the rollover below starts from it.
        while (manager.pick(AdManager.BANNER) != rations.get(1)) {
        }
        // Rollover skips the picked ration and goes by priority, weight 0 included: 90, then 92,
        // then null when none is left.
        assertSame(rations.get(0), manager.rollover(AdManager.BANNER));
        assertSame(rations.get(2), manager.rollover(AdManager.BANNER));
        assertNull(manager.rollover(AdManager.BANNER));
        manager.pick(AdManager.BANNER);
        // A new pick restarts the rollover from the first priority.
        assertSame(rations.get(0), manager.rollover(AdManager.BANNER));
        manager.resetBannerRollover();
        // resetBannerRollover restarts it the same way.
        assertSame(rations.get(0), manager.rollover(AdManager.BANNER));
    }

    @Test
    public void staleFailuresAreIgnoredAndRolloversEndWhenNothingIsLeft() throws Exception {
        AdRegistry.getInstance().registerClass(90, TestAdapter.class);
        AdRegistry.getInstance().registerClass(91, TestAdapter.class);
        TestAdapter.handled.clear();
        // neither interstitial has an ad for an empty id
        Ads.cache(Ads.ration(90, 1, 1, "a") + "," + Ads.ration(91, 0, 2, "b"), Ads.ration(7, 0, 1, "") + "," + Ads.ration(2, 1, 2, ""), 0);
        load();
        // Only 90 can be picked, so the banner handles 90 first and reaches 91 only by rollover.
        new Banner(host);
        Ads.await(() -> TestAdapter.handled.size() == 1);
        TestAdapter first = TestAdapter.handled.get(0);
        first.fail();
        Ads.await(() -> TestAdapter.handled.size() == 2);
        TestAdapter second = TestAdapter.handled.get(1);
        assertEquals(91, second.type());
        // 90's second failure is stale and ignored; 91's failure leaves nothing to roll over to.
        first.fail();
        second.fail();
        // No new attempt comes within 29 s; at 30 s the banner starts over with a fresh pick,
        // which is 90 again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(2, TestAdapter.handled.size());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(90, TestAdapter.handled.get(2).type());
        // Baidu failed while loading ahead: nothing shows until asked
        assertNull(ShadowDialog.getLatestDialog());
        // asked, Baidu has nothing and OTO, which counts its show before its failure, is tried once
        InterstitialAd.show(host);
        // Runs posted tasks one at a time, at most 100, stopping once the looper is idle.
        for (int i = 0; i < 100 && !shadowOf(getMainLooper()).isIdle(); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertEquals(1, Collections.frequency(MobclickAgent.calls, "onEvent:otor"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void qqWithNoAdRollsOverOnceAndItsAnswerAfterTheCloseIsIgnored() throws Exception {
        // network 99 has no adapter: QQ, then OTO, are its rollover
        Ads.cache(Ads.ration(99, 1, 1, "") + "," + Ads.ration(46, 0, 2, "") + "," + Ads.ration(7, 0, 3, "k"), "", 0);
        List<Ration> rations = load().rations(AdManager.BANNER);
        Banner banner = new Banner(host);
        for (int i = 0; i < 100 && !shadowOf(getMainLooper()).isIdle(); i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertEquals("OTO ad", Ads.shown(banner));
        // Rotates to network 46 again and closes the banner before the looper runs, so its answer
        // comes after the close; the test passes if that idle raises nothing.
        banner.rotate(rations.get(1));
        banner.setClosed(true);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aShowEndsWhenItsAdClosesSoALaterLoadFailureShowsNoOtherAd() throws Exception {
        // Network 42 shows first, with network 7 behind it in the interstitial list.
        Ads.cache(Ads.ration(99, 1, 1, ""), Ads.ration(42, 1, 1, "k") + "," + Ads.ration(7, 0, 2, "k"), 0);
        load();
        InterstitialAd.show(host);
        shadowOf(getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("MobiSage ad", Ads.shown(shown.getWindow().getDecorView()));
        // the poster that MobiSage loads after the close gets no ad
        MobiSageManager.getInstance().initMobiSageManager(host, "");
        shown.dismiss();
        shadowOf(getMainLooper()).idle();
        // Still the same dialog: the load that failed after the close did not show the next
        // network.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aShowFromAnotherActivityIsOverThatActivityNotOverAClosedList() throws Exception {
        Ads.cache(Ads.ration(99, 1, 1, ""), Ads.ration(42, 1, 1, "k"), 0);
        Intent intent = new Intent(host, TestModeActivity.class).putExtra("type", AdManager.INTERSTITIAL);
        ActivityController<TestModeActivity> list = Robolectric.buildActivity(TestModeActivity.class, intent).setup();
        ListView networks = list.get().findViewById(R.id.test_lv);
        Ads.await(() -> networks.getAdapter() != null);
        for (int tap = 0; tap < 2; tap++) { // the first tap loads, the second shows
            networks.performItemClick(null, 0, 0);
            shadowOf(getMainLooper()).idle();
        }
        // The dialog's context leads back to the list activity that asked.
        assertSame(list.get(), activityOf(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();
        // The list activity is torn down before the Invoker asks, so the next show cannot be
        // placed over it.
        list.pause().stop().destroy();

        Invoker invoker = Robolectric.buildActivity(Invoker.class).setup().get();
        for (int press = 0; press < 2; press++) {
            invoker.findViewById(R.id.show_intersitial_btn).performClick();
            shadowOf(getMainLooper()).idle();
        }
        // Now the dialog belongs to the Invoker that pressed show.
        assertSame(invoker, activityOf(ShadowDialog.getLatestDialog()));
    }

    /**
     * Unwraps ContextWrapper bases until an Activity appears; a context that is neither fails the
     * cast.
     */
    private static Context activityOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Test
    public void configurationComesFromTheCacheWhileFreshElseFromTheBackend() throws Exception {
        String config = "/admanager/config?key=YOUR_AD_SDK_KEY";
        // The cached configuration is older than CACHE_MILLIS, so the first load asks the backend,
        // which answers with 11 banner rations.
        Ads.cache(Ads.ration(7, 1, 1, "old"), "", AdManager.CACHE_MILLIS + 1000);
        assertEquals(11, load().rations(AdManager.BANNER).size());
        assertEquals(1, Ads.count(server, config));
        // The backend's answer is now cached and fresh, so the second load sends no request.
        assertEquals(11, load().rations(AdManager.BANNER).size());
        assertEquals(1, Ads.count(server, config));

        AdTargeting.setUpdateMode(AdTargeting.UpdateMode.EVERYTIME);
        load();
        // In EVERYTIME mode every load asks the backend.
        assertEquals(2, Ads.count(server, config));
        server.stop();
        // With the server stopped, the load still ends with the 11 cached rations.
        assertEquals(11, load().rations(AdManager.BANNER).size());
    }
}
