package com.priroren.android.sdk;

import android.view.View;

class ClickTracker extends Thread {
	
	final DownloadClickListener2 owner;
	private final View view;
	
	ClickTracker(DownloadClickListener2 host, View v) {
		
		super();
		owner = host;
		view = v;
	}
	
	@Override
	public void run() {
		
		 if (view.getClass().equals(AdImageView.class)) {
			
				String[] urlBreak = ((AdImageView)view).getUrl().split("/");
				String oriFileName = urlBreak[urlBreak.length-1];
				
				ApiClient.getInstance().reportClick(owner.host.adView.context, owner.host.adView.adId, owner.host.adView.adKey, "0", 
						owner.host.adView.slotId, owner.host.adView.extra);

				ApkDownloader downloader = new ApkDownloader(owner.host.adView.context, owner.host.adView.adId, owner.host.adView.adKey, owner.host.adView.slotId);
				if (downloader != null && downloader.adId != null && downloader.adUrl != null)
				{
					AdManager.apkDownloaders.add(downloader);
				}
				downloader.startDownload(owner.host.adView.adId, owner.host.adView.adKey, ((AdImageView)view).getUrl(), 
						((AdImageView)view).getType(), oriFileName, owner.host.adView.slotId, owner.host.adView.extra);
				
				owner.host.adView.handled = true;
			
		} else if (view.getClass().equals(AdItemView2.class)) {
			
			String[] urlBreak = ((AdItemView2)view).getDownloadUrl().split("/");
			String oriFileName = urlBreak[urlBreak.length-1];
			
			ApiClient.getInstance().reportClick(owner.host.adView.context, owner.host.adView.adId, owner.host.adView.adKey, "0", 
					owner.host.adView.slotId, owner.host.adView.extra);

			ApkDownloader downloader = new ApkDownloader(owner.host.adView.context, owner.host.adView.adId, owner.host.adView.adKey, owner.host.adView.slotId);
			if (downloader != null && downloader.adId != null && downloader.adUrl != null)
			{
				AdManager.apkDownloaders.add(downloader);
			}	
			downloader.startDownload(owner.host.adView.adId, owner.host.adView.adKey, ((AdItemView2)view).getDownloadUrl(), 
					((AdItemView2)view).getIconUrl(), oriFileName, owner.host.adView.slotId, owner.host.adView.extra);
			
			owner.host.adView.handled = true;
		
		} else if (view.getClass().equals(AdItemView.class)) {
			
			String[] urlBreak = ((AdItemView)view).getPackageName().split("/");
			String oriFileName = urlBreak[urlBreak.length-1];
			
			ApiClient.getInstance().reportClick(owner.host.adView.context, owner.host.adView.adId, owner.host.adView.adKey, "0", 
					owner.host.adView.slotId, owner.host.adView.extra);

			ApkDownloader downloader = new ApkDownloader(owner.host.adView.context, owner.host.adView.adId, owner.host.adView.adKey, owner.host.adView.slotId);
			if (downloader != null && downloader.adId != null && downloader.adUrl != null)
			{
				AdManager.apkDownloaders.add(downloader);
			}
			downloader.startDownload(owner.host.adView.adId, owner.host.adView.adKey, ((AdItemView) view).getPackageName(), 
					((AdItemView)view).getAdId(), oriFileName, owner.host.adView.slotId, owner.host.adView.extra);
			
			owner.host.adView.handled = true;
		}
	}

}
