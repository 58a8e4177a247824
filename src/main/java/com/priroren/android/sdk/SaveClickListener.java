/*
 * Click handler for one row of the app list. It checks that external storage is mounted, then
 * either shows a warning toast or starts a thread that posts this row's index to the activity's
 * handler.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

class SaveClickListener implements View.OnClickListener
{
	final AppListAdapter owner;
	private final int index;

	SaveClickListener(AppListAdapter owner, int index)
	{
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v)
	{
		if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(this.owner.activity, "未检测到sd卡，无法存储",	Toast.LENGTH_SHORT).show();
		} else {									
			new SendMessageThread(this, this.index).start();	
		}		
	}
}
