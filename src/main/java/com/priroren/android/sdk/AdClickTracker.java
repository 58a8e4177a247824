package com.priroren.android.sdk;

import android.view.View;

/**
 * Runs off the UI thread. Dispatch uses the exact runtime class of the view, so a subclass of the
 * three view types matches no branch and nothing is reported or downloaded.
 */
class AdClickTracker extends Thread {
	final DownloadClickListener3 owner;
	private final View view;

	AdClickTracker(final DownloadClickListener3 owner, final View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run()
	{
	String filename;
	
	if (this.view.getClass().equals(ImageAdView.class)) {				
		String [] urlSegments = ((ImageAdView) this.view).getAdUrl().split("/");				
		filename = urlSegments[urlSegments.length-1];
		// The download event is posted before the task is created or started.
		DownloadReporter.getInstance().postDownloadEvent(owner.listener.owner.context, owner.listener.owner.adName, owner.listener.owner.adType, "0", owner.listener.owner.publisherId, owner.listener.owner.adDescription);
		DownloadTask downloadTask = new DownloadTask(owner.listener.owner.context, owner.listener.owner.adName, owner.listener.owner.adType, owner.listener.owner.publisherId);	
		// Only a task with both an ad id and a URL is added to the shared download list.
		if (downloadTask != null && downloadTask.adId != null &&  downloadTask.adUrl != null) 	
    		AdManager.downloadTasks.add(downloadTask);
    	downloadTask.startDownload(owner.listener.owner.adName, owner.listener.owner.adType, ((ImageAdView) this.view).getAdUrl(),  ((ImageAdView) this.view).getAdSize(), filename, owner.listener.owner.publisherId, owner.listener.owner.adDescription);
    	// Set once startDownload returns; for action type "2" the click handlers show the extra
    	// button only after this flag is set.
    	owner.listener.owner.installStarted = true;
	} else if (this.view.getClass().equals(BannerView.class)) {
		String [] urlSegments = ((BannerView) this.view).getAdUrl().split("/");	
		filename = urlSegments[urlSegments.length-1];

		DownloadReporter.getInstance().postDownloadEvent(owner.listener.owner.context, owner.listener.owner.adName, owner.listener.owner.adType, "0", owner.listener.owner.publisherId, owner.listener.owner.adDescription);
		DownloadTask downloadTask = new DownloadTask(owner.listener.owner.context, owner.listener.owner.adName, owner.listener.owner.adType, owner.listener.owner.publisherId);	
		if (downloadTask != null && downloadTask.adId != null &&  downloadTask.adUrl != null) 	
    		AdManager.downloadTasks.add(downloadTask);
    	downloadTask.startDownload(owner.listener.owner.adName, owner.listener.owner.adType, ((BannerView) this.view).getAdUrl(),  ((BannerView) this.view).getAdSize(), filename, owner.listener.owner.publisherId, owner.listener.owner.adDescription);
    	owner.listener.owner.installStarted = true;
	} else if (this.view.getClass().equals(AdItemView.class)) {
		String [] urlSegments = ((AdItemView) this.view).getAdUrl().split("/");	
		filename = urlSegments[urlSegments.length-1];
		DownloadReporter.getInstance().postDownloadEvent(owner.listener.owner.context, owner.listener.owner.adName, owner.listener.owner.adType, "0", owner.listener.owner.publisherId, owner.listener.owner.adDescription);
		DownloadTask downloadTask = new DownloadTask(owner.listener.owner.context, owner.listener.owner.adName, owner.listener.owner.adType, owner.listener.owner.publisherId);	
		if (downloadTask != null && downloadTask.adId != null &&  downloadTask.adUrl != null) 	
    		AdManager.downloadTasks.add(downloadTask);
    	downloadTask.startDownload(owner.listener.owner.adName, owner.listener.owner.adType, ((AdItemView) this.view).getAdUrl(),  ((AdItemView) this.view).getAdSize(), filename, owner.listener.owner.publisherId, owner.listener.owner.adDescription);
    	owner.listener.owner.installStarted = true;
	}
	}
}
