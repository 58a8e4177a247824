/*
 * Loads a video ad in the background and reports to the ad view's handler with message codes: 1 at
 * the start, 2 when the video is prepared, and 4 on failure or timeout.
 */
package com.priroren.android.sdk;

import android.os.Message;

class AdLoadThread extends Thread{

	final VideoAdView adView;

	AdLoadThread(VideoAdView adView){
		this.adView = adView;
	}

	@Override
	public void run(){

		Message msg = new Message();
		msg.what = 1;
		this.adView.handler.sendMessage(msg);
		// Polls every 100 ms for a session id. count runs to 60 before giving up, which takes
		// about six seconds.
		int count = 0;
		while (true) {

			if (count > 60) {
				break;
			}

			if (AdConfig.sessionId.equals("")) {
				try {
					sleep(100);
				} catch (InterruptedException e) {
				}
			} else {
				// The requested size is 300 scaled by the view's scale, so a scale of 1.5 asks for
				// 450 by 450.
				this.adView.adInfo = ApiClient.getInstance().fetchVideoAd(this.adView.getContext(), this.adView.spaceId,(int) (300 * this.adView.scale), (int) (300 * this.adView.scale));
				
				if(this.adView.adInfo==null){
					msg = new Message();
					// loaded is set before each message is sent, so the handler already sees it
					// true.
					this.adView.loaded = true;
					msg.what = 4;
					this.adView.handler.sendMessage(msg);
					
					
				}else if (this.adView.prepareVideo(this.adView.adInfo.getName(), this.adView.adInfo.getCmsId(),this.adView.adInfo.getActivityId())) {
					msg = new Message();
					this.adView.loaded = true;
					msg.what = 2;
					this.adView.handler.sendMessage(msg);
				}else{
					msg = new Message();
					this.adView.loaded = true;
					msg.what = 4;
					this.adView.handler.sendMessage(msg);
				}
				

				break;
			}

			// When no session id ever appears, message 4 is sent once at count 60, and the loop
			// ends on the next check.
			if (count == 60) {
				msg = new Message();
				msg.what = 4;
				this.adView.handler.sendMessage(msg);
			}
			count++;

		}
	}	
	
}
