/*
 * JavaScript bridge methods run on a WebView background thread, so each call becomes a message:
 * what 1 opens, 2 sends a request, 3 closes, with the string in obj.
 */
package com.mirerio.mix;

import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * The ad page's JS bridge (window.mix): hands each call to the UI thread through JsMessageHandler.
 * Made on the UI thread.
 */
final class JsObject {
    private final Handler h = new JsMessageHandler(this);

    /** Opens target, asking first where the ad's headers say so. */
    @JavascriptInterface
    public void action(String target) {
        h.obtainMessage(1, target).sendToTarget();
    }

    /** Sends url to the server. */
    @JavascriptInterface
    public void request(String url) {
        h.obtainMessage(2, url).sendToTarget();
    }

    /** Closes the ad. */
    @JavascriptInterface
    public void close() {
        // No object goes with this message; obj is null.
        h.obtainMessage(3).sendToTarget();
    }
}
