/*
 * Sets the AdView drawable's offsetX to -180, then sends message 153 to the AdView handler
 * thirteen times, 100 ms apart.
 */
package com.priroren.android.sdk;

class AdSlideThread extends Thread {

	AdSlideThread(AdMessageHandler owner) {
		this.owner = owner;
	}

	final AdMessageHandler owner;
	
	public void run() {
		this.owner.adView.drawable.offsetX = -180;
		for (int i=0; i<13; i++){		
			this.owner.adView.handler.sendEmptyMessage(153);			
			// An interrupt is only logged, and the loop keeps sending.
			try{	sleep(100);		}	  
				catch(InterruptedException e){	  	e.printStackTrace();	  }
		}	
	}
}
