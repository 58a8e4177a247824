/*
 * Implemented by the host app. Views and dialogs keep a single instance, which may be null, and
 * check it before each call.
 */
package com.priroren.android.sdk;

/**
 * What an ad view or dialog tells the app: a click, a close, a failed or a successful display (with
 * the shown size in pixels). The SDK may call it from a background thread.
 */
public interface AdEventListener {
	void onClickAd();

	void onCloseAd();

	void onDisplayAdfail();

	void onDisplayAdsuccess(int width, int height);
}
