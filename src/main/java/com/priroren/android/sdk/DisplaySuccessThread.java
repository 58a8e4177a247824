package com.priroren.android.sdk;

class DisplaySuccessThread extends Thread {
	final HeadAdEventListener parent;
	private final int height;
	private final int width;

	DisplaySuccessThread(HeadAdEventListener parent, int h, int w) {
		super();
		this.parent = parent;
		this.height = h;
		this.width = w;
	}

	/**
	 * Forwards the height and width given to the constructor, in that order.
	 */
	public void run() {
		if (parent.dialog.listener!=null)
			parent.dialog.listener.onDisplayAdsuccess(height, width);
	}
}
