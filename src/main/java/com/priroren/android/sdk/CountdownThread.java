/*
 * Sends message 5 to the video view's handler every 500 ms while playing is true, for at most 100
 * ticks, about 50 seconds.
 */
package com.priroren.android.sdk;

class CountdownThread extends Thread
{
	final AdVideoHandler owner;

	CountdownThread (AdVideoHandler owner)
	{
		this.owner = owner;
	}

	/*
	 * 开启倒计时休眠
	 */
	@Override
	public void run()
	{
		int i = 100;
		
		while(owner.view.playing == true && i > 0) {
			i--;
			try
			{
				sleep(500);
			} catch (InterruptedException e) {
				
			}
			owner.view.handler.sendEmptyMessage(5);
		}
	}
				
}
