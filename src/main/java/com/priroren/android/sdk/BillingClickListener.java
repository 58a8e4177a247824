/*
 * Handles a click on the waiting ad's billing control. If the ad's app name is not "2", it frees
 * the background bitmap, starts a thread that reports click and close, and closes the ad. If the
 * app name is "2", the ad's billing type selects a character of AdConfig.rewardFlags. That
 * character's mode then either closes the ad with a click report, reveals the download button, or
 * opens a web detail dialog while a waiting-close thread runs.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class BillingClickListener implements View.OnClickListener
{
	final WaitingAdViewHandler owner;

	BillingClickListener(WaitingAdViewHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		if(this.owner.adView.adInfo.getAppName().equals("2") == false) {
			if(this.owner.adView.backgroundDrawable!=null)
			{
				// The cast assumes the background is a BitmapDrawable; any other drawable type
				// throws ClassCastException.
				Bitmap bmp = ((BitmapDrawable)this.owner.adView.backgroundDrawable).getBitmap();
				
				if(bmp!=null && bmp.isRecycled()==false) 
				{
					bmp.recycle();
				}
				
				// Detaching the callback and nulling the field let the other click handlers' null
				// checks skip a second release of the same bitmap.
				this.owner.adView.backgroundDrawable.setCallback(null);
				this.owner.adView.backgroundDrawable = null;
			}
				
			new ClickAndCloseNotifier(this).start();
								
			this.owner.adView.closeAd();
		} else {
			// With no flags set, clicking an ad whose app name is "2" does nothing.
			if(AdConfig.rewardFlags != null) {
				// Positions 0 to 3 of rewardFlags stand for cpa, cpc, cpm and cps, and only the
				// position that matches the billing type counts. For example, "0211" with type
				// "cpm" matches no mode '0' test, then matches mode '1' at position 2.
				if((AdConfig.rewardFlags.charAt(0) == '0' && this.owner.adView.adInfo.getBillingType().equals("cpa"))
				       || (AdConfig.rewardFlags.charAt(1) == '0' && this.owner.adView.adInfo.getBillingType().equals("cpc"))
				       || (AdConfig.rewardFlags.charAt(2) == '0' && this.owner.adView.adInfo.getBillingType().equals("cpm"))
				       || (AdConfig.rewardFlags.charAt(3) == '0' && this.owner.adView.adInfo.getBillingType().equals("cps"))) {
						new ClickNotifier(this).start();
						this.owner.adView.closeAd();
				} else if((AdConfig.rewardFlags.charAt(0) == '1' && this.owner.adView.adInfo.getBillingType().equals("cpa"))
				       || (AdConfig.rewardFlags.charAt(1) == '1' && this.owner.adView.adInfo.getBillingType().equals("cpc"))
				       || (AdConfig.rewardFlags.charAt(2) == '1' && this.owner.adView.adInfo.getBillingType().equals("cpm"))
				       || (AdConfig.rewardFlags.charAt(3) == '1' && this.owner.adView.adInfo.getBillingType().equals("cps"))) {
							// Mode '1' only shows the download button and leaves the ad open.
							this.owner.adView.downloadButton.setVisibility(View.VISIBLE);
				} else if((AdConfig.rewardFlags.charAt(0) == '2' && this.owner.adView.adInfo.getBillingType().equals("cpa"))
					       || (AdConfig.rewardFlags.charAt(1) == '2' && this.owner.adView.adInfo.getBillingType().equals("cpc"))
					       || (AdConfig.rewardFlags.charAt(2) == '2' && this.owner.adView.adInfo.getBillingType().equals("cpm"))
					       || (AdConfig.rewardFlags.charAt(3) == '2' && this.owner.adView.adInfo.getBillingType().equals("cps"))) {
						// Mode '2' opens a web dialog and starts WaitingCloseAdThread instead of calling
						// closeAd here.
						AdDetailDialog dlgDialog=new AdDetailDialog(this.owner.adView.context, "web", this.owner.adView.adInfo.getTitle(), this.owner.adView.adInfo.getLandingUrl(),
								this.owner.adView.adInfo.getAdType(), this.owner.adView.adInfo.getCmsId(), this.owner.adView.adInfo.getAdId(), this.owner.adView.adInfo.getExtraInfo());
						dlgDialog.setCanceledOnTouchOutside(true);
						dlgDialog.show();
						new WaitingCloseAdThread(this).start();
				}
			}			
		}
	}		
}
