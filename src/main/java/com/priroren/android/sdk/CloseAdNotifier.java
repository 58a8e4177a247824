/*
 * Calls the video ad listener's onCloseAd on this background thread if one is set.
 */
package com.priroren.android.sdk;

class CloseAdNotifier extends Thread {
	
	final VideoAdView videoView;
	
	CloseAdNotifier(VideoAdView owner) {
		
		super();
		videoView = owner;
	}
	
	@Override
	public void run() {
		
		if (videoView.listener != null) videoView.listener.onCloseAd();
		
	}

}
