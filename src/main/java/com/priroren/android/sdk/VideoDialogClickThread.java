/*
 * Forwards an ad click to the dialog's own listener on a separate thread, and skips it when the
 * dialog has no listener.
 */
package com.priroren.android.sdk;

class VideoDialogClickThread extends Thread {
    final VideoAdEventForwarder owner;

    VideoDialogClickThread(VideoAdEventForwarder videoAdEventForwarder) {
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
