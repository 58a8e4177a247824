package com.priroren.android.sdk;

import android.os.Message;

/**
 * Waits up to about six seconds for AdConfig.sessionId to become non-empty, then reports the
 * outcome to the view handler.
 */
class PollStatusThread extends Thread
{
	final DragTouchListener owner;

	PollStatusThread (DragTouchListener owner)
	{
		this.owner = owner;
	}
			

	@Override
	public void run()
	{			
		Message m3 = new Message();
		m3.what = 1;
		
		// Each pass with an empty key sleeps one second. After the sixth pass (i==5) message 4 is
		// sent and the loop ends without sending 1 or 2.
		for(int i=0;i<6;i++)
		{				
			if(AdConfig.sessionId.equals("")==true)
			{
				try
				{
					sleep(1*1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				if(i==5)
				{
					Message m2 = new Message();
					m2.what = 4;
					this.owner.owner.view.handler.sendMessage(m2);
				}

				continue;
			}						
			
			// Once the key is present, message 1 and then message 2 are sent, in that order.
			this.owner.owner.view.handler.sendMessage(m3);
			
			Message mm2 = new Message();
			mm2.what = 2;
			this.owner.owner.view.handler.sendMessage(mm2);

			break;
		}			
		
	}
	
}
