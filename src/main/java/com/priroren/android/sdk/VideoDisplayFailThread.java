/*
 * Reports a failed video display to the view's listener on its own thread, when a listener is set.
 */
package com.priroren.android.sdk;

class VideoDisplayFailThread extends Thread{

	final VideoAdView adView;

	VideoDisplayFailThread(VideoAdView adView){
		this.adView = adView;
	}

	@Override
	public void run(){

		if(this.adView.listener!=null){
			this.adView.listener.onDisplayAdfail();
		}
	
	}
}
