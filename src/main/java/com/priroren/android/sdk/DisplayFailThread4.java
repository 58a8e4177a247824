package com.priroren.android.sdk;

class DisplayFailThread4 extends Thread {
    final AdMessageHandler handler;

    DisplayFailThread4(AdMessageHandler handler2) {
        super();
        handler = handler2;
    }

    @Override
    public void run() {
        if (handler.adView.listener != null) {
            handler.adView.listener.onDisplayAdfail();
        }
    }
}
