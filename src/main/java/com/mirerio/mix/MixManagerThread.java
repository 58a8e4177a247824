package com.mirerio.mix;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's start-up job: sends the activity stats and the list of installed apps, then preloads
 * the placements.
 */
final class MixManagerThread extends Thread {
    private final MixManager manager;

    MixManagerThread(MixManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        new AdReportThread(AdUrlBuilder.buildStatsActivityUrl()).start();
        List<String> apps = new ArrayList<String>();
        for (ApplicationInfo info : MIXView.activity.getPackageManager().getInstalledApplications(0)) {
            apps.add("&app_list[]=" + info.packageName);
        }
        new BatchSendThread(MIXView.instance, apps, AdUrlBuilder.buildUserInfoUrl()).start();
        new PreloadThread(this.manager).start();
    }
}
