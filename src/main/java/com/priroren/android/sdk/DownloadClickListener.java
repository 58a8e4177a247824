/*
 * Handles a click on a head ad. It either opens an AdDetailDialog for the ad's detail page, or
 * runs the ad view's click handling and starts a ClickThread.
 */
package com.priroren.android.sdk;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

	final HeadAdViewHandler holder;
	
	DownloadClickListener(HeadAdViewHandler holder){
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		this.holder.adView.clicked = true;
		// The dialog path needs action type "2", a non-null status and a matching reward flag.
		// Character 0, 1, 2 or 3 of AdConfig.rewardFlags must be '2' for cpa, cpc, cpm or cps in
		// turn. The checks run in order, so a rewardFlags string shorter than the index reached
		// throws.
		if (this.holder.adView.adInfo.getActionType().equals("2")&&this.holder.adView.adInfo.getStatus()!=null &&  (((AdConfig.rewardFlags.charAt(0)=='2'&&this.holder.adView.adInfo.getCpx().equals("cpa"))   ||
				(AdConfig.rewardFlags.charAt(1)=='2'&&this.holder.adView.adInfo.getCpx().equals("cpc"))   ||
				(AdConfig.rewardFlags.charAt(2)=='2'&&this.holder.adView.adInfo.getCpx().equals("cpm"))   ||
				(AdConfig.rewardFlags.charAt(3)=='2'&&this.holder.adView.adInfo.getCpx().equals("cps")))))
		 {
			AdDetailDialog dialog = new AdDetailDialog(this.holder.adView.context, "web", this.holder.adView.adInfo.getName(), this.holder.adView.adInfo
					.getDetailUrl(), this.holder.adView.adInfo.getTargetUrl(), this.holder.adView.adInfo.getCmsId(), this.holder.adView.adInfo
					.getActivityId(),this.holder.adView.adInfo.getStatus());
			dialog.setCanceledOnTouchOutside(true);
			dialog.setListener(this.holder.adView.listener);
			dialog.show();
		} else {
			// Otherwise the view handles the click first, and then the ClickThread starts.
			this.holder.adView.handleAdClick();
			ClickThread t  = new ClickThread(this);
			t.start();
		}
	}

}
