package com.priroren.android.sdk;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

	final AdItemHolder holder;
	
	DownloadClickListener(AdItemHolder holder){
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		this.holder.adView.clicked = true;
		if (this.holder.adView.adInfo.getDisplayType().equals("2")&&this.holder.adView.adInfo.getClickUrl()!=null &&  (((AdConfig.clickModes.charAt(0)=='2'&&this.holder.adView.adInfo.getChargeType().equals("cpa"))   ||
				(AdConfig.clickModes.charAt(1)=='2'&&this.holder.adView.adInfo.getChargeType().equals("cpc"))   ||
				(AdConfig.clickModes.charAt(2)=='2'&&this.holder.adView.adInfo.getChargeType().equals("cpm"))   ||
				(AdConfig.clickModes.charAt(3)=='2'&&this.holder.adView.adInfo.getChargeType().equals("cps")))))
		 {
			AdDialog2 dialog = new AdDialog2(this.holder.adView.context, "web", this.holder.adView.adInfo.getTitle(), this.holder.adView.adInfo
					.getContent(), this.holder.adView.adInfo.getImageUrl(), this.holder.adView.adInfo.getAdId(), this.holder.adView.adInfo
					.getAdName(),this.holder.adView.adInfo.getClickUrl());
			dialog.setCanceledOnTouchOutside(true);
			dialog.setListener(this.holder.adView.listener);
			dialog.show();
		} else {
			this.holder.adView.handleAdClick();
			ClickThread t  = new ClickThread(this);
			t.start();
		}
	}

}
