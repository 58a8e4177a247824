/*
 * Reports a download click and starts an ApkDownloader for the view it was built with, on its own
 * thread. For each of the three view classes it derives a filename from the last "/" segment of a
 * string, reports the click through ApiClient with "0" as the third argument, builds an
 * ApkDownloader from the AdView's ids, starts it and then sets clickEnabled on the AdView. The
 * AdView is reached through owner.owner at run time, so it sees the ids as they are when the
 * thread runs.
 */
package com.priroren.android.sdk;

import android.view.View;

class AdClickTracker extends Thread {
	final ActionDownloadClickListener owner;
	private final View view;

	AdClickTracker(final ActionDownloadClickListener owner, final View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run()
	{
	String filename;
	
	if (this.view.getClass().equals(AdImageView.class)) {				
		// split drops trailing empty strings, so "a/b/app.apk" and "a/b/app.apk/" both give
		// "app.apk"; a string with no "/" is taken whole.
		String [] urlSegments = ((AdImageView) this.view).getUrl().split("/");				
		filename = urlSegments[urlSegments.length-1];
		ApiClient.getInstance().reportClick(owner.owner.adView.context, owner.owner.adView.adId, owner.owner.adView.adKey, "0", owner.owner.adView.appId, owner.owner.adView.channelId);
		ApkDownloader downloadTask = new ApkDownloader(owner.owner.adView.context, owner.owner.adView.adId, owner.owner.adView.adKey, owner.owner.adView.appId);	
		// Only this add is conditional; startDownload below runs whether or not the task was
		// listed.
		if (downloadTask != null && downloadTask.adId != null &&  downloadTask.adUrl != null) 	
    		AdManager.downloadTasks.add(downloadTask);
    	downloadTask.startDownload(owner.owner.adView.adId, owner.owner.adView.adKey, ((AdImageView) this.view).getUrl(),  ((AdImageView) this.view).getType(), filename, owner.owner.adView.appId, owner.owner.adView.channelId);
    	// clickEnabled is set only after startDownload returns, and it is set on this worker
    	// thread.
    	owner.owner.adView.clickEnabled = true;
	} else if (this.view.getClass().equals(AdTextItemView.class)) {
		String [] urlSegments = ((AdTextItemView) this.view).getDownloadUrl().split("/");	
		filename = urlSegments[urlSegments.length-1];

		ApiClient.getInstance().reportClick(owner.owner.adView.context, owner.owner.adView.adId, owner.owner.adView.adKey, "0", owner.owner.adView.appId, owner.owner.adView.channelId);
		ApkDownloader downloadTask = new ApkDownloader(owner.owner.adView.context, owner.owner.adView.adId, owner.owner.adView.adKey, owner.owner.adView.appId);	
		if (downloadTask != null && downloadTask.adId != null &&  downloadTask.adUrl != null) 	
    		AdManager.downloadTasks.add(downloadTask);
    	downloadTask.startDownload(owner.owner.adView.adId, owner.owner.adView.adKey, ((AdTextItemView) this.view).getDownloadUrl(),  ((AdTextItemView) this.view).getIconUrl(), filename, owner.owner.adView.appId, owner.owner.adView.channelId);
    	owner.owner.adView.clickEnabled = true;
	} else if (this.view.getClass().equals(AdItemView.class)) {
		// For this class the getPackageName() string is split for the filename and passed where
		// the other branches pass a URL.
		String [] urlSegments = ((AdItemView) this.view).getPackageName().split("/");	
		filename = urlSegments[urlSegments.length-1];
		ApiClient.getInstance().reportClick(owner.owner.adView.context, owner.owner.adView.adId, owner.owner.adView.adKey, "0", owner.owner.adView.appId, owner.owner.adView.channelId);
		ApkDownloader downloadTask = new ApkDownloader(owner.owner.adView.context, owner.owner.adView.adId, owner.owner.adView.adKey, owner.owner.adView.appId);	
		if (downloadTask != null && downloadTask.adId != null &&  downloadTask.adUrl != null) 	
    		AdManager.downloadTasks.add(downloadTask);
    	downloadTask.startDownload(owner.owner.adView.adId, owner.owner.adView.adKey, ((AdItemView) this.view).getPackageName(),  ((AdItemView) this.view).getAdId(), filename, owner.owner.adView.appId, owner.owner.adView.channelId);
    	owner.owner.adView.clickEnabled = true;
	}
	}
}
