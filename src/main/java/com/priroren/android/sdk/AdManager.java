/*
 * Static entry point. init records the publisher and starts loading the config in the background,
 * applyConfig marks the config as in, and startRefresh launches the heartbeat at most once.
 */
package com.priroren.android.sdk;

import android.content.Context;

import java.util.ArrayList;

/**
 * The SDK's start, and what its parts share: the downloads started and the banner ads seen.
 */
public class AdManager {
	/** Every download the SDK started, in the order they were started. */
	static final ArrayList<ApkDownloader> downloadTasks = new ArrayList<ApkDownloader>();
	/** The banner ads seen so far, each with its show count. */
	static final ArrayList<BannerAdInfo> adInfos = new ArrayList<BannerAdInfo>();
	static String publisherId = null;

	/**
	 * Starts the SDK for a publisher: fetches the config, whose key encrypts the later requests,
	 * then keeps the heartbeat. Call it before the ad views and dialogs.
	 */
	public static void init(Context context, String publisherId) {
		// Rebuilds the endpoint URLs so that a changed server property takes effect at this start.
		AdConfig.setServer();
		// The application context, not the one passed in, is kept in the static field, so it
		// outlives any single Activity.
		AdConfig.context = context.getApplicationContext();
		AdManager.publisherId = publisherId;
		// The publisher id doubles as clientKey, which every encrypted request sends
		// Base64-encoded as p.
		AdUtils.pid = publisherId;
		AdUtils.clientKey = publisherId;
		new ConfigLoadThread().start();
	}

	/** The config is in: the views' requests may go. */
	static void applyConfig() {
		// sessionId stays empty until this runs; afterwards it equals the publisher id.
		AdConfig.sessionId = publisherId;
	}

	/** Starts the heartbeat, once: a later start's config reaches the running one. */
	static synchronized void startRefresh() {
		// Synchronized together with the flag, so two concurrent calls still start only one
		// ConfigRefreshThread.
		if (AdConfig.refreshEnabled) {
			return;
		}
		AdConfig.refreshEnabled = true;
		new ConfigRefreshThread().start();
	}
}
