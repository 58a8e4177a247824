/*
 * Loads every link clicked in the ad's WebView in that same view; returning true stops the default
 * handling.
 */
package com.priroren.android.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdWebViewClient extends WebViewClient {
	final AdDialog ad;

	AdWebViewClient(AdDialog ad) {
		this.ad = ad;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
