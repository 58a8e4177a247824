/*
 * Behaves like SendThread: it requests one URL through MixManager on a new thread, and the view
 * argument is ignored.
 */
package com.mirerio.mix;

final class UrlSendThread extends Thread {
	UrlSendThread(MIXView view, String url) {
		this.url = url;
	}

	private final String url;

	@Override
	public final void run() {
		MixManager.requestUrl(this.url);
	}
}
