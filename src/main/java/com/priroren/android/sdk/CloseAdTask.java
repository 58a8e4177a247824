/*
 * Thread that tells the ad view's listener the ad was closed, through owner.owner.adView, if a
 * listener is set.
 */
package com.priroren.android.sdk;

/**
 * 点击关闭按钮的线程代码
 *
 */
class CloseAdTask extends Thread {

	final HideClickListener owner;

	CloseAdTask(final HideClickListener cacl) {
		super();
		this.owner = cacl;
	}

	/** run */
	public void run() {
		if (this.owner.owner.adView.listener != null) {
			this.owner.owner.adView.listener.onCloseAd();
		}

	} // end of run
}
