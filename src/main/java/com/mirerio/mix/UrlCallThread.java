/*
 * Runs one URL request through AdNetwork on its own background thread.
 */
package com.mirerio.mix;

final class UrlCallThread extends Thread {

    private final String url;

    UrlCallThread(AdLoader adLoader, String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        AdNetwork.requestUrl(this.url);
    }
}
