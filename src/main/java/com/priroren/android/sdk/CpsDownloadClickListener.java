/*
 * Handles a tap on a CPS ad's download button. It hides the button, blocks further clicks and
 * binds the progress bar to the ad. It then looks in AdManager.downloadTasks for a task with the
 * same ad id and a package equal to adView.clickUrl. A match reopens the download dialog, adding a
 * toast below 99. With no match and unmounted storage, a toast ends the method. Otherwise
 * AdClickThread takes over, with clickEnabled still false.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class CpsDownloadClickListener implements View.OnClickListener {
    final AdFlipper owner;
    private final View view;

    CpsDownloadClickListener(AdFlipper adFlipper, View view) {
        owner = adFlipper;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        owner.adView.downloadButton.setVisibility(View.GONE);
        owner.adView.clickEnabled = false;
        owner.adView.progressBar.adId = owner.adView.adId;
        owner.adView.progressBar.adUrl = owner.adView.adKey;
        // The list is cast to ArrayList<ApkDownloader> and each element is read as an
        // ApkDownloader.
        for (ApkDownloader apkDownloadTask : (ArrayList<ApkDownloader>) AdManager.downloadTasks) {
            if (apkDownloadTask.adId.equals(owner.adView.adId) && apkDownloadTask.packageName.equals(owner.adView.clickUrl)) {
                // For example, progress 99 returns here with no toast, while 98 falls through to
                // the toast below.
                if (apkDownloadTask.downloadProgress >= 99) {
                    DownloadDialog definedialog = new DownloadDialog(owner.adView.context);
                    definedialog.setCanceledOnTouchOutside(true);
                    definedialog.show();
                    owner.adView.clickEnabled = true;
                    return;
                }
                Toast.makeText(owner.adView.context, "正在下载", 1000).show();
                DownloadDialog definedialog2 = new DownloadDialog(owner.adView.context);
                definedialog2.setCanceledOnTouchOutside(true);
                definedialog2.show();
                owner.adView.clickEnabled = true;
                return;
            }
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(owner.adView.context, "SD卡未找到，无法下载", 1000).show();
            owner.adView.clickEnabled = true;
            return;
        }
        // The thread gets this listener and the ad's view passed at construction.
        new AdClickThread(this, view).start();
    }
}
