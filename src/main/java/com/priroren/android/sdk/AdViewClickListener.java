package com.priroren.android.sdk;

import android.view.View;

/**
 * Copies the fields of the flipper's current ad view into the AdView, then acts on its action
 * type.
 */
class AdViewClickListener implements View.OnClickListener {
	final AdView owner;
	
	AdViewClickListener(final AdView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View anchor)
	{
	View currentView = null;
	currentView = this.owner.viewFlipper.getCurrentView(); // returns current open view

	// The match is on the exact class; any other view type returns without doing anything.
	if (this.owner.viewFlipper.getCurrentView().getClass().equals(ImageAdView.class)) {
		this.owner.adName = ((ImageAdView) currentView).getAdName();
		this.owner.actionType = ((ImageAdView) currentView).getActionType();
	} else if (this.owner.viewFlipper.getCurrentView().getClass().equals(BannerView.class)) {
		this.owner.adName = ((BannerView) currentView).getAdName();
		this.owner.actionType = ((BannerView) currentView).getActionType();
	} else if (this.owner.viewFlipper.getCurrentView().getClass().equals(AdItemView.class)) {
		this.owner.adName = ((AdItemView) currentView).getAdName();
		this.owner.actionType = ((AdItemView) currentView).getActionType();
	} else {
		return;
	}
	
	if (this.owner.viewFlipper != null) {

		if (this.owner.viewFlipper.getCurrentView().getClass().equals(ImageAdView.class)) {
			this.owner.actionType = ((ImageAdView) currentView).getActionType();
			String jpegPath = ((ImageAdView) currentView).getJpegPath();
			this.owner.adUrl = ((ImageAdView) currentView).getAdUrl();
			this.owner.adName = ((ImageAdView) currentView).getAdName();
			this.owner.adType = ((ImageAdView) currentView).getAdType();
			String adSize = ((ImageAdView) currentView).getAdSize();
		} else if (this.owner.viewFlipper.getCurrentView().getClass().equals(BannerView.class)) {
			this.owner.actionType = ((BannerView) currentView).getActionType();
			String jpegPath = ((BannerView) currentView).getJpegPath();
			this.owner.adUrl = ((BannerView) currentView).getAdUrl();
			this.owner.adName = ((BannerView) currentView).getAdName();
			this.owner.adType = ((BannerView) currentView).getAdType();
			String adSize = ((BannerView) currentView).getAdSize();
			
		} else if (this.owner.viewFlipper.getCurrentView().getClass().equals(AdItemView.class)) {
			this.owner.actionType = ((AdItemView) currentView).getActionType();
			String jpegPath = ((AdItemView) currentView).getJpegPath();
			this.owner.adUrl = ((AdItemView) currentView).getAdUrl();
			this.owner.adName = ((AdItemView) currentView).getAdName();
			this.owner.adType = ((AdItemView) currentView).getAdType();
			String adSize = ((AdItemView) currentView).getAdSize();
			
		} else {
			return;
		}
	
		if (currentView != null) {
		
			// Action types select the dialog mode: "1" web, "3" phone, "4" map, "5" coupons. Only
			// "5" keeps the default touch-outside cancelling.
			if (this.owner.actionType.equals("1")) {		
				String q = this.owner.adUrl;
				// The opened flag is set before the dialog is shown.
				AdSize2.setAdOpened(true);
				AdDialog adDialog = new AdDialog(this.owner.context, "web", q, this.owner.adName, this.owner.adType, this.owner.publisherId, this.owner.adDescription);
				adDialog.setCanceledOnTouchOutside(false);
				adDialog.show();	
			} else if (this.owner.actionType.equals("2")) {
				// Type "2" opens no dialog. It shows the extra button only once an install has
				// started, and always returns before the notify thread starts.
				if (this.owner.installStarted) {
					this.owner.extraButton.setVisibility(View.VISIBLE);
					this.owner.extraButton.setOnClickListener(new DownloadButtonListener(this, currentView));
				}
				return;
			} else if (this.owner.actionType.equals("3")) {		
					String q = this.owner.adUrl;
					AdSize2.setAdOpened(true);
					AdDialog adDialog = new AdDialog(this.owner.context, "phone", q, this.owner.adName, this.owner.adType, this.owner.publisherId, this.owner.adDescription);
					adDialog.setCanceledOnTouchOutside(false);
					adDialog.show();	
			} else if (this.owner.actionType.equals("4")) {		
					String q = this.owner.adUrl;
					AdSize2.setAdOpened(true);
					AdDialog adDialog = new AdDialog(this.owner.context, "map", q, this.owner.adName, this.owner.adType, this.owner.publisherId, this.owner.adDescription);
					adDialog.setCanceledOnTouchOutside(false);
					adDialog.show();	
			} else if (this.owner.actionType.equals("5")) {		
					String q = this.owner.adUrl;
					AdSize2.setAdOpened(true);
					AdDialog adDialog = new AdDialog(this.owner.context, "coupons", q, this.owner.adName, this.owner.adType, this.owner.publisherId, this.owner.adDescription);
					adDialog.show();	
			} else {
					// Unknown action types return without notifying.
					return;
			}
		}
	
		// Reached only after a dialog has been shown for type "1", "3", "4" or "5".
		AdClickNotifyThread adEventThread = new AdClickNotifyThread(this);
		adEventThread.start();
		}
	}
}
