/*
 * Handles a click on a download ad off the UI thread. run() checks the exact class of the clicked
 * view and reads a string from it: the URL, or getPackageName() for AdItemView. It then reports
 * the click through ApiClient, creates an ApkDownloader, registers that downloader in
 * AdManager.downloadTasks when it has an id and URL, and starts the download. Every ad parameter
 * comes from the listener's owner.adView, so that view must be filled in before the thread starts.
 * The three branches differ only in which getters supply the address and the fourth startDownload
 * argument.
 */
package com.priroren.android.sdk;

import android.view.View;

/**
 * 下载广告的点击事件
 *
 */
class AdClickThread extends Thread {

	/**
	 * Click listener that started this thread; run() reaches the ad view through
	 * host.owner.adView.
	 */
	final CpsDownloadClickListener host;

	private final View view;

	AdClickThread(final CpsDownloadClickListener listener, final View view) {
		super();
		host = listener;
		this.view = view;
	} // end of AdClickThread
	

	/** Execute this thread */
	public void run() {
	
		// The class must match exactly, so a subclass of AdImageView takes none of the branches
		// and the click does nothing.
		if (view.getClass().equals(AdImageView.class)) {
			String[] temp = ((AdImageView)this.view).getUrl().split("/");
			String name = temp[temp.length - 1];
			
			ApiClient.getInstance().reportClick(host.owner.adView.context,
					host.owner.adView.adId, host.owner.adView.adKey, "0",
					host.owner.adView.appId, host.owner.adView.channelId);
			
			ApkDownloader downloader = new ApkDownloader(
					host.owner.adView.context, host.owner.adView.adId,
					host.owner.adView.adKey, host.owner.adView.appId);
			if (downloader != null) {
				if (downloader.adId != null) {
					if (downloader.adUrl != null) {
						// Registering the task lets AdVideoHandler find it by ad id and show its
						// progress. startDownload below runs whether or not the task was
						// registered.
						AdManager.downloadTasks.add(downloader);
					}
				}
			}
			
			downloader.startDownload(host.owner.adView.adId,
					host.owner.adView.adKey,
					((AdImageView)this.view).getUrl(),
					((AdImageView)this.view).getType(), name,
					host.owner.adView.appId, host.owner.adView.channelId);
			// This runs only after startDownload returns, so clickEnabled keeps its earlier value
			// while the report and the download setup are in progress.
			host.owner.adView.clickEnabled = true;			
		} else if (view.getClass().equals(AdTextItemView.class)) {
			String[] temp = ((AdTextItemView)this.view).getDownloadUrl().split("/");
			String name = temp[temp.length - 1];
			
			ApiClient.getInstance().reportClick(host.owner.adView.context,
					host.owner.adView.adId, host.owner.adView.adKey, "0",
					host.owner.adView.appId, host.owner.adView.channelId);
			
			ApkDownloader downloader = new ApkDownloader(
					host.owner.adView.context, host.owner.adView.adId,
					host.owner.adView.adKey, host.owner.adView.appId);
			if (downloader != null) {
				if (downloader.adId != null) {
					if (downloader.adUrl != null) {
						AdManager.downloadTasks.add(downloader);
					}
				}
			}
			
			downloader.startDownload(host.owner.adView.adId,
					host.owner.adView.adKey,
					((AdTextItemView)this.view).getDownloadUrl(),
					((AdTextItemView)this.view).getIconUrl(), name,
					host.owner.adView.appId, host.owner.adView.channelId);
			host.owner.adView.clickEnabled = true;
		} else if (view.getClass().equals(AdItemView.class)) {
			String[] temp = ((AdItemView)this.view).getPackageName().split("/");
			String name = temp[temp.length - 1];
			
			ApiClient.getInstance().reportClick(host.owner.adView.context,
					host.owner.adView.adId, host.owner.adView.adKey, "0",
					host.owner.adView.appId, host.owner.adView.channelId);
			
			ApkDownloader downloader = new ApkDownloader(
					host.owner.adView.context, host.owner.adView.adId,
					host.owner.adView.adKey, host.owner.adView.appId);
			if (downloader != null) {
				if (downloader.adId != null) {
					if (downloader.adUrl != null) {
						AdManager.downloadTasks.add(downloader);
					}
				}
			}
			
			downloader.startDownload(host.owner.adView.adId,
					host.owner.adView.adKey,
					((AdItemView)this.view).getPackageName(),
					((AdItemView)this.view).getAdId(), name,
					host.owner.adView.appId, host.owner.adView.channelId);
			host.owner.adView.clickEnabled = true;	
		}
		
	} // end of run
}
