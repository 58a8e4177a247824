/*
 * On a background thread, reports a click for the owner's ad and starts an APK download, taking
 * the download details from the clicked view. The branch is chosen by the view's exact runtime
 * class, so a subclass of these views matches none, nothing is reported, and clickEnabled is not
 * touched. Every branch follows one recipe. It takes the last slash-separated segment as the file
 * name, reports the click with "0", and builds an ApkDownloader from adView's id, key and app id.
 * It registers the downloader in AdManager.downloadTasks when adId and adUrl are set, starts it,
 * then sets clickEnabled back to true.
 */
package com.priroren.android.sdk;

import android.view.View;

class CpaDownloadThread extends Thread {
    final AdFlipper owner;
    private final View view;

    CpaDownloadThread(AdFlipper adFlipper, View view2) {
        super();
        owner = adFlipper;
        view = view2;
    }

    @Override
    public void run() {
        if (view.getClass().equals(AdImageView.class)) {
            // split drops trailing empty parts, so "h/d/app.apk" gives "app.apk", "h/d/" gives
            // "d", and a string without slashes is used whole.
            String[] downloadlist2 = ((AdImageView) view).getUrl().split("/");
            String apkPackageName2 = downloadlist2[downloadlist2.length - 1];
            ApiClient.getInstance().reportClick(owner.adView.context, owner.adView.adId, owner.adView.adKey, "0", owner.adView.appId, owner.adView.channelId);
            ApkDownloader apkDownloadTask = new ApkDownloader(owner.adView.context, owner.adView.adId, owner.adView.adKey, owner.adView.appId);
            // Only a downloader with both adId and adUrl set goes into the shared list the click
            // listeners scan for repeats; startDownload is called either way.
            if (!(apkDownloadTask == null || apkDownloadTask.adId == null || apkDownloadTask.adUrl == null)) {
                AdManager.downloadTasks.add(apkDownloadTask);
            }
            // For an image view the fourth argument is its type.
            apkDownloadTask.startDownload(owner.adView.adId, owner.adView.adKey, ((AdImageView) view).getUrl(), ((AdImageView) view).getType(), apkPackageName2, owner.adView.appId, owner.adView.channelId);
            owner.adView.clickEnabled = true;
        } else if (view.getClass().equals(AdTextItemView.class)) {
            String[] downloadlist3 = ((AdTextItemView) view).getDownloadUrl().split("/");
            String apkPackageName3 = downloadlist3[downloadlist3.length - 1];
            ApiClient.getInstance().reportClick(owner.adView.context, owner.adView.adId, owner.adView.adKey, "0", owner.adView.appId, owner.adView.channelId);
            ApkDownloader apkDownloadTask2 = new ApkDownloader(owner.adView.context, owner.adView.adId, owner.adView.adKey, owner.adView.appId);
            if (!(apkDownloadTask2 == null || apkDownloadTask2.adId == null || apkDownloadTask2.adUrl == null)) {
                AdManager.downloadTasks.add(apkDownloadTask2);
            }
            // For a text item the download URL serves both as file-name source and download
            // target, and the icon URL goes fourth.
            apkDownloadTask2.startDownload(owner.adView.adId, owner.adView.adKey, ((AdTextItemView) view).getDownloadUrl(), ((AdTextItemView) view).getIconUrl(), apkPackageName3, owner.adView.appId, owner.adView.channelId);
            owner.adView.clickEnabled = true;
        } else if (view.getClass().equals(AdItemView.class)) {
            // An AdItemView supplies a package name rather than a URL, so a name like "com.x.y"
            // has no slash and comes back whole.
            String[] downloadlist4 = ((AdItemView) view).getPackageName().split("/");
            String apkPackageName4 = downloadlist4[downloadlist4.length - 1];
            ApiClient.getInstance().reportClick(owner.adView.context, owner.adView.adId, owner.adView.adKey, "0", owner.adView.appId, owner.adView.channelId);
            ApkDownloader apkDownloadTask3 = new ApkDownloader(owner.adView.context, owner.adView.adId, owner.adView.adKey, owner.adView.appId);
            if (!(apkDownloadTask3 == null || apkDownloadTask3.adId == null || apkDownloadTask3.adUrl == null)) {
                AdManager.downloadTasks.add(apkDownloadTask3);
            }
            // The package name takes the URL position, and the view's own ad id takes the fourth.
            apkDownloadTask3.startDownload(owner.adView.adId, owner.adView.adKey, ((AdItemView) view).getPackageName(), ((AdItemView) view).getAdId(), apkPackageName4, owner.adView.appId, owner.adView.channelId);
            owner.adView.clickEnabled = true;
        }
    }
}
