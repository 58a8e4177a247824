/*
 * Static settings shared by the whole SDK, with no instances. The class initializer builds every
 * endpoint URL from one base, and setServer rebuilds them. The other fields start at neutral
 * defaults and are filled when a config response is applied; the heartbeat may overwrite some of
 * them later.
 */
package com.priroren.android.sdk;

import android.content.Context;

/**
 * The SDK's settings: the server's URLs and what the config request brings (the DES key of later
 * requests, the click modes, the heartbeat interval, ...).
 */
class AdConfig {
	/** Base URL of the ad server, ending in "/": system property priroren.server. */
	static final String DEFAULT_SERVER = "http://sdk.priroren.example/";

	/**
	 * Each endpoint is the base with a fixed path appended, so with base B, CONFIG_URL is B
	 * followed by config. All are null until setServer runs.
	 */
	static String CONFIG_URL, HEAD_AD_URL, AD_URL, INSTALL_URL, SHOW_URL, CLICK_URL, VIDEO_AD_URL,
			WAITING_AD_URL, APP_LIST_URL, HEARTBEAT_URL;

	static {
		// Runs on first use of the class, so the URLs are set before any request reads them.
		setServer();
	}

	/** Reads the server setting; AdManager.init reads it again at each start. */
	static void setServer() {
		// The property is read at every call and the base is concatenated as is, so it must end
		// with a slash.
		String base = System.getProperty("priroren.server", DEFAULT_SERVER);
		CONFIG_URL = base + "config";
		HEAD_AD_URL = base + "headadget";
		AD_URL = base + "adget";
		INSTALL_URL = base + "install";
		SHOW_URL = base + "show";
		CLICK_URL = base + "click";
		VIDEO_AD_URL = base + "videoadget";
		WAITING_AD_URL = base + "waitingadget";
		APP_LIST_URL = base + "applistadget";
		HEARTBEAT_URL = base + "heartbeat";
	}

	/** The banner request sends the ads seen so far, with their show counts. */
	static final boolean SEND_AD_LIST = true;

	/** The config's "key": the DES key of every request after the config one. */
	static String ENCRYPT_KEY = "";
	/** The config's "maxdownload". */
	static int AD_DEPTH = 0;
	/** The config's "cycletime": how long each banner ad shows, in ms. */
	static int AD_WEIGHT = 0;
	/** The config's "heartbeattime", in ms. */
	static int refreshInterval = 0;
	/** The config's "push". */
	static boolean b_PUSHADD_AUTOINSTALL = false;
	/** The config's "webversion"; "1.0" (or none) downloads without a Range header. */
	static String serverVersion = "";
	/** The config's "canshow". */
	static boolean closeable = false;
	/**
	 * The config's "clicktype": one digit for each of cpa, cpc, cpm and cps; 0 downloads at once, 1
	 * shows a download button, 2 opens the ad's page.
	 */
	static String rewardFlags = null;

	/** Set once the config is applied: requests wait for it. */
	static String sessionId = "";
	/**
	 * Set by AdManager.startRefresh so that the heartbeat thread starts once per process.
	 */
	static boolean refreshEnabled = false;
	/**
	 * The application context stored by AdManager.init; null until then.
	 */
	static Context context = null;

	/** Whether an ad's dialog is open. */
	static boolean dialogShown = false;
	/** Whether the app list has just started a download. */
	static boolean downloading = false;

	static void setDialogShown(boolean shown) {
		dialogShown = shown;
	}

	static void setDownloading(boolean started) {
		downloading = started;
	}
}
