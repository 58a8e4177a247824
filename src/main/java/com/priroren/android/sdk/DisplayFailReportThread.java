/*
 * Tells the ad view's listener, if there is one, on a separate thread that the ad failed to
 * display.
 */
package com.priroren.android.sdk;

class DisplayFailReportThread extends Thread {
	final AdMessageHandler parent;

	DisplayFailReportThread(AdMessageHandler parent) {
		super();
		this.parent = parent;
	}

	public void run() {
		if (parent.adView.listener != null)
			parent.adView.listener.onDisplayAdfail();
	}

}
