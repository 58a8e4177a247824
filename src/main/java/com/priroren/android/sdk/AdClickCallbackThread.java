/*
 * Fires the owner view's onClickAd callback on a separate thread, and skips it when no listener is
 * registered.
 */
package com.priroren.android.sdk;

class AdClickCallbackThread extends Thread{

	final DismissClickListener holder;

	AdClickCallbackThread(DismissClickListener holder){
		this.holder=holder;
	}

	@Override
	public void run(){

		if (this.holder.owner.view.listener != null) 
			this.holder.owner.view.listener.onClickAd();
	
	}
}
