/*
 * Loads every link clicked in the detail dialog's WebView in that same view; returning true stops
 * the default handling.
 */
package com.priroren.android.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DialogWebViewClient extends WebViewClient {
  final AdDetailDialog dialog;

  DialogWebViewClient(AdDetailDialog dialog) {
    this.dialog = dialog;
  }

  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    view.loadUrl(url);
    return true;
  }
}
