/*
 * Invokes the owner view's onCloseAd callback on a separate thread when a listener is set.
 */
package com.priroren.android.sdk;

class AdCloseCallbackThread extends Thread{

	final VideoCloseClickListener holder;

	AdCloseCallbackThread(VideoCloseClickListener holder){
		this.holder=holder;
	}

	@Override
	public void run(){

		if (this.holder.owner.view.listener != null)
			this.holder.owner.view.listener.onCloseAd(); 
		}
}
