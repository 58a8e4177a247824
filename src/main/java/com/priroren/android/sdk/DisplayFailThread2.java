package com.priroren.android.sdk;

class DisplayFailThread2 extends Thread{

	final VideoAdView adView;

	DisplayFailThread2(VideoAdView adView){
		this.adView = adView;
	}

	@Override
	public void run(){

		if(this.adView.listener!=null){
			this.adView.listener.onDisplayAdfail();
		}
	
	}
}
