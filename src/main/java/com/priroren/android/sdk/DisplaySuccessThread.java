package com.priroren.android.sdk;

class DisplaySuccessThread extends Thread {
	final HeadAdEventListener parent;
	private final int width;
	private final int height;

	DisplaySuccessThread(HeadAdEventListener parent, int width, int height) {
		super();
		this.parent = parent;
		this.width = width;
		this.height = height;
	}

	/**
	 * Forwards the width and height given to the constructor, in that order.
	 */
	public void run() {
		if (parent.dialog.listener!=null)
			parent.dialog.listener.onDisplayAdsuccess(width, height);
	}
}
