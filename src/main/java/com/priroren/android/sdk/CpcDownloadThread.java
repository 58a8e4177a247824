/*
 * Runs off the UI thread to report a CPC ad click and start downloading the app named by the
 * clicked view, then sets clickEnabled back to true on the owner's ad view. All ids, the context
 * and the channel come from owner.adView and are read when run executes, not when the thread is
 * created. Each branch differs only in which view getters supply the download source, the fourth
 * argument and the file name.
 */
package com.priroren.android.sdk;

import android.view.View;

/**
 * Picks its branch by exact runtime class (equals, not instanceof), so a subclass of these views
 * matches no branch and nothing runs.
 */
class CpcDownloadThread extends Thread {

	/**
	 * Gives access to adView, which supplies the context, the ids, the channel and the
	 * clickEnabled flag.
	 */
	final AdFlipper	owner;
	/**
	 * Its exact class selects the branch.
	 */
	private final View 			view;

	CpcDownloadThread(AdFlipper owner, View view) {
		super();
		this.owner = owner;
		this.view = view;
	}

	public void run() {
		if (view.getClass().equals(AdImageView.class)) {
			String filePath = ((AdImageView) view).getUrl();
			String[] strs = filePath.split("/");
			int l = strs.length;
			String fileName = strs[l - 1];
			// The click is reported before the downloader is built.
			ApiClient.getInstance().reportClick(owner.adView.context, owner.adView.adId, owner.adView.adKey, "0", owner.adView.appId,owner.adView.channelId);
			ApkDownloader downloader = new ApkDownloader(owner.adView.context,
					owner.adView.adId, owner.adView.adKey,owner.adView.appId);
			// Only downloaders with adId and adUrl set are registered. The click listeners search
			// that list to catch repeat clicks. startDownload runs either way.
			if (downloader != null && downloader.adId != null && downloader.adUrl != null) {
				AdManager.downloadTasks.add(downloader);
			}

			// The fourth argument differs per branch: type here, icon URL and ad id in the other
			// two.
			downloader.startDownload(owner.adView.adId, owner.adView.adKey,
					((AdImageView) view).getUrl(), ((AdImageView) view).getType(),
					fileName,owner.adView.appId,owner.adView.channelId);
			// Set back only after startDownload has returned, on the thread that ran it.
			owner.adView.clickEnabled = true;
		} else if (view.getClass().equals(AdTextItemView.class)) {
			// The text item's download URL supplies both the file name and the download target.
			String filePath = ((AdTextItemView) view).getDownloadUrl();
			String[] strs = filePath.split("/");
			int l = strs.length;
			String fileName = strs[l - 1];
			ApiClient.getInstance().reportClick(owner.adView.context, owner.adView.adId, owner.adView.adKey, "0", owner.adView.appId,owner.adView.channelId);
			ApkDownloader downloader = new ApkDownloader(owner.adView.context,
					owner.adView.adId, owner.adView.adKey,owner.adView.appId);
			if (downloader != null && downloader.adId != null && downloader.adUrl != null) {
				AdManager.downloadTasks.add(downloader);
			}
			downloader.startDownload(owner.adView.adId, owner.adView.adKey,
					((AdTextItemView) view).getDownloadUrl(), ((AdTextItemView) view).getIconUrl(),
					fileName,owner.adView.appId,owner.adView.channelId);
			owner.adView.clickEnabled = true;
		} else if (view.getClass().equals(AdItemView.class)) {
			// The name for this branch comes from the package name, split the same way as a URL.
			String filePath = ((AdItemView) view).getPackageName();
			String[] strs = filePath.split("/");
			int l = strs.length;
			String fileName = strs[l - 1];
			ApiClient.getInstance().reportClick(owner.adView.context, owner.adView.adId, owner.adView.adKey, "0", owner.adView.appId,owner.adView.channelId);
			ApkDownloader downloader = new ApkDownloader(owner.adView.context,
					owner.adView.adId, owner.adView.adKey,owner.adView.appId);
			if (downloader != null && downloader.adId != null && downloader.adUrl != null) {
				AdManager.downloadTasks.add(downloader);
			}
			// The package name takes the URL position and the view's ad id the fourth.
			downloader.startDownload(owner.adView.adId, owner.adView.adKey,
					((AdItemView) view).getPackageName(), ((AdItemView) view).getAdId(), fileName,owner.adView.appId,owner.adView.channelId);
			owner.adView.clickEnabled = true;
		}
	}
}
