package com.priroren.android.sdk;

class WebClickThread extends Thread {
    final VideoAdEventForwarder owner;

    WebClickThread(VideoAdEventForwarder videoAdEventForwarder) {
        super();
        owner = videoAdEventForwarder;
    }

    @Override
    public void run() {
        if (owner.dialog.listener != null) {
            owner.dialog.listener.onClickAd();
        }
    }
}
