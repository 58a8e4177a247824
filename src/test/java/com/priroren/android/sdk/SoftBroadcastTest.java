/*
 * Checks that the install of a downloaded app is reported. The test downloads the sample apk
 * through ApkDownloader.start and then delivers package-added broadcasts to the receivers the
 * manifest registers, as the system would. It expects one install request to the server, for the
 * matching package only, and after it an empty record list, a task marked finished and a deleted
 * apk.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftBroadcastTest extends SdkTestBase {
	/** What the system tells the receivers that the manifest registers for package-added. */
	void installed(String packageName) {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		// Calls onReceive directly on the test thread, so any work it posts still needs waitFor's
		// idling.
		for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
			receiver.onReceive(app, added);
		}
	}

	@Test
	public void theInstallOfADownloadedAppIsReported() throws Exception {
		startSdk();
		ApkDownloader.start(app, "141", "241", server.url() + "/files/priroren/game.apk", "Priroren Game", "prir-demo", "1");
		ApkDownloader download = AdManager.downloadTasks.get(0);
		waitFor(() -> download.downloadProgress == 100);
		File apk = new File(download.filePath);
		assertTrue(apk.exists());
		installed("com.example.other");
		// A package with no matching download leaves SoftBroadcast.appContext unset.
		assertTrue(SoftBroadcast.appContext == null);
		installed("com.example.prirorengame");
		waitFor(() -> received("install").size() == 1 && SoftBroadcast.records.isEmpty());
		assertEquals("141", received("install").get(0).getString("cms_id"));
		assertEquals("241", received("install").get(0).getString("activity_id"));
		assertEquals("prir-demo", received("install").get(0).getString("publishId"));
		assertTrue(download.downloadFinished);
		assertFalse(apk.exists());
	}
}
