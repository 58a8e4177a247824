/*
 * Drives the Invoker demo activity through its buttons. A subclass counts each onDisplayAd so the
 * tests can wait for banner displays. One test refreshes the banner, lets it rotate on the main
 * looper's clock, and checks that its close button asks before hiding it and that a hidden banner
 * stops rotating. The other opens the banner, interstitial and offer lists in TestModeActivity and
 * checks the ration counts and the picked network's ad. It then shows an interstitial and checks
 * that the offer button plus a pause and resume bring up nothing new.
 */
package com.miretec.admanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class InvokerTest extends Ads {
    /** Invoker, counting its display callbacks. */
    public static class CountingInvoker extends Invoker {
        int displays;

        @Override
        public void onDisplayAd() {
            super.onDisplayAd();
            // Counts after super returns, so a count also means the base callback has run.
            displays++;
        }
    }

    private ActivityController<CountingInvoker> controller;
    private CountingInvoker invoker;

    @Before
    public void setUp() throws Exception {
        // setup takes the activity through create, start and resume before each test.
        controller = Robolectric.buildActivity(CountingInvoker.class).setup();
        invoker = controller.get();
    }

    @Test
    public void refreshedBannerRotatesAndItsCloseAsksFirst() throws Exception {
        invoker.findViewById(R.id.refresh_banner_btn).performClick();
        Banner banner = Invoker.adViewLayout;
        // The refreshed banner must be the first child of the main layout.
        assertSame(banner, ((android.view.ViewGroup) invoker.findViewById(R.id.layout_main)).getChildAt(0));
        Ads.await(() -> invoker.displays == 1);
        // Two displays happen, yet only one configuration request is made.
        assertEquals(1, Ads.count(server, "/admanager/config?key=YOUR_AD_SDK_KEY"));
        // Moves the main looper's clock 30 seconds ahead so the banner's next rotation becomes
        // due; await then lets its ad arrive.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        Ads.await(() -> invoker.displays == 2);

        // The close control is the banner's last child.
        View close = banner.getChildAt(banner.getChildCount() - 1);
        close.performClick();
        // Declining keeps the banner visible, and it keeps rotating to a third display.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        Ads.await(() -> invoker.displays == 3);
        close.performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        // Confirming hides the banner entirely.
        assertEquals(View.GONE, banner.getVisibility());
        // Two minutes of looper time plus a real pause for background work still leave three
        // displays, so a closed banner does not rotate.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, invoker.displays);
    }

    private static void click(int button) {
        // Idles first so the dialog is showing, and again after the click so its handlers run.
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listButtonsRunThePickedNetworkAndTheOtherButtonsShowWhatIsThere() throws Exception {
        // The banner list has 11 rations; the fourth, by its label, is picked next.
        TestModeActivity banners = list(R.id.banner_list_btn, AdManager.BANNER, 11);
        ListView list = banners.findViewById(R.id.test_lv);
        assertEquals("Baidu", list.getItemAtPosition(3).toString());
        list.performItemClick(null, 3, 3);
        // Picking an entry finishes the list activity and runs that network in the host's banner.
        assertTrue(banners.isFinishing());
        Ads.await(() -> "Baidu ad".equals(Ads.shown(Invoker.adViewLayout)));
        Ads.await(() -> invoker.displays == 1);

        TestModeActivity interstitials = list(R.id.interstitial_list_btn, AdManager.INTERSTITIAL, 7);
        ((ListView) interstitials.findViewById(R.id.test_lv)).performItemClick(null, 0, 0);
        Ads.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("OTO ad", Ads.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ShadowDialog.getLatestDialog().dismiss();

        // The offer list starts with no rations.
        list(R.id.offer_list_btn, AdManager.OFFER, 0);

        Dialog before = ShadowDialog.getLatestDialog();
        invoker.findViewById(R.id.show_intersitial_btn).performClick();
        Ads.await(() -> Ads.interstitial(invoker, before) != null);
        // Consumed so the later null check sees only activities started after it.
        shadowOf(invoker).getNextStartedActivity(); // Mix's activity, when Mix was picked
        Dialog interstitial = ShadowDialog.getLatestDialog();
        invoker.findViewById(R.id.open_offer_btn).performClick();
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        // The offer button and a pause and resume must neither open a dialog nor start an
        // activity.
        assertSame(interstitial, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(invoker).getNextStartedActivity());
    }

    /** Presses a list button and opens the TestModeActivity it starts, once it lists its rations. */
    private TestModeActivity list(int button, int type, int rations) throws Exception {
        invoker.findViewById(button).performClick();
        // The button's intent names TestModeActivity and carries the ad kind in its "type" extra.
        Intent intent = shadowOf(invoker).getNextStartedActivity();
        assertEquals(TestModeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra("type", 0));
        // Built from that intent so the activity reads the same extra.
        TestModeActivity activity = Robolectric.buildActivity(TestModeActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.test_lv);
        // The adapter is set only once the rations are loaded, so the test waits for it.
        Ads.await(() -> list.getAdapter() != null);
        assertEquals(rations, list.getAdapter().getCount());
        return activity;
    }
}
