/*
 * Handles a click on the video ad's action control by branching on the ad's action type. An action
 * type other than "2" reports the click on a background thread and closes the ad. Type "2" looks
 * up the character of AdConfig.rewardFlags that matches the ad's cpx value, and that character's
 * mode picks the outcome.
 */
package com.priroren.android.sdk;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
	final AdVideoHandler owner;

	ActionClickListener(AdVideoHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{				
		// Any action type other than "2" starts the click report, then closes the ad without
		// waiting for it.
		if(this.owner.view.adInfo.getActionType().equals("2") == false) {
			new ActionAdClickThread(this).start();
			this.owner.view.closeAd();	
		} else {
			// An ad with no status does nothing on this click.
			if(this.owner.view.adInfo.getStatus() != null) {
				// Positions 0 to 3 of rewardFlags stand for cpa, cpc, cpm and cps. For example,
				// flags "1000" with cpx "cpa" falls through to the mode '1' branch, while cpx
				// "cpc" matches mode '0' here and closes. A flags string shorter than four
				// characters can throw StringIndexOutOfBoundsException, and a mode other than '0',
				// '1' or '2' does nothing.
				if((AdConfig.rewardFlags.charAt(0) == '0' && this.owner.view.adInfo.getCpx().equals("cpa"))
			       || (AdConfig.rewardFlags.charAt(1) == '0' && this.owner.view.adInfo.getCpx().equals("cpc"))
			       || (AdConfig.rewardFlags.charAt(2) == '0' && this.owner.view.adInfo.getCpx().equals("cpm"))
			       || (AdConfig.rewardFlags.charAt(3) == '0' && this.owner.view.adInfo.getCpx().equals("cps"))) {
					new ActionClickAdThread(this).start();
					this.owner.view.closeAd();			       	
				} else if((AdConfig.rewardFlags.charAt(0) == '1' && this.owner.view.adInfo.getCpx().equals("cpa"))
				       || (AdConfig.rewardFlags.charAt(1) == '1' && this.owner.view.adInfo.getCpx().equals("cpc"))
				       || (AdConfig.rewardFlags.charAt(2) == '1' && this.owner.view.adInfo.getCpx().equals("cpm"))
				       || (AdConfig.rewardFlags.charAt(3) == '1' && this.owner.view.adInfo.getCpx().equals("cps"))) {
							// Mode '1' only reveals the download button; the ad stays open and no
							// click is reported.
							this.owner.view.downloadButton.setVisibility(View.VISIBLE);
				} else if((AdConfig.rewardFlags.charAt(0) == '2' && this.owner.view.adInfo.getCpx().equals("cpa"))
					       || (AdConfig.rewardFlags.charAt(1) == '2' && this.owner.view.adInfo.getCpx().equals("cpc"))
					       || (AdConfig.rewardFlags.charAt(2) == '2' && this.owner.view.adInfo.getCpx().equals("cpm"))
					       || (AdConfig.rewardFlags.charAt(3) == '2' && this.owner.view.adInfo.getCpx().equals("cps"))) {
					// Mode '2' opens a web detail dialog built from the ad's name, detail and
					// target URLs, ids and status, and leaves the ad open.
					AdDetailDialog dialog = new AdDetailDialog(this.owner.view.context, "web", this.owner.view.adInfo.getName(), this.owner.view.adInfo.getDetailUrl(), 
							this.owner.view.adInfo.getTargetUrl(), this.owner.view.adInfo.getCmsId(), this.owner.view.adInfo.getActivityId(), this.owner.view.adInfo.getStatus());
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
		}
	}		
}
