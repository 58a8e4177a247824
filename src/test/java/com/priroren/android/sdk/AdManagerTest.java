/*
 * Tests the priroren SDK's AdManager and ApiClient against the handler's static data. Starting
 * fetches the configuration, sends the pid and runs a heartbeat that a repeated startRefresh does
 * not duplicate. A heartbeat answered with "1" fetches the configuration again, and reports are
 * gated on the key, the network and the status.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.PrirorenHandler;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends SdkTestBase {
	@Test
	public void startGetsTheConfigThenKeepsTheHeartbeat() throws Exception {
		// Changed before startSdk so the first configuration fetch already carries it.
		PrirorenHandler.data.getJSONObject("config").put("heartbeattime", "300");
		startSdk();
		assertEquals("pr1r0ren", AdConfig.ENCRYPT_KEY);
		assertEquals("0120", AdConfig.rewardFlags);
		assertEquals("prir-demo", received("config").get(0).getString("pid"));
		waitFor(() -> received("heartbeat").size() >= 2);
		// Counts live ConfigRefreshThread threads.
		long heartbeats = heartbeats();
		AdManager.startRefresh(); // as a later AdManager.init does once its config is in
		// A second startRefresh must not add another heartbeat thread.
		assertEquals(heartbeats, heartbeats());
	}

	static long heartbeats() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ConfigRefreshThread).count();
	}

	@Test
	public void aHeartbeatAnsweredOneFetchesTheConfigAgain() throws Exception {
		startSdk();
		PrirorenHandler.data.put("heartbeat", "1");
		PrirorenHandler.data.getJSONObject("config").put("maxdownload", 7);
		// The call is synchronous: on return the second configuration has arrived, and its
		// maxdownload shows up as AD_DEPTH.
		ApiClient.getInstance().sendHeartbeat(app);
		assertEquals(7, AdConfig.AD_DEPTH);
		assertEquals(2, received("config").size());
	}

	@Test
	public void reportsGoOnlyUnderTheKeyOnlineAndNotForStatus0004() throws Exception {
		ApiClient api = ApiClient.getInstance();
		api.reportShow(app, "101", "201", "", "prir-demo", "1"); // no key yet: the server can't read it
		startSdk();
		// A report with status "0004" must not be sent.
		api.reportShow(app, "101", "201", "", "prir-demo", "0004");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the report is dropped and fetchAd returns null.
		shadowOf(cm).setActiveNetworkInfo(null);
		api.reportShow(app, "101", "201", "", "prir-demo", "1");
		assertNull(api.fetchAd(app, "prir-demo"));
		shadowOf(cm).setActiveNetworkInfo(network);
		api.reportShow(app, "102", "202", "7", "prir-demo", "1");
		// Of the four reports, only the last arrives, carrying its cms_id and playTime.
		assertEquals(1, received("show").size());
		assertEquals("102", received("show").get(0).getString("cms_id"));
		assertEquals("7", received("show").get(0).getString("playTime"));
		// The offline fetchAd made no "adget" request.
		assertEquals(0, received("adget").size());
	}
}
