/*
 * Covers the SDK's download paths on a Robolectric activity: the app-list logo, which opens
 * applistActivity, whose row buttons download; the resume of an apk download that broke off; and
 * DownloadDialog's handling of running, installed and finished tasks. Tests either build
 * ApkDownloader tasks by hand, setting their fields directly, or let the SDK create them and read
 * them from AdManager.downloadTasks, which SdkTestBase empties before each test. nextStarted()
 * consumes the intent it returns, so a second call waits for a newly started activity.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends SdkTestBase {
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	Intent nextStarted() {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void applistViewOpensTheAppListWhoseButtonsDownload() throws Exception {
		startSdk();
		applistView logo = new applistView(activity, "prir-demo");
		activity.setContentView(logo);
		// contentLayout is filled asynchronously, so the test waits for it before tapping.
		waitFor(() -> logo.contentLayout != null);
		// A down and then an up at the same point make the tap that opens the list.
		logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent open = nextStarted();
		assertEquals("prir-demo", open.getStringExtra("adid"));
		// Builds the list activity from the very intent the logo started, so it gets the adid
		// extra.
		applistActivity list = Robolectric.buildActivity(applistActivity.class, open).setup().get();
		// The adapter and the two pending ads of the sample data arrive asynchronously.
		waitFor(() -> list.adapter != null && list.pendingAds.size() == 2);
		assertEquals(2, list.adapter.getCount());
		View row = list.adapter.getView(0, null, list.getListView());
		assertTrue(shows(row, "Priroren Game") && shows(row, "A small game"));
		find(row, Button.class).performClick(); // cpa, click mode 0: downloads at once
		waitFor(() -> AdManager.downloadTasks.size() == 1 && received("click").size() == 1);
		assertEquals("141", received("click").get(0).getString("cms_id"));
		// The task's packageName field holds the apk's URL.
		assertEquals(server.url() + "/files/priroren/game.apk", AdManager.downloadTasks.get(0).packageName);
	}

	/** Downloads game.apk again after an attempt that broke off after its first 500 bytes. */
	byte[] retried(byte[] apk) throws Exception {
		// Sets up the state of a broken-off run: the file holds the apk's first 500 bytes, and
		// downloadedBytes counts them.
		ApkDownloader task = new ApkDownloader(activity, "1", "1", "prir-demo");
		task.packageName = server.url() + "/files/priroren/game.apk";
		task.filePath = task.downloadDir + "game.apk";
		new File(task.downloadDir).mkdirs();
		Files.write(new File(task.filePath).toPath(), Arrays.copyOf(apk, 500));
		task.downloadedBytes = 500;
		// The test requires download() to return 1 for the retried run.
		assertEquals(1, new DownloadRunnable(task).download());
		// Returns the whole file as it is on disk. A resume that appended the server's full body
		// after the 500 bytes already there would leave 500 bytes too many and fail the array
		// comparison.
		return Files.readAllBytes(new File(task.filePath).toPath());
	}

	@Test
	public void aRetriedDownloadGivesTheWholeApk() throws Exception {
		byte[] apk = Files.readAllBytes(new File(AdServer.DATA, "priroren/game.apk").toPath());
		AdConfig.serverVersion = "1.0"; // no Range header
		assertArrayEquals(apk, retried(apk));
		AdConfig.serverVersion = "2.0"; // a Range header, which this server answers with the whole file
		assertArrayEquals(apk, retried(apk));
	}

	@Test
	public void theDownloadListInstallsNeitherARunningNorAnInstalledDownload() {
		// One task still below 100 percent and one finished task; a tap on either must start no
		// installer.
		ApkDownloader running = new ApkDownloader(activity, "1", "1", "prir-demo");
		running.fileName = "a.apk";
		running.downloadProgress = 40;
		ApkDownloader installed = new ApkDownloader(activity, "2", "2", "prir-demo");
		installed.downloadProgress = 100;
		installed.downloadFinished = true;
		AdManager.downloadTasks.add(running);
		AdManager.downloadTasks.add(installed);
		DownloadDialog list = new DownloadDialog(activity);
		list.show();
		// The row joins the file name, a fixed label and the percent, here 40.
		assertTrue(shows(list.adapter.getView(0, null, list.listView), "a.apk已下载40%"));
		// Taps on the running and on the installed task only show toasts; the null check below
		// confirms that neither started an activity.
		list.listView.performItemClick(null, 0, 0);
		assertEquals("请等待下载完成", ShadowToast.getTextOfLatestToast());
		list.listView.performItemClick(null, 1, 1);
		assertEquals("已安装并删除下载包", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theDownloadListInstallsAFinishedDownloadOnTap() throws Exception {
		startSdk();
		WaitingAdDialog ad = new WaitingAdDialog(activity, "prir-demo");
		ad.show();
		WaitingAdView view = find(ad.getWindow().getDecorView(), WaitingAdView.class);
		waitFor(() -> view.imageView != null);
		view.imageView.performClick(); // cpm, click mode 2: the ad's page
		AdDetailDialog page = (AdDetailDialog) ShadowDialog.getLatestDialog();
		// The page's button opens the download list and closes the page.
		find(page.getWindow().getDecorView(), Button.class).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog);
		assertFalse(page.isShowing());
		ApkDownloader download = AdManager.downloadTasks.get(0);
		// The task takes its adId from the waiting ad, 131.
		assertEquals("131", download.adId);
		assertTrue(nextStarted().getData().getPath().endsWith("/game.apk")); // the installer, once downloaded
		DownloadDialog list = (DownloadDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, list.listView.getAdapter().getCount());
		// A tap on the finished row starts the installer for the file that the task wrote.
		list.listView.performItemClick(list.adapter.getView(0, null, list.listView), 0, 0);
		assertEquals(Uri.fromFile(new File(download.filePath)), nextStarted().getData());
	}
}
