/*
 * Stops the video and clears playing, which ends a CountdownThread on the same view at its next
 * check. Then it sends message 3 to the view's handler and starts a close callback thread.
 */
package com.priroren.android.sdk;

import android.view.View;

class VideoCloseClickListener implements View.OnClickListener
{
	final AdVideoHandler owner;

	VideoCloseClickListener (AdVideoHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		this.owner.view.videoView.stopPlayback();
		this.owner.view.playing = false;
		this.owner.view.handler.sendEmptyMessage(3);

		new AdCloseCallbackThread(this).start();
	}

}
