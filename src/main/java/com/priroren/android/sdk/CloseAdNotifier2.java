/*
 * Runs the video listener's onCloseAd on its own thread, doing nothing without a listener.
 */
package com.priroren.android.sdk;

class CloseAdNotifier2 extends Thread {
	
	final VideoAdView videoView;
	
	CloseAdNotifier2(VideoAdView owner) {
		
		super();
		videoView = owner;
	}
	
	@Override
	public void run() {
		
		if (videoView.listener != null) videoView.listener.onCloseAd();
		
	}

}
