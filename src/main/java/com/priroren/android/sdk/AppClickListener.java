/*
 * Opens the app behind a tapped row of the task list by asking the package manager for its launch
 * intent, then finishes the activity.
 */
package com.priroren.android.sdk;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AppClickListener implements AdapterView.OnItemClickListener{

	final ManagerTasksActivity activity;

	AppClickListener(ManagerTasksActivity activity){
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView parent,View view,int position,long id){

		// Each row is a map whose "packagename" key names the package to launch.
		HashMap<String,String> taskInfo = (HashMap<String,String>)parent.getItemAtPosition(position);
		String packageName = taskInfo.get("packagename");
		Intent intent = new Intent();
		intent = this.activity.packageManager.getLaunchIntentForPackage(packageName);
		// an app with no launcher activity can't be opened; the list stays
		if (intent == null) {
			return;
		}
		this.activity.startActivity(intent);
		// The activity is finished only after the app has been started.
		this.activity.finish();
	}
}
