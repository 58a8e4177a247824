/*
 * Takes one snapshot of the installed applications when built, including those uninstalled with
 * their data kept (GET_UNINSTALLED_PACKAGES), and finds entries in it by process name.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Iterator;
import java.util.List;

class InstalledAppLookup {
	private List appList;

	public InstalledAppLookup(Context ctx) {
		Context settingsContext = ctx.getApplicationContext();
		PackageManager pMgr = settingsContext.getPackageManager();

		appList = pMgr
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
	}

	/**
	 * A linear scan that returns the first app whose processName equals name; a null name or no
	 * match gives null. Apps installed after construction are not seen.
	 */
	public ApplicationInfo findAppByProcessName(String name) {
		if (null != name) {
			Iterator appListIter = appList.iterator();
			while (appListIter.hasNext()) {
				ApplicationInfo app = (ApplicationInfo) appListIter.next();
				if (name.equals(app.processName)) {
					return app;
				}
			}
		}

		return null;
	}
}
