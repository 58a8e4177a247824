/*
 * Reports a failed display to the ad view's listener from its own thread, and drops the call when
 * no listener is set.
 */
package com.priroren.android.sdk;

class ImageDisplayFailThread extends Thread {
    final AdMessageHandler handler;

    ImageDisplayFailThread(AdMessageHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.adView.listener != null) {
            handler.adView.listener.onDisplayAdfail();
        }
    }
}
