package com.priroren.android.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.PrirorenHandler;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends SdkTestBase {
	@Test
	public void startGetsTheConfigThenKeepsTheHeartbeat() throws Exception {
		PrirorenHandler.data.getJSONObject("config").put("heartbeattime", "300");
		startSdk();
		assertEquals("pr1r0ren", AdConfig.ENCRYPT_KEY);
		assertEquals("0120", AdConfig.rewardFlags);
		assertEquals("prir-demo", received("config").get(0).getString("pid"));
		waitFor(() -> received("heartbeat").size() >= 2);
	}
}
