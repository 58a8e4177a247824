/*
 * Shared setup for the SDK tests: one loopback AdServer per test class, and before each test a
 * reset of the SDK's static state and the server's sample data, so that no test sees another's
 * ads, downloads or session. startSdk() calls AdManager.init and blocks until a session id
 * arrives. waitFor() is how every test waits for the SDK's background work: it pumps the paused
 * main looper between polls. shows(), find() and received() read the view tree and the requests
 * the server decoded, and Recorder logs the listener callbacks.
 */
package com.priroren.android.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import adserver.AdServer;
import adserver.PrirorenHandler;

/** The stand-in server, a device id, mounted storage and the SDK started for "prir-demo". */
abstract class SdkTestBase {
	static AdServer server;
	final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() throws IOException {
		server = AdServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void reset() throws Exception {
		// Reloads server.json for every test, since tests edit PrirorenHandler.data in place.
		PrirorenHandler.data = new JSONObject(AdServer.text("priroren/server.json"));
		PrirorenHandler.received.clear();
		AdManager.downloadTasks.clear();
		AdManager.adInfos.clear();
		SoftBroadcast.records.clear();
		SoftBroadcast.appContext = null;
		// startSdk() waits for this to stop being empty, so it must be reset here; otherwise the
		// wait would pass before the new config arrives.
		AdConfig.sessionId = "";
		AdConfig.ENCRYPT_KEY = "";
		AdSize.screenWidth = 0;
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopHeartbeat() {
		// Switches the SDK's refresh off. The final idle then runs whatever is already queued,
		// including work posted by the dialog dismissals.
		AdConfig.refreshEnabled = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the SDK as an app does, and waits for its config. */
	void startSdk() {
		AdManager.init(app, "prir-demo");
		waitFor(() -> !AdConfig.sessionId.equals(""));
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms and idles the main looper on each round, so that callbacks posted by
		// background threads run on the test thread.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle runs what the step that met the condition posted, so the test sees it
		// settled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the view or one inside it shows the text. */
	static boolean shows(View view, String text) {
		// Only a TextView whose whole text equals the given text counts; a substring does not.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The first view of the type in the tree, depth first. */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Keeps what the app hears. */
	static class Recorder implements AdEventListener {
		/**
		 * Synchronized because SDK callbacks write to the list while waitFor polls read it.
		 */
		final List<String> events = java.util.Collections.synchronizedList(new ArrayList<String>());

		public void onClickAd() {
			events.add("click");
		}

		public void onCloseAd() {
			events.add("close");
		}

		public void onDisplayAdfail() {
			events.add("fail");
		}

		public void onDisplayAdsuccess(int width, int height) {
			events.add("success");
		}
	}

	/** The requests the server got, decoded, of the given fun. */
	static List<JSONObject> received(String fun) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		// Locks the server's list while copying from it, since the server's thread adds requests
		// during tests.
		synchronized (PrirorenHandler.received) {
			for (JSONObject request : PrirorenHandler.received) {
				if (request.optString("fun").equals(fun)) {
					list.add(request);
				}
			}
		}
		return list;
	}
}
