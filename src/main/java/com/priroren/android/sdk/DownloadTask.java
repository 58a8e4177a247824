package com.priroren.android.sdk;

class DownloadTask extends Thread {
	
	final VideoAdView videoView;
	
	DownloadTask(VideoAdView owner) {
		
		super();
		videoView = owner;
	}
	
	@Override
	public void run() {
		
		String[] urlBreak = videoView.adInfo.getAdImageUrl().split("/");
		String oriFileName = urlBreak[urlBreak.length-1];
		
		ApiClient.getInstance().reportClick(videoView.context, videoView.adInfo.getLongitude(), videoView.adInfo.getAdClickUrl(), "0", 
				videoView.downloadDir, videoView.adInfo.getAdDescription());

		ApkDownloader downloader = new ApkDownloader(videoView.context, videoView.adInfo.getLongitude(), videoView.adInfo.getAdClickUrl(), videoView.downloadDir);
		
		if (downloader != null && downloader.adId != null && downloader.adUrl != null)
		{
			AdManager.apkDownloaders.add(downloader);
		}
		
		downloader.startDownload(videoView.adInfo.getLongitude(), videoView.adInfo.getAdClickUrl(), videoView.adInfo.getAdImageUrl(), 
				videoView.adInfo.getAdStyle(), oriFileName, videoView.downloadDir, videoView.adInfo.getAdDescription());
		
	}

}
