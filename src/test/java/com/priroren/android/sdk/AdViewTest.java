/*
 * Drives AdView, the flipping banner, on a Robolectric activity against the loopback ad server
 * that SdkTestBase starts, and checks which ads it fetches and shows, what a tap opens or
 * downloads, and what it reports. banner() starts the SDK, attaches a view with a Recorder
 * listener and waits for the first ad. tap() and downloadAd() build on it: they flip with handler
 * message 16 and then wait until the flipper's current view changes. Tests edit the server's
 * sample data through PrirorenHandler.data before the banner fetches, and they set
 * AdConfig.rewardFlags after the flip, when the next tap reads it.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adserver.PrirorenHandler;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest extends SdkTestBase {
	/**
	 * Each test gets its own instance, so each test gets a fresh activity that is already set up.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final Recorder app = new Recorder();

	@After
	public void removeBanner() {
		// Replacing the content detaches the banner, so one test's view stops acting on the
		// activity; as aBannerTakenOffTheScreenFetchesNoMoreAds checks, a detached banner also
		// stops fetching.
		activity.setContentView(new View(activity));
	}

	AdView banner() {
		startSdk();
		AdView view = new AdView(activity, "prir-demo");
		view.setListener(app);
		activity.setContentView(view);
		// Returns only once the flipper holds an ad view, so callers can read getCurrentView() at
		// once.
		waitFor(() -> view.adFlipper.getChildCount() > 0);
		return view;
	}

	@Test
	public void fetchesShowsAndFlipsOnItsTimer() throws Exception {
		// A cycletime of 300 lets the timer flip to the second ad while waitFor is still polling.
		// It is set before banner() starts the SDK and fetches the config that carries it.
		PrirorenHandler.data.getJSONObject("config").put("cycletime", "300");
		AdView view = banner();
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals("101", ((AdImageView) view.adFlipper.getCurrentView()).getCmsId());
		// The timer replaces the first ad, an AdImageView with cms id 101, by an AdItemView with
		// cms id 102.
		waitFor(() -> view.adFlipper.getCurrentView() instanceof AdItemView);
		assertEquals("102", ((AdItemView) view.adFlipper.getCurrentView()).getCmsId());
		// Show reports reach the server asynchronously, so the test waits for two before it reads
		// the first.
		waitFor(() -> received("show").size() >= 2);
		assertEquals("101", received("show").get(0).getString("cms_id"));
		assertTrue(app.events.contains("success"));
		// the banner's size for this screen (320 px wide, portrait) went with the request
		assertEquals("0", received("adget").get(1).getString("screen"));
		assertEquals("53", received("adget").get(1).getString("height"));
		// the next request told the server which ad had been shown
		assertEquals("101", received("adget").get(1).getJSONArray("list").getJSONObject(0).getString("cms_id"));
	}

	/** Taps the shown ad and returns the dialog it opened, then flips on to the next ad. */
	Dialog tap(AdView view) {
		// Clearing earlier dialogs and events makes getLatestDialog() return null when the tap
		// opens nothing, which the cpa tap in aTapActsOnTheAdsActionTypeAndReportsTheClick relies
		// on.
		ShadowDialog.reset();
		app.events.clear();
		View shown = view.adFlipper.getCurrentView();
		view.adFlipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		waitFor(() -> app.events.contains("click"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Flips by hand instead of waiting for the timer, so each call moves exactly one ad on in
		// the server's list.
		view.handler.sendEmptyMessage(16);
		waitFor(() -> view.adFlipper.getCurrentView() != shown);
		return dialog;
	}

	/** Flips on to the download ad (the second) with the given click modes. */
	AdView downloadAd(String clickModes) {
		AdView view = banner();
		View shown = view.adFlipper.getCurrentView();
		view.handler.sendEmptyMessage(16);
		waitFor(() -> view.adFlipper.getCurrentView() != shown);
		// Holds one click-mode digit per charge type. The tests vary only the first digit, between
		// 1 and 2, for this download ad.
		AdConfig.rewardFlags = clickModes;
		return view;
	}

	@Test
	public void clickModeOneShowsADownloadButtonAndTwoTheAdsPage() {
		AdView view = downloadAd("1000");
		// Mode 1: the first tap only reveals the download button, and no task exists until the
		// button is clicked.
		assertEquals(View.GONE, view.downloadButton.getVisibility());
		view.adFlipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.VISIBLE, view.downloadButton.getVisibility());
		assertTrue(AdManager.downloadTasks.isEmpty());
		view.downloadButton.performClick();
		waitFor(() -> AdManager.downloadTasks.size() == 1 && view.clickEnabled);
		// tapped again while it downloads: the download list
		AdConfig.rewardFlags = "2000";
		view.adFlipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// While a download of this ad runs, a mode-2 tap opens the download list instead of the
		// ad's page, and it starts no second task.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
		assertEquals(1, AdManager.downloadTasks.size());

		ShadowDialog.getLatestDialog().dismiss();
		// With the task list empty again, the same mode-2 tap opens the ad's page in an
		// AdDetailDialog.
		AdManager.downloadTasks.clear();
		view.adFlipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		AdDetailDialog page = (AdDetailDialog) ShadowDialog.getLatestDialog();
		assertEquals(server.url() + "/priroren/page.html", shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(AdManager.downloadTasks.isEmpty());
		// Reset, so the null check below sees only a dialog from this last tap.
		ShadowDialog.reset();
		AdConfig.rewardFlags = "20"; // modes for fewer than four charge types: a tap does nothing
		view.adFlipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theDownloadAdsButtonShowsItsDownloadsState() {
		AdView view = downloadAd("1000");
		BannerAdInfo ad = view.adInfo;
		ApkDownloader download = new ApkDownloader(activity, "102", "202", "prir-demo");
		// A task whose packageName is the ad's preview URL counts as this ad's download. Each
		// message 1 makes the view re-read it: below 100 a progress bar replaces the button, at
		// 100 the button shows the complete drawable, and once the task is finished it shows the
		// install drawable.
		download.packageName = ad.getAdPreviewUrl();
		AdManager.downloadTasks.add(download);
		download.downloadProgress = 40;
		view.handler.sendEmptyMessage(1);
		waitFor(() -> view.progressBar.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view.downloadButton.getVisibility());
		download.downloadProgress = 100;
		view.handler.sendEmptyMessage(1);
		waitFor(() -> view.downloadButton.getBackground() == view.completeDrawable);
		download.downloadFinished = true;
		view.handler.sendEmptyMessage(1);
		waitFor(() -> view.downloadButton.getBackground() == view.installDrawable);
		assertEquals(View.VISIBLE, view.downloadButton.getVisibility());
	}

	@Test
	public void aBannerTakenOffTheScreenFetchesNoMoreAds() {
		AdView view = banner();
		// Detaches the banner before counting, so any adget request that came afterwards would
		// show in the count.
		activity.setContentView(new View(activity));
		int fetched = received("adget").size();
		// Calls run() on the test thread rather than starting a thread, so the loader has finished
		// when the count is compared.
		new AdLoaderThread(view).run(); // a loader started just before the banner went
		assertEquals(fetched, received("adget").size());
	}

	@Test
	public void withNoNewAdTheBannerShowsASeenOneAgainUnreported() throws Exception {
		AdView view = banner();
		// An empty adget list for the space makes the next fetch return no new ad.
		PrirorenHandler.data.getJSONObject("spaces").getJSONObject("prir-demo").put("adget", new org.json.JSONArray());
		View shown = view.adFlipper.getCurrentView();
		view.handler.sendEmptyMessage(16);
		waitFor(() -> view.adFlipper.getCurrentView() != shown);
		assertEquals("101", ((AdImageView) view.adFlipper.getCurrentView()).getCmsId());
		assertFalse(view.adInfo.adEnabled); // so its show is not reported again
	}

	@Test
	public void aTapActsOnTheAdsActionTypeAndReportsTheClick() throws Exception {
		// Each tap flips on in the server's order: a web page, a cpa download, a phone number, a
		// map page and then a coupon.
		AdView view = banner();
		AdDialog web = (AdDialog) tap(view);
		assertEquals(server.url() + "/priroren/page.html", shadowOf(web.webView).getLastLoadedUrl());
		web.dismiss();
		// The click report reaches the server asynchronously.
		waitFor(() -> received("click").size() == 1);
		assertEquals("101", received("click").get(0).getString("cms_id"));

		assertNull(tap(view)); // cpa, click mode 0: the download starts at once
		ApkDownloader download = AdManager.downloadTasks.get(0);
		// Waits both for the whole file and for the install intent that follows it, before the
		// intent is read.
		waitFor(() -> download.downloadProgress == 100 && shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/adarrivedownload/game.apk"));
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification posted under this download's id carries the completion ticker text.
		assertEquals("下载完成", shadowOf(notifications).getNotification(download.notificationId).tickerText);
		// The second click report belongs to the download ad and carries its activity id, 202.
		assertEquals("202", received("click").get(1).getString("activity_id"));

		assertTrue(shows(tap(view).getWindow().getDecorView(), "4001234567"));
		AdDialog map = (AdDialog) tap(view);
		assertEquals(server.url() + "/priroren/map.html", shadowOf(map.webView).getLastLoadedUrl());
		assertTrue(((AdDialog) tap(view)).coupon != null);
	}
}
