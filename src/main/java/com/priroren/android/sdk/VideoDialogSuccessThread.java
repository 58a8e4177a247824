/*
 * The width and height are fixed at construction, so the listener gets the size as it was when the
 * thread was made, not when the thread runs.
 */
package com.priroren.android.sdk;

/**
 * Passes the given width and height to the dialog listener on its own thread; does nothing when
 * the listener is null.
 */
class VideoDialogSuccessThread extends Thread
{
	private final int width;
	private final int height;
	
	final VideoAdEventForwarder owner;

	VideoDialogSuccessThread (VideoAdEventForwarder owner, int width, int height)
	{
		this.owner = owner;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run()
	{
		if(this.owner.dialog.listener!=null)
		{
			this.owner.dialog.listener.onDisplayAdsuccess(this.width, this.height);
		}
	}

}
