/*
 * Reports a failed ad display to the dialog's listener through onDisplayAdfail on a separate
 * thread, when a listener exists.
 */
package com.priroren.android.sdk;

class AdFailCallbackThread extends Thread{

	final VideoAdEventForwarder holder;

	AdFailCallbackThread(VideoAdEventForwarder holder){
		this.holder = holder;
	}

	@Override
	public void run(){

		if(this.holder.dialog.listener!= null){
			this.holder.dialog.listener.onDisplayAdfail();
		}
	
	}
}
