/*
 * Handles a click on a download ad off the UI thread by reporting the click, building an
 * ApkDownloader, adding it to AdManager.downloadTasks and starting the download, then re-enabling
 * clicks on the ad view. The exact class of the clicked view decides which getters supply the file
 * URL and the extra argument for startDownload. All other ad data comes from the holder's owner ad
 * view. getClass().equals is an exact test, so a subclass of any of the three view types matches
 * no branch and nothing is done.
 */
package com.priroren.android.sdk;

import android.view.View;

class AdClickRecordThread extends Thread{

	final CpaDownloadClickListener adHolder;
	private final View clickedView;

	AdClickRecordThread(CpaDownloadClickListener adHolder,View clickedView){
		this.adHolder = adHolder;
		this.clickedView = clickedView;
	}

	@Override
	public void run(){

		// An AdImageView passes its URL and its type to startDownload.
		if(this.clickedView.getClass().equals(AdImageView.class)){

			String fileUrl = ((AdImageView) this.clickedView).getUrl();
			// The last '/'-separated segment becomes the name handed to startDownload, so
			// "a/b/c.apk" gives "c.apk". split drops trailing empty strings, so "a/b/" gives "b".
			String[] fileUrlParts = fileUrl.split("/");
			int length = fileUrlParts.length;
			String url = fileUrlParts[length-1];
			
			// The click is reported before the download task is built, with "0" as the fourth
			// argument.
			ApiClient.getInstance().reportClick(this.adHolder.owner.adView.context, this.adHolder.owner.adView.adId, this.adHolder.owner.adView.adKey, "0",
		 			this.adHolder.owner.adView.appId, this.adHolder.owner.adView.channelId);
			
			ApkDownloader tempTask = new ApkDownloader(this.adHolder.owner.adView.context, this.adHolder.owner.adView.adId, this.adHolder.owner.adView.adKey,this.adHolder.owner.adView.appId);
	    	if (tempTask != null && tempTask.adId != null && tempTask.adUrl != null)
	    	AdManager.downloadTasks.add( tempTask );
	    	tempTask.startDownload(this.adHolder.owner.adView.adId, this.adHolder.owner.adView.adKey, ((AdImageView) this.clickedView).getUrl(), ((AdImageView) this.clickedView).getType(), url, this.adHolder.owner.adView.appId, this.adHolder.owner.adView.channelId);
	    	
	    	// Clicks on the ad view are re-enabled once the download has been started.
	    	this.adHolder.owner.adView.clickEnabled = true;


		}

		else if(this.clickedView.getClass().equals(AdTextItemView.class)){

			// For an AdTextItemView the download URL is split for the name, and the icon URL is
			// passed as the extra argument.
			String fileUrl = ((AdTextItemView) this.clickedView).getDownloadUrl();
			String[] fileUrlParts = fileUrl.split("/");
			int length = fileUrlParts.length;
			String url = fileUrlParts[length-1];
			
			ApiClient.getInstance().reportClick(this.adHolder.owner.adView.context, this.adHolder.owner.adView.adId, this.adHolder.owner.adView.adKey, "0",
		 			this.adHolder.owner.adView.appId, this.adHolder.owner.adView.channelId);
			
			ApkDownloader tempTask = new ApkDownloader(this.adHolder.owner.adView.context, this.adHolder.owner.adView.adId, this.adHolder.owner.adView.adKey, this.adHolder.owner.adView.appId );
			if (tempTask != null && tempTask.adId != null && tempTask.adUrl != null)
			AdManager.downloadTasks.add(tempTask);
			tempTask.startDownload(this.adHolder.owner.adView.adId, this.adHolder.owner.adView.adKey, ((AdTextItemView) this.clickedView).getDownloadUrl(), ((AdTextItemView) this.clickedView).getIconUrl(), url, this.adHolder.owner.adView.appId, this.adHolder.owner.adView.channelId);
			
			this.adHolder.owner.adView.clickEnabled=true;
		}

		else if(this.clickedView.getClass().equals(AdItemView.class)){

			// For an AdItemView the value from getPackageName is split as the URL, and getAdId
			// supplies the extra argument.
			String fileUrl = ((AdItemView) this.clickedView).getPackageName();
			String[] fileUrlParts = fileUrl.split("/");
			int length = fileUrlParts.length;
			String url = fileUrlParts[length-1];
			
			ApiClient.getInstance().reportClick(this.adHolder.owner.adView.context, this.adHolder.owner.adView.adId, this.adHolder.owner.adView.adKey, "0",
		 			this.adHolder.owner.adView.appId, this.adHolder.owner.adView.channelId);
			
			ApkDownloader tempTask = new ApkDownloader(this.adHolder.owner.adView.context, this.adHolder.owner.adView.adId, this.adHolder.owner.adView.adKey, this.adHolder.owner.adView.appId);
			if (tempTask != null && tempTask.adId != null && tempTask.adUrl != null)
			AdManager.downloadTasks.add(tempTask);
			tempTask.startDownload(this.adHolder.owner.adView.adId, this.adHolder.owner.adView.adKey, ((AdItemView) this.clickedView).getPackageName(), ((AdItemView) this.clickedView).getAdId(), url, this.adHolder.owner.adView.appId, this.adHolder.owner.adView.channelId);
			
			this.adHolder.owner.adView.clickEnabled = true;
		}

	}
}
