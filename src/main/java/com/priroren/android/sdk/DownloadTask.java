/*
 * On a background thread, reports a click for the video ad and starts downloading its target URL,
 * using the URL's last path segment as the file name.
 */
package com.priroren.android.sdk;

class DownloadTask extends Thread {
	
	final VideoAdView videoView;
	
	DownloadTask(VideoAdView owner) {
		
		super();
		videoView = owner;
	}
	
	@Override
	public void run() {
		
		// For example a target URL ending in /apps/game.apk gives the file name game.apk; a URL
		// without slashes is used whole.
		String[] urlBreak = videoView.adInfo.getTargetUrl().split("/");
		String oriFileName = urlBreak[urlBreak.length-1];
		
		ApiClient.getInstance().reportClick(videoView.context, videoView.adInfo.getCmsId(), videoView.adInfo.getActivityId(), "0", 
				videoView.spaceId, videoView.adInfo.getStatus());

		ApkDownloader downloader = new ApkDownloader(videoView.context, videoView.adInfo.getCmsId(), videoView.adInfo.getActivityId(), videoView.spaceId);
		
		// The downloader is queued in AdManager.downloadTasks only when it has both an ad id and a
		// URL, but startDownload runs either way.
		if (downloader != null && downloader.adId != null && downloader.adUrl != null)
		{
			AdManager.downloadTasks.add(downloader);
		}
		
		downloader.startDownload(videoView.adInfo.getCmsId(), videoView.adInfo.getActivityId(), videoView.adInfo.getTargetUrl(), 
				videoView.adInfo.getName(), oriFileName, videoView.spaceId, videoView.adInfo.getStatus());
		
	}

}
