/*
 * Turns a tap on the ad into an action for whichever view adView's flipper is showing. The view's
 * exact class picks the getters that fill adView's shared fields actionKind, clickUrl, adId and
 * adKey, and actionKind then picks the response: "1", "3", "4" and "5" open an AdDialog of kind
 * web, phone, map or coupons, and "2" only reveals the download button. An AdActionThread starts
 * only after a dialog opens, once all four fields hold the current ad's values.
 */
package com.priroren.android.sdk;

import android.view.View;

class AdActionClickListener implements View.OnClickListener {
	/**
	 * Each matching click overwrites this view's action fields.
	 */
	final AdView adView;
	
	AdActionClickListener(final AdView owner) {
		this.adView = owner;
	}

	@Override
	public void onClick(View anchor)
	{
	View currentView = null;
	currentView = this.adView.adFlipper.getCurrentView(); // returns current open view

	// getClass().equals matches the exact class only, so a subclass of these views falls to the
	// else and the tap is ignored.
	if (this.adView.adFlipper.getCurrentView().getClass().equals(AdImageView.class)) {
		this.adView.adId = ((AdImageView) currentView).getCmsId();
		this.adView.actionKind = ((AdImageView) currentView).getDescription();
	} else if (this.adView.adFlipper.getCurrentView().getClass().equals(AdTextItemView.class)) {
		this.adView.adId = ((AdTextItemView) currentView).getAppUrl();
		this.adView.actionKind = ((AdTextItemView) currentView).getLabel();
	} else if (this.adView.adFlipper.getCurrentView().getClass().equals(AdItemView.class)) {
		this.adView.adId = ((AdItemView) currentView).getCmsId();
		this.adView.actionKind = ((AdItemView) currentView).getDescription();
	} else {
		return;
	}
	
	if (this.adView.adFlipper != null) {

		if (this.adView.adFlipper.getCurrentView().getClass().equals(AdImageView.class)) {
			this.adView.actionKind = ((AdImageView) currentView).getDescription();
			this.adView.clickUrl = ((AdImageView) currentView).getUrl();
			this.adView.adId = ((AdImageView) currentView).getCmsId();
			this.adView.adKey = ((AdImageView) currentView).getActionType();
		} else if (this.adView.adFlipper.getCurrentView().getClass().equals(AdTextItemView.class)) {
			this.adView.actionKind = ((AdTextItemView) currentView).getLabel();
			this.adView.clickUrl = ((AdTextItemView) currentView).getDownloadUrl();
			this.adView.adId = ((AdTextItemView) currentView).getAppUrl();
			this.adView.adKey = ((AdTextItemView) currentView).getPackageName();
			
		} else if (this.adView.adFlipper.getCurrentView().getClass().equals(AdItemView.class)) {
			this.adView.actionKind = ((AdItemView) currentView).getDescription();
			this.adView.clickUrl = ((AdItemView) currentView).getPackageName();
			this.adView.adId = ((AdItemView) currentView).getCmsId();
			this.adView.adKey = ((AdItemView) currentView).getTitle();
			
		} else {
			return;
		}
	
		if (currentView != null) {
		
			// equals is called on actionKind, so a null from the view's getter throws
			// NullPointerException here.
			if (this.adView.actionKind.equals("1")) {		
				AdConfig.setDialogShown(true);
				AdDialog adDialog = new AdDialog(this.adView.context, "web", this.adView.clickUrl, this.adView.adId, this.adView.adKey, this.adView.appId, this.adView.channelId);
				adDialog.setCanceledOnTouchOutside(false);
				adDialog.show();	
			} else if (this.adView.actionKind.equals("2")) {
				// With clickEnabled false the tap has no visible effect; otherwise the button is
				// shown and its listener is replaced by one bound to this view.
				if (this.adView.clickEnabled) {
					this.adView.downloadButton.setVisibility(View.VISIBLE);
					this.adView.downloadButton.setOnClickListener(new ActionDownloadClickListener(this, currentView));
				}
				// Kind "2" returns here, so no AdActionThread starts for it.
				return;
			} else if (this.adView.actionKind.equals("3")) {		
					AdConfig.setDialogShown(true);
					AdDialog adDialog = new AdDialog(this.adView.context, "phone", this.adView.clickUrl, this.adView.adId, this.adView.adKey, this.adView.appId, this.adView.channelId);
					adDialog.setCanceledOnTouchOutside(false);
					adDialog.show();	
			} else if (this.adView.actionKind.equals("4")) {		
					AdConfig.setDialogShown(true);
					AdDialog adDialog = new AdDialog(this.adView.context, "map", this.adView.clickUrl, this.adView.adId, this.adView.adKey, this.adView.appId, this.adView.channelId);
					adDialog.setCanceledOnTouchOutside(false);
					adDialog.show();	
			} else if (this.adView.actionKind.equals("5")) {		
					AdConfig.setDialogShown(true);
					AdDialog adDialog = new AdDialog(this.adView.context, "coupons", this.adView.clickUrl, this.adView.adId, this.adView.adKey, this.adView.appId, this.adView.channelId);
					adDialog.show();	
			} else {
					// Any other kind ends the tap with no dialog and no thread.
					return;
			}
		}
	
		// Gets this listener as its owner and runs apart from the UI thread.
		AdActionThread adActionThread = new AdActionThread(this);
		adActionThread.start();
		}
	}
}
