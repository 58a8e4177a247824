/*
 * Requests one URL through MixManager.requestUrl on its own thread.
 */
package com.mirerio.mix;

final class SendThread extends Thread {
	SendThread(String url) {
		this.url = url;
	}

	private final String url;

	@Override
	public final void run() {
		MixManager.requestUrl(this.url);
	}
}
