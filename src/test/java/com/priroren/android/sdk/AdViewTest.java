package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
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
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final Recorder app = new Recorder();

	@After
	public void removeBanner() {
		activity.setContentView(new View(activity));
	}

	AdView banner() {
		startSdk();
		AdView view = new AdView(activity, "prir-demo");
		view.setListener(app);
		activity.setContentView(view);
		waitFor(() -> view.adFlipper.getChildCount() > 0);
		return view;
	}

	@Test
	public void fetchesShowsAndFlipsOnItsTimer() throws Exception {
		PrirorenHandler.data.getJSONObject("config").put("cycletime", "300");
		AdView view = banner();
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals("101", ((AdImageView) view.adFlipper.getCurrentView()).getName());
		waitFor(() -> view.adFlipper.getCurrentView() instanceof AdItemView);
		assertEquals("102", ((AdItemView) view.adFlipper.getCurrentView()).getDownloadUrl());
		waitFor(() -> received("show").size() >= 2);
		assertEquals("101", received("show").get(0).getString("cms_id"));
		assertTrue(app.events.contains("success"));
		// the next request told the server which ad had been shown
		assertEquals("101", received("adget").get(1).getJSONArray("list").getJSONObject(0).getString("cms_id"));
	}

	/** Taps the shown ad and returns the dialog it opened, then flips on to the next ad. */
	Dialog tap(AdView view) {
		ShadowDialog.reset();
		app.events.clear();
		View shown = view.adFlipper.getCurrentView();
		view.adFlipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		waitFor(() -> app.events.contains("click"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		view.handler.sendEmptyMessage(16);
		waitFor(() -> view.adFlipper.getCurrentView() != shown);
		return dialog;
	}

	@Test
	public void aTapActsOnTheAdsActionTypeAndReportsTheClick() throws Exception {
		AdView view = banner();
		AdDialog web = (AdDialog) tap(view);
		assertEquals(server.url() + "/priroren/page.html", shadowOf(web.webView).getLastLoadedUrl());
		web.dismiss();
		waitFor(() -> received("click").size() == 1);
		assertEquals("101", received("click").get(0).getString("cms_id"));

		assertNull(tap(view)); // cpa, click mode 0: the download starts at once
		ApkDownloader download = AdManager.downloadTasks.get(0);
		waitFor(() -> download.downloadProgress == 100 && shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/adarrivedownload/game.apk"));
		assertEquals(1, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertEquals("202", received("click").get(1).getString("activity_id"));

		assertTrue(shows(tap(view).getWindow().getDecorView(), "4001234567"));
		AdDialog map = (AdDialog) tap(view);
		assertEquals(server.url() + "/priroren/map.html", shadowOf(map.webView).getLastLoadedUrl());
		assertTrue(((AdDialog) tap(view)).coupon != null);
	}
}
