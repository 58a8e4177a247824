/*
 * Calls the listener's onDisplayAdfail on this background thread; the listener is read when the
 * thread runs, not when it is built.
 */
package com.priroren.android.sdk;

class DisplayFailNotifier extends Thread {
	
	final AdMessageHandler owner;
	
	DisplayFailNotifier(AdMessageHandler adMessageHandler) {
		
		super();
		owner = adMessageHandler;
	}

	@Override
	public void run() {
		
		if ((owner.adView.listener != null)) owner.adView.listener.onDisplayAdfail();
	}

}
