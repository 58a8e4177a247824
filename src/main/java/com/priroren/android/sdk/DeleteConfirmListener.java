/*
 * Ends the background processes of the package stored under "packagename" in taskInfo, then has
 * the owner's activity reload its running-app list so the prompt's result shows.
 */
package com.priroren.android.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

/**
 * "sure" on the close prompt: ends the app's background processes and lists the running apps
 * again.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final AppLongClickListener owner;
	private final HashMap<String, String> taskInfo;

	DeleteConfirmListener(AppLongClickListener owner, HashMap<String, String> taskInfo) {
		this.owner = owner;
		this.taskInfo = taskInfo;
	}

	public void onClick(DialogInterface dialog, int which) {
		ActivityManager am = (ActivityManager) owner.activity.getSystemService(Context.ACTIVITY_SERVICE);
		// ActivityManager.killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission
		// and leaves foreground processes running; a missing key passes null.
		am.killBackgroundProcesses(taskInfo.get("packagename"));
		owner.activity.loadRunningApps(owner.activity);
	}
}
