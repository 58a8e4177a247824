/*
 * Dispatches message codes on its looper: 1 builds the layout, 2 handles a click on the item index
 * in msg.obj, and 4 refreshes the list.
 */
package com.priroren.android.sdk;

import android.os.Handler;
import android.os.Message;

class AppListHandler extends Handler{

	final applistActivity activity;

	AppListHandler(applistActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 1:
			this.activity.buildLayout();
			break;
		case 2:
			// msg.obj must hold text that parses as an int, or parseInt throws.
			this.activity.handleItemClick(Integer.parseInt(msg.obj.toString()));
			break;
		case 4:
			this.activity.adapter.notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}
}
