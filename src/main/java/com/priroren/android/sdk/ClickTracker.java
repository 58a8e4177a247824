/*
 * Handles a download click off the main thread. For the clicked view it reports the click, builds
 * an ApkDownloader for the banner's ad, starts the download and then sets clickEnabled back to
 * true. The three branches differ only in which view accessors supply the URL, the second download
 * argument and the file name.
 */
package com.priroren.android.sdk;

import android.view.View;

class ClickTracker extends Thread {
	
	final CpmDownloadClickListener owner;
	private final View view;
	
	ClickTracker(CpmDownloadClickListener host, View v) {
		
		super();
		owner = host;
		view = v;
	}
	
	@Override
	public void run() {
		
		 // Classes are compared exactly, so a subclass of these views matches no branch and the
		 // thread does nothing.
		 if (view.getClass().equals(AdImageView.class)) {
			
				String[] urlBreak = ((AdImageView)view).getUrl().split("/");
				String oriFileName = urlBreak[urlBreak.length-1];
				
				ApiClient.getInstance().reportClick(owner.flipper.adView.context, owner.flipper.adView.adId, owner.flipper.adView.adKey, "0", 
						owner.flipper.adView.appId, owner.flipper.adView.channelId);

				ApkDownloader downloader = new ApkDownloader(owner.flipper.adView.context, owner.flipper.adView.adId, owner.flipper.adView.adKey, owner.flipper.adView.appId);
				// Only a downloader that has both an ad id and a URL is queued in the shared
				// AdManager.downloadTasks; startDownload below is called in every case.
				if (downloader != null && downloader.adId != null && downloader.adUrl != null)
				{
					AdManager.downloadTasks.add(downloader);
				}
				downloader.startDownload(owner.flipper.adView.adId, owner.flipper.adView.adKey, ((AdImageView)view).getUrl(), 
						((AdImageView)view).getType(), oriFileName, owner.flipper.adView.appId, owner.flipper.adView.channelId);
				
				// Set only after the report and startDownload have returned, so an exception
				// before this line leaves clickEnabled unchanged.
				owner.flipper.adView.clickEnabled = true;
			
		} else if (view.getClass().equals(AdTextItemView.class)) {
			
			String[] urlBreak = ((AdTextItemView)view).getDownloadUrl().split("/");
			String oriFileName = urlBreak[urlBreak.length-1];
			
			ApiClient.getInstance().reportClick(owner.flipper.adView.context, owner.flipper.adView.adId, owner.flipper.adView.adKey, "0", 
					owner.flipper.adView.appId, owner.flipper.adView.channelId);

			ApkDownloader downloader = new ApkDownloader(owner.flipper.adView.context, owner.flipper.adView.adId, owner.flipper.adView.adKey, owner.flipper.adView.appId);
			if (downloader != null && downloader.adId != null && downloader.adUrl != null)
			{
				AdManager.downloadTasks.add(downloader);
			}	
			downloader.startDownload(owner.flipper.adView.adId, owner.flipper.adView.adKey, ((AdTextItemView)view).getDownloadUrl(), 
					((AdTextItemView)view).getIconUrl(), oriFileName, owner.flipper.adView.appId, owner.flipper.adView.channelId);
			
			owner.flipper.adView.clickEnabled = true;
		
		} else if (view.getClass().equals(AdItemView.class)) {
			
			// Here the package name is split instead of a URL; a name with no slash becomes the
			// file name unchanged.
			String[] urlBreak = ((AdItemView)view).getPackageName().split("/");
			String oriFileName = urlBreak[urlBreak.length-1];
			
			ApiClient.getInstance().reportClick(owner.flipper.adView.context, owner.flipper.adView.adId, owner.flipper.adView.adKey, "0", 
					owner.flipper.adView.appId, owner.flipper.adView.channelId);

			ApkDownloader downloader = new ApkDownloader(owner.flipper.adView.context, owner.flipper.adView.adId, owner.flipper.adView.adKey, owner.flipper.adView.appId);
			if (downloader != null && downloader.adId != null && downloader.adUrl != null)
			{
				AdManager.downloadTasks.add(downloader);
			}
			downloader.startDownload(owner.flipper.adView.adId, owner.flipper.adView.adKey, ((AdItemView) view).getPackageName(), 
					((AdItemView)view).getAdId(), oriFileName, owner.flipper.adView.appId, owner.flipper.adView.channelId);
			
			owner.flipper.adView.clickEnabled = true;
		}
	}

}
