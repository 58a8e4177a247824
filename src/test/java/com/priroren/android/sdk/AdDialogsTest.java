/*
 * Tests the priroren SDK's ad dialogs and views against the test server, using the SdkTestBase
 * helpers startSdk, waitFor, received and find. A Recorder listener collects events such as
 * "success", "click", "close" and "fail". received returns the reports the server got of a given
 * kind, which are checked by their cms_id. Each test runs against a fresh activity and recorder.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdDialogsTest extends SdkTestBase {
	/**
	 * Initialized per test instance, so every test gets its own activity and event list.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final Recorder app = new Recorder();

	/**
	 * The dialog's decor view is the root that find searches.
	 */
	static View content(Dialog dialog) {
		return dialog.getWindow().getDecorView();
	}

	@Test
	public void headAdShowsItselfWhenReadyAndTellsOfClickAndClose() throws Exception {
		startSdk();
		HeadAdDialog dialog = new HeadAdDialog(activity, "prir-demo");
		dialog.setListener(app);
		// The head ad is never shown explicitly; it shows itself once it has loaded. One "show"
		// report is expected.
		waitFor(() -> dialog.isShowing() && app.events.contains("success") && received("show").size() == 1);
		assertEquals("111", received("show").get(0).getString("cms_id"));
		// A tap on the image reports the click, closes the head ad and opens an AdDialog loading
		// the server's page.
		find(content(dialog), ImageView.class).performClick();
		waitFor(() -> app.events.contains("click"));
		assertFalse(dialog.isShowing());
		AdDialog page = (AdDialog) ShadowDialog.getLatestDialog();
		assertEquals(server.url() + "/priroren/page.html", shadowOf(page.webView).getLastLoadedUrl());

		HeadAdDialog second = new HeadAdDialog(activity, "prir-demo");
		second.setListener(app);
		waitFor(second::isShowing);
		// The second head ad is closed through its ImageButton instead.
		find(content(second), ImageButton.class).performClick();
		waitFor(() -> app.events.contains("close"));
		assertFalse(second.isShowing());
	}

	@Test
	public void waitingAdShowsItsImageAndTellsOfClickAndClose() throws Exception {
		startSdk();
		WaitingAdDialog dialog = new WaitingAdDialog(activity, "prir-demo");
		dialog.setListener(app);
		dialog.show();
		waitFor(() -> app.events.contains("success") && received("show").size() == 1);
		// The image must have a drawable before it is tapped.
		WaitingAdView view = find(content(dialog), WaitingAdView.class);
		assertTrue(view.imageView.getDrawable() != null);
		assertEquals("131", received("show").get(0).getString("cms_id"));
		AdConfig.rewardFlags = "0000"; // a tap reports the click and closes
		view.imageView.performClick();
		waitFor(() -> app.events.contains("click") && app.events.contains("close"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void videoAdPlaysItsVideoAndTellsOfDisplayClickAndClose() throws Exception {
		startSdk();
		VideoAdDialog dialog = new VideoAdDialog(activity, "prir-demo");
		dialog.setListener(app);
		dialog.show();
		VideoAdView view = find(content(dialog), VideoAdView.class);
		waitFor(() -> view.videoView != null);
		// The download is checked by its file name in videosDir and its exact byte length.
		File video = new File(view.videosDir, "121_221.mp4");
		assertEquals(video.getPath(), shadowOf(view.videoView).getVideoPath());
		assertEquals(2139, video.length());
		view.closeButton.performClick();
		// Closing the video yields both success and close, along with a "show" report.
		waitFor(() -> app.events.contains("success") && app.events.contains("close"));
		assertEquals("121", received("show").get(0).getString("cms_id"));
		assertFalse(dialog.isShowing());

		VideoAdDialog second = new VideoAdDialog(activity, "prir-demo");
		second.setListener(app);
		second.show();
		VideoAdView again = find(content(second), VideoAdView.class);
		waitFor(() -> again.videoView != null);
		// Cleared so the wait below cannot be met by the first dialog's events.
		app.events.clear();
		again.performClick();
		waitFor(() -> app.events.contains("click") && app.events.contains("close"));
	}

	@Test
	public void aFailedFetchTellsOfTheFailure() {
		startSdk();
		// One recorder per ad kind, so each failure is traced to its own ad.
		Recorder head = new Recorder(), waiting = new Recorder(), video = new Recorder(), banner = new Recorder();
		new HeadAdDialog(activity, "prir-none").setListener(head);
		WaitingAdDialog waitingDialog = new WaitingAdDialog(activity, "prir-none");
		waitingDialog.setListener(waiting);
		VideoAdDialog videoDialog = new VideoAdDialog(activity, "prir-none");
		videoDialog.setListener(video);
		new AdView(activity, "prir-none").setListener(banner);
		waitFor(() -> head.events.contains("fail") && waiting.events.contains("fail") && video.events.contains("fail")
				&& banner.events.contains("fail"));
		// The four kinds together must have made exactly four fetch requests, one per failed ad.
		assertEquals(4, received("headadget").size() + received("waitingadget").size() + received("videoadget").size()
				+ received("adget").size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCouponArrivesOffTheMainThreadAndALinkOfNoImageShowsNone() {
		// NATIVE graphics decode real bitmaps, so the coupon image can produce a result.
		AdDialog dialog = new AdDialog(activity, "coupons", server.url() + "/files/priroren/coupon.png", "151", "251", "prir-demo", "1");
		assertNull(dialog.coupon); // not fetched on the main thread
		waitFor(() -> dialog.coupon != null);
		// A relative image link carries no assertion: it must not throw.
		new AdDialog(activity, "coupons", "coupon.png", "151", "251", "prir-demo", "1");
		// A link to an HTML page gives no image.
		assertNull(applistActivity.loadImage(server.url() + "/priroren/page.html", "111", "211"));
	}
}
