/*
 * Builds and updates a WaitingAdView according to the message code. Code 1 clears the view; code 2
 * lays out the ad image, close button, hidden download button and distance button in a rounded 300
 * dp box and reports success; code 4 hides the view and reports failure. Every size is a dp value
 * multiplied by adView.density, and code 2 also starts a ReportThread.
 */
package com.priroren.android.sdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class WaitingAdViewHandler extends Handler {
	final WaitingAdView adView;

	WaitingAdViewHandler(WaitingAdView adView) {
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes other than 1, 2 and 4 reach only the base handler.
		switch (msg.what) {
		case 1:
			adView.removeAllViews();
			break;
		case 2:
			// Existing children are removed first, so a repeated code 2 rebuilds the layout rather
			// than adding a second copy.
			adView.removeAllViews();
			adView.setGravity(Gravity.CENTER);
			adView.contentLayout = new RelativeLayout(adView.getContext());

			// Pixel sizes are dp times density, truncated by the cast; at density 1.5 the box is
			// 450 px and a 25 dp margin is 37.5, which becomes 37.
			LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(
					(int) (300 * adView.density),
					(int) (300 * adView.density));
			viewLayoutParams.setMargins((int) (25 * adView.density),
					(int) (25 * adView.density), (int) (25 * adView.density),
					(int) (25 * adView.density));

			RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
					(int) (300 * adView.density),
					(int) (300 * adView.density));
			contentLayoutParams.setMargins((int) (20 * adView.density),
					(int) (20 * adView.density), (int) (20 * adView.density),
					(int) (20 * adView.density));

			// The image is 280 dp and aligned top-right with 5 dp margins, so 280 + 5 + 5 = 290 dp
			// fits inside the 300 dp content box.
			RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
					(int) (280 * adView.density),
					(int) (280 * adView.density));
			imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imageLayoutParams.setMargins((int) (5 * adView.density),
					(int) (5 * adView.density), (int) (5 * adView.density),
					(int) (5 * adView.density));

			RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(
					(int) (40 * adView.density), (int) (40 * adView.density));
			closeButtonLayoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			RelativeLayout.LayoutParams installButtonLayoutParams = new RelativeLayout.LayoutParams(
					(int) (100 * adView.density), (int) (30 * adView.density));
			installButtonLayoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			installButtonLayoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			installButtonLayoutParams.setMargins((int) (5 * adView.density),
					(int) (5 * adView.density), (int) (5 * adView.density),
					(int) (5 * adView.density));

			// The distance button sits in the same bottom-right corner as the download button; the
			// download button is made invisible further down.
			RelativeLayout.LayoutParams lbsButtonLayoutParams = new RelativeLayout.LayoutParams(
					(int) (100 * adView.density), (int) (100 * adView.density));
			lbsButtonLayoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lbsButtonLayoutParams
					.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lbsButtonLayoutParams.setMargins((int) (5 * adView.density),
					(int) (5 * adView.density), (int) (5 * adView.density),
					(int) (5 * adView.density));

			adView.setLayoutParams(viewLayoutParams);
			adView.contentLayout.setBackgroundDrawable(new RoundCornerDrawable(
					adView.density));
			adView.contentLayout.setLayoutParams(contentLayoutParams);

			// Starts hidden with placeholder text; only an ad with status 1 makes it visible.
			adView.lbsButton = new Button(adView.getContext());
			adView.lbsButton.setText("200米");
			adView.lbsButton.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			adView.lbsButton.setTextColor(Color.WHITE);
			adView.lbsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					16 * adView.density);
			adView.lbsButton.setBackgroundDrawable(AdView.image("lbs1.png"));
			adView.lbsButton.setVisibility(View.INVISIBLE);
			if (adView.adInfo.getStatus() == 1) {
				// The ad's price and rate are passed to AdUtils.getDistance; a negative result
				// leaves the label empty, otherwise the double gets "米" appended, so 350.0 becomes
				// "350.0米".
				double distance = AdUtils.getDistance(adView.context, adView.adInfo.getPrice(), adView.adInfo.getRate());
				if (distance < 0) {
					adView.lbsButton.setText("");
				} else {
					adView.lbsButton.setText(distance + "米");
				}
				adView.lbsButton.setVisibility(View.VISIBLE);
			}
			adView.lbsButton.setOnClickListener(new ImageClickListener(this));

			adView.closeButton = new Button(adView.getContext());
			// ButtonStateFactory gets dialogclose0.png for its first state and dialogclosef.png
			// for the other three.
			adView.closeButton
					.setBackgroundDrawable(ButtonStateFactory
							.createStateDrawable(
									adView.getContext(),
									AdView.image("dialogclose0.png"),
									AdView.image("dialogclosef.png"),
									AdView.image("dialogclosef.png"),
									AdView.image("dialogclosef.png")));
			adView.closeButton.setLayoutParams(closeButtonLayoutParams);
			adView.closeButton.setOnClickListener(new HideClickListener(this));
			adView.imageView = new ImageView(adView.getContext());
			adView.imageView.setImageDrawable(adView.backgroundDrawable);
			ReversedRoundedGradient rrg = new ReversedRoundedGradient(
					adView.density);
			adView.imageView.setBackgroundDrawable(rrg);
			adView.imageView.setOnClickListener(new BillingClickListener(this));

			adView.downloadButton = new Button(adView.getContext());
			adView.downloadButton.setBackgroundDrawable(AdView.image("btdownload.png"));
			// The first task matching the ad's cmsId and adType sets the image: below 99 it shows
			// downloading, and at 99 or more it shows installed if downloadFinished is set,
			// otherwise install; with no match it keeps btdownload.png.
			for (int i = 0; i < AdManager.downloadTasks.size(); i++) {
				ApkDownloader tmpl = AdManager.downloadTasks.get(i);
				if ((tmpl.adId.equals(adView.adInfo.getCmsId()))
						&& (tmpl.packageName.equals(adView.adInfo
								.getAdType()))) {
					if (tmpl.downloadProgress >= 99) {
						if (tmpl.downloadFinished) {
							adView.downloadButton
									.setBackgroundDrawable(AdView.image("btinstalled.png"));
						} else {
							adView.downloadButton
									.setBackgroundDrawable(AdView.image("btinstall.png"));
						}
					} else {
						adView.downloadButton
								.setBackgroundDrawable(AdView.image("btdownloading.png"));
					}
					break;
				}
			}
			adView.downloadButton.setLayoutParams(installButtonLayoutParams);
			adView.downloadButton
					.setOnClickListener(new RecycleClickListener(this));

			adView.contentLayout.addView(adView.imageView, imageLayoutParams);

			adView.contentLayout.addView(adView.downloadButton,
					installButtonLayoutParams);
			// The download button is added with its state image already chosen, but it stays
			// invisible here.
			adView.downloadButton.setVisibility(View.INVISIBLE);

			// lbs button
			adView.contentLayout.addView(adView.lbsButton, lbsButtonLayoutParams);

			adView.addView(adView.contentLayout, contentLayoutParams);
			adView.addView(adView.closeButton, closeButtonLayoutParams);

			new ReportThread(this).start();

			// Success is reported with the box size in pixels, 300 dp times density on each side.
			if (adView.listener != null) {
				adView.listener.onDisplayAdsuccess((int) (300 * adView.density),
						(int) (300 * adView.density));
			}
			break;
		case 4:
			// INVISIBLE keeps any existing children and their layout space; it does not clear the
			// view the way code 1 does.
			adView.setVisibility(View.INVISIBLE);

			if (adView.listener != null) {
				adView.listener.onDisplayAdfail();
			}
			break;
		}
		// Every code, handled or not, is also passed to the base Handler.
		super.handleMessage(msg);
	}
}
