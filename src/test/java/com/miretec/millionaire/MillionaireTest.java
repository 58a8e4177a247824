/*
 * Exercises the Millionaire game activity through its static entry points and the ad mediation
 * beneath it. Creating the activity must trigger exactly one update check. The banner has to load
 * and report an impression at the bottom of the screen, and showAd toggles it. The exit dialog,
 * the rating dialog and the market links are driven by button clicks, including a configuration
 * that targets SDK 24 and has no activity to open market links. Further tests start an
 * interstitial from a non-main thread, and check that pause reaches analytics and that destroy
 * stops the mediation's own requests.
 */
package com.miretec.millionaire;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.miretec.admanager.AdManager;
import com.miretec.admanager.Ads;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class MillionaireTest extends Ads {
    private ActivityController<Millionaire> controller;
    private Millionaire game;

    @Before
    public void setUp() throws Exception {
        // The counter is static, so the check compares it before and after this creation.
        int checks = UmengUpdateAgent.checks;
        controller = Robolectric.buildActivity(Millionaire.class).setup();
        game = controller.get();
        assertEquals(checks + 1, UmengUpdateAgent.checks);
    }

    @Test
    public void startsWithTheBannerAtTheBottomAndShowAdHidesIt() throws Exception {
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The configuration request, the shown ad and the banner impression are awaited in order.
        Ads.await(server, "/admanager/config?key=YOUR_AD_SDK_KEY", 1);
        Ads.await(() -> Ads.shown(game.adView) != null);
        Ads.await(server, "/admanager/impression?key=YOUR_AD_SDK_KEY&kind=banner", 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) game.adView.getLayoutParams();
        float density = game.getResources().getDisplayMetrics().density;
        // Sizes are in dp, converted by truncation: at density 1.5 the banner is 480 by 75 px.
        assertEquals((int) (320 * density), params.width);
        assertEquals((int) (50 * density), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        // A bottom equal to the parent's height means the banner sits flush with the bottom edge.
        assertEquals(((View) game.adView.getParent()).getHeight(), game.adView.getBottom());

        // The static calls take effect on the main thread, hence the idle after each: 2 hides the
        // banner, keeping its space, and 1 shows it again.
        Millionaire.showAd(2);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, game.adView.getVisibility());
        Millionaire.showAd(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, game.adView.getVisibility());
    }

    @Test
    public void exitDialogYesEndsTheProcessNoDismisses() {
        Millionaire.showExitView();
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining closes the dialog and leaves the process alive; accepting is recorded by
        // ShadowProcess as killing it.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        Millionaire.showExitView();
        shadowOf(getMainLooper()).idle();
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void gradeAlertOffersNeverUntilAChoiceAndRateOpensTheMarket() {
        // With the check on, the neutral "never" button is offered. Declining lets the dialog be
        // offered again as a new one.
        AlertDialog checked = grade(true);
        assertEquals(View.VISIBLE, checked.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        click(checked, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog again = grade(true);
        assertNotSame(checked, again);
        click(again, DialogInterface.BUTTON_NEUTRAL);
        // The neutral button stores NEVER_RATE, after which a checked request shows nothing new:
        // the latest alert is still the old one.
        assertTrue(game.getSharedPreferences(Millionaire.GAME_PREFERENCE, Context.MODE_PRIVATE).getBoolean(Millionaire.NEVER_RATE, false));
        assertSame(again, grade(true));

        // Without the check, the dialog appears despite NEVER_RATE and has no neutral button.
        AlertDialog unchecked = grade(false);
        assertNotSame(again, unchecked);
        assertEquals(View.GONE, unchecked.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        click(unchecked, DialogInterface.BUTTON_POSITIVE);
        // Rating opens the market page for the game's own package.
        assertEquals("market://details?id=com.miretec.millionaire", shadowOf(game).getNextStartedActivity().getDataString());

        Millionaire.showMoreGame();
        assertEquals("market://details?id=com.miretec.herostd", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void checkedRateOnANewerPlatformWithNoMarketKeepsTheGameRunning() {
        newerPlatformWithNoMarket();
        // No app resolves the market link here; the preference must still be stored.
        click(grade(true), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.getSharedPreferences(Millionaire.GAME_PREFERENCE, Context.MODE_PRIVATE).getBoolean(Millionaire.NEVER_RATE, false));
    }

    @Test
    public void uncheckedRateAndMoreGamesOnANewerPlatformWithNoMarketKeepTheGameRunning() {
        newerPlatformWithNoMarket();
        // Carries no assertion: it passes if neither call throws.
        click(grade(false), DialogInterface.BUTTON_POSITIVE);
        Millionaire.showMoreGame();
    }

    /** Preferences that no other app may open, and no app that opens a market link. */
    private void newerPlatformWithNoMarket() {
        game.getApplicationInfo().targetSdkVersion = 24;
        shadowOf(game.getApplication()).checkActivities(true);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static AlertDialog grade(boolean check) {
        Millionaire.showGradeAlert(check);
        shadowOf(getMainLooper()).idle();
        // If nothing new was shown, this returns the previous alert, which the assertSame above
        // relies on.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showAnInFromTheGameThreadShowsAnInterstitial() throws Exception {
        Ads.await(server, "/admanager/config", 1);
        // showAnIn runs on its own thread; the join waits at most five seconds before the ad is
        // looked for on the main looper.
        Thread gameThread = new Thread(Millionaire::showAnIn);
        gameThread.start();
        gameThread.join(5000);
        // A null before means any showing dialog counts.
        Ads.await(() -> Ads.interstitial(game, null) != null);
        // The call list is included in the failure message, and an "onEvent:" entry must have been
        // recorded.
        assertTrue(MobclickAgent.calls.toString(), MobclickAgent.calls.stream().anyMatch(c -> c.startsWith("onEvent:")));
    }

    @Test
    public void lifecycleReachesAnalyticsAndDestroyReleasesTheAds() throws Exception {
        Ads.await(server, "/admanager/impression", 1);
        controller.pause();
        // Ads clears the calls before this class's setUp, so only the resume from setup and this
        // pause remain.
        assertEquals("[onResume, onPause]", MobclickAgent.calls.toString());
        AdManager manager = game.adView.adManager;
        controller.stop().destroy();
        // Destroy replaces the shared AdManager instance.
        assertNotSame(manager, AdManager.getInstance());
        // the mediation's own requests stop; the SDKs' background jobs (priroren's heartbeat) are theirs
        int requests = Ads.count(server, "/admanager/");
        // Two minutes of looper time and a short real sleep must add no "/admanager/" requests.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        Thread.sleep(200);
        assertEquals(requests, Ads.count(server, "/admanager/"));
    }
}
