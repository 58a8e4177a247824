/*
 * Turns messages posted to this handler into changes on the shared AdView: closing the ad, adding
 * and flipping to a new ad item, clearing and reloading, updating download progress, and
 * redrawing. Message code 16 closes, 1 shows, 3 reloads, 11 updates progress and 153 redraws.
 * Every branch reads and writes the same AdView fields, chiefly adInfo, adFlipper, progressBar and
 * downloadButton. The close and report threads are given this handler so they can reach the same
 * view.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class AdMessageHandler extends Handler {
    /**
     * The view every branch reads and changes; the threads started below reach it through this
     * handler.
     */
    final AdView adView;

    AdMessageHandler(AdView adView) {
        super();
        this.adView = adView;
    }

    /**
     * Synchronized, so calls from other threads through synchronized methods of this handler wait
     * for a message to finish. The branches are separate ifs, but msg.what holds one value, so
     * only one runs. An early return also skips super.handleMessage.
     */
    @Override
    public synchronized void handleMessage(Message msg) {
        // 16: close the current ad
        if (msg.what == 16) {
            // Closes only when the view is VISIBLE (0) or adLoaded is set; otherwise it returns at
            // once.
            if (adView.getVisibility() == 0 || adView.adLoaded) {
                adView.dismiss();
                // suppressClose is a one-shot flag: it is cleared here, so onCloseAd is skipped
                // for this close only and fires on the next one.
                if (adView.suppressClose) {
                    adView.suppressClose = false;
                } else if (adView.listener != null) {
                    adView.listener.onCloseAd();
                }
                new AdSlideThread(this).start();
            } else {
                return;
            }
        }
        // 1: show the loaded ad
        if (msg.what == 1) {
            // Hides the progress bar, download button and distance label and zeroes progress
            // first. An ad with no matching download task then starts from progress 0.
            adView.progressBar.setVisibility(8);
            adView.downloadButton.setVisibility(8);
            adView.distanceView.setVisibility(8);
            adView.progressBar.setProgress(0);
            // Status "1" goes to the image branch at the else. A null adInfo returns. "2"/"3"
            // build a text item and "4"/"5" an item with an icon; any other status adds nothing.
            if (adView.adInfo == null || !adView.adInfo.getStatus().equals("1")) {
                if (adView.adInfo == null) {
                    return;
                }
                if (adView.adInfo.getStatus().equals("2") || adView.adInfo.getStatus().equals("3")) {
                    // The setters take adInfo fields under different names (setAppUrl gets the ad
                    // id, setLabel gets the action type), so code reading this item back must use
                    // the same mapping.
                    AdTextItemView newAdView = new AdTextItemView(adView.adFlipper.getContext(), adView.adInfo.getTitle(), adView.adInfo.getBody(), 0);
                    newAdView.setAppUrl(String.valueOf(adView.adInfo.getAdId()));
                    newAdView.setPackageName(String.valueOf(adView.adInfo.getAdKind()));
                    newAdView.setApkUrl(adView.adInfo.getCpx());
                    newAdView.setLabel(adView.adInfo.getActionType());
                    newAdView.setDownloadUrl(adView.adInfo.getAdPreviewUrl());
                    newAdView.setIconUrl(adView.adInfo.getAdImageUrl());
                    // The label holds the action type; only "2" sets up download progress for this
                    // ad.
                    if (newAdView.getLabel().equals("2")) {
                        adView.progressBar.adId = String.valueOf(adView.adInfo.getAdId());
                        adView.progressBar.adUrl = String.valueOf(adView.adInfo.getAdKind());
                        // Linear search of the shared task list by ad id; the first match copies
                        // its progress, list index, id, url and finished flag into the progress
                        // bar.
                        for (int i = 0; i < AdManager.downloadTasks.size(); i++) {
                            AdManager.downloadTasks.get(i);
                            if (((ApkDownloader) AdManager.downloadTasks.get(i)).adId.equals(newAdView.getAppUrl())) {
                                adView.progressBar.setProgress(((ApkDownloader) AdManager.downloadTasks.get(i)).downloadProgress);
                                adView.progressBar.index = i;
                                adView.progressBar.adId = ((ApkDownloader) AdManager.downloadTasks.get(i)).adId;
                                adView.progressBar.adUrl = ((ApkDownloader) AdManager.downloadTasks.get(i)).adUrl;
                                adView.progressBar.downloadFinished = ((ApkDownloader) AdManager.downloadTasks.get(i)).downloadFinished;
                                break;
                            }
                        }
                        // Picks the button state in this order: finished shows the install image;
                        // progress 100 shows the complete image; 0 hides both; anything else, such
                        // as 40, shows the bar with the downloading image.
                        if (adView.progressBar.downloadFinished) {
                            adView.progressBar.setVisibility(8);
                            adView.downloadButton.setBackgroundDrawable(adView.installDrawable);
                            adView.downloadButton.setVisibility(0);
                        } else if (adView.progressBar.getProgress() == 100) {
                            adView.progressBar.setVisibility(8);
                            adView.downloadButton.setBackgroundDrawable(adView.completeDrawable);
                            adView.downloadButton.setVisibility(0);
                        } else if (adView.progressBar.getProgress() == 0) {
                            adView.progressBar.setVisibility(8);
                            adView.downloadButton.setBackgroundDrawable(adView.startDrawable);
                            adView.downloadButton.setVisibility(8);
                        } else {
                            adView.progressBar.setVisibility(0);
                            adView.downloadButton.setBackgroundDrawable(adView.downloadingDrawable);
                            adView.downloadButton.setVisibility(8);
                        }
                    }
                    adView.adFlipper.addView(newAdView, new RelativeLayout.LayoutParams(AdSize.screenWidth, AdSize.adHeight));
                    // Makes the view VISIBLE if it was GONE (8) or INVISIBLE (4), so a new ad is
                    // never added to a hidden view.
                    if (adView.getVisibility() == 8 || adView.getVisibility() == 4) {
                        adView.setVisibility(0);
                    }
                    adView.adFlipper.showNext();
                    // Trims the flipper after the flip. With three children whose first is an
                    // AdImageView, that child's bitmap is recycled and it is removed. A non-image
                    // first child stays.
                    if (adView.adFlipper.getChildCount() > 2 && adView.adFlipper.getChildAt(0).getClass().equals(AdImageView.class)) {
                        Bitmap bitmap = CommonUtils.getBitmapOf((AdImageView) adView.adFlipper.getChildAt(0));
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        adView.adFlipper.removeViewAt(0);
                    }
                    // Keeps the overlay above the item just added.
                    adView.overlayView.bringToFront();
                    // Reports only when shouldShowAd allows it. A negative network type starts the
                    // fail reporter and returns, skipping super.handleMessage.
                    if (AdUtils.shouldShowAd(adView.context)) {
                        if (AdUtils.getNetworkType(adView.context) < 0) {
                            new DisplayFailNotifier(this).start();
                            return;
                        }
                        new ShowSuccessReporter(this).start();
                    }
                } else if (adView.adInfo.getStatus().equals("4") || adView.adInfo.getStatus().equals("5")) {
                    ImageView newDrawable = new ImageView(adView.adFlipper.getContext());
                    newDrawable.setBackgroundDrawable((Drawable) msg.obj);
                    // As with the text item, the setters take adInfo fields under different names:
                    // setCmsId gets the ad id and setDescription the action type.
                    AdItemView newAdItem = new AdItemView(adView.adFlipper.getContext(), newDrawable, adView.adInfo.getTitle(), adView.adInfo.getBody(), 0);
                    newAdItem.setCmsId(String.valueOf(adView.adInfo.getAdId()));
                    newAdItem.setTitle(String.valueOf(adView.adInfo.getAdKind()));
                    newAdItem.setFilePath(adView.adInfo.getCpx());
                    newAdItem.setDescription(adView.adInfo.getActionType());
                    newAdItem.setPackageName(adView.adInfo.getAdPreviewUrl());
                    newAdItem.setAdId(adView.adInfo.getAdImageUrl());
                    if (newAdItem.getDescription().equals("2")) {
                        adView.progressBar.adId = String.valueOf(adView.adInfo.getAdId());
                        adView.progressBar.adUrl = String.valueOf(adView.adInfo.getAdKind());
                        // Same lookup as the text branch, matching on the ad id stored via
                        // setCmsId.
                        for (int i2 = 0; i2 < AdManager.downloadTasks.size(); i2++) {
                            AdManager.downloadTasks.get(i2);
                            if (((ApkDownloader) AdManager.downloadTasks.get(i2)).adId.equals(newAdItem.getCmsId())) {
                                adView.progressBar.setProgress(((ApkDownloader) AdManager.downloadTasks.get(i2)).downloadProgress);
                                adView.progressBar.index = i2;
                                adView.progressBar.adId = ((ApkDownloader) AdManager.downloadTasks.get(i2)).adId;
                                adView.progressBar.adUrl = ((ApkDownloader) AdManager.downloadTasks.get(i2)).adUrl;
                                adView.progressBar.downloadFinished = ((ApkDownloader) AdManager.downloadTasks.get(i2)).downloadFinished;
                                break;
                            }
                        }
                        if (adView.progressBar.downloadFinished) {
                            adView.progressBar.setVisibility(8);
                            adView.downloadButton.setBackgroundDrawable(adView.installDrawable);
                            adView.downloadButton.setVisibility(0);
                        } else if (adView.progressBar.getProgress() == 100) {
                            adView.progressBar.setVisibility(8);
                            adView.downloadButton.setBackgroundDrawable(adView.completeDrawable);
                            adView.downloadButton.setVisibility(0);
                        } else if (adView.progressBar.getProgress() == 0) {
                            adView.progressBar.setVisibility(8);
                            adView.downloadButton.setBackgroundDrawable(adView.startDrawable);
                            adView.downloadButton.setVisibility(8);
                        } else {
                            adView.progressBar.setVisibility(0);
                            adView.downloadButton.setBackgroundDrawable(adView.downloadingDrawable);
                            adView.downloadButton.setVisibility(8);
                        }
                    }
                    adView.adFlipper.addView(newAdItem, new RelativeLayout.LayoutParams(AdSize.screenWidth, AdSize.adHeight));
                    if (adView.getVisibility() == 8 || adView.getVisibility() == 4) {
                        adView.setVisibility(0);
                    }
                    adView.adFlipper.showNext();
                    // Same trim: drop the oldest child only when it is an AdImageView and more
                    // than two children exist.
                    if (adView.adFlipper.getChildCount() > 2 && adView.adFlipper.getChildAt(0).getClass().equals(AdImageView.class)) {
                        Bitmap bitmap2 = CommonUtils.getBitmapOf((AdImageView) adView.adFlipper.getChildAt(0));
                        if (bitmap2 != null && !bitmap2.isRecycled()) {
                            bitmap2.recycle();
                        }
                        adView.adFlipper.removeViewAt(0);
                    }
                    adView.overlayView.bringToFront();
                    // Uses its own pair of report threads, with the same offline rule as the text
                    // branch.
                    if (AdUtils.shouldShowAd(adView.context)) {
                        if (AdUtils.getNetworkType(adView.context) < 0) {
                            new DisplayFailReportThread(this).start();
                            return;
                        }
                        new DisplaySuccessReportThread(this).start();
                    }
                }
            } else {
                // For location ads, shows the distance from AdUtils.getDistance. A negative result
                // shows an empty label; 350.0 shows "350.0米".
                if (adView.adInfo.getLbsStatus() == 1) {
                    double distance = AdUtils.getDistance(adView.context, adView.adInfo.getLongitude(), adView.adInfo.getLatitude());
                    if (distance < 0.0d) {
                        adView.distanceView.setText("");
                    } else {
                        adView.distanceView.setText(new StringBuilder(String.valueOf(distance)).append("米").toString());
                    }
                    adView.distanceView.setVisibility(0);
                }
                // Image ad: msg.obj must be a Drawable. The scale type is set twice and FIT_XY,
                // set last, is the one that holds.
                AdImageView newAdImage = new AdImageView(adView.context);
                newAdImage.setBackgroundDrawable((Drawable) msg.obj);
                newAdImage.setScaleType(ImageView.ScaleType.CENTER);
                newAdImage.setCmsId(String.valueOf(adView.adInfo.getAdId()));
                newAdImage.setActionType(String.valueOf(adView.adInfo.getAdKind()));
                newAdImage.setTitle(adView.adInfo.getCpx());
                newAdImage.setDescription(adView.adInfo.getActionType());
                newAdImage.setUrl(adView.adInfo.getAdPreviewUrl());
                newAdImage.setType(adView.adInfo.getAdImageUrl());
                newAdImage.setScaleType(ImageView.ScaleType.FIT_XY);
                if (newAdImage.getDescription().equals("2")) {
                    adView.progressBar.adId = String.valueOf(adView.adInfo.getAdId());
                    adView.progressBar.adUrl = String.valueOf(adView.adInfo.getAdKind());
                    for (int i3 = 0; i3 < AdManager.downloadTasks.size(); i3++) {
                        ApkDownloader apkDownloadTask = (ApkDownloader) AdManager.downloadTasks.get(i3);
                        // Stricter than the other branches: the task must match both the ad id and
                        // the package name, compared with getAdPreviewUrl.
                        if (apkDownloadTask.adId.equals(newAdImage.getCmsId()) && apkDownloadTask.packageName.equals(adView.adInfo.getAdPreviewUrl())) {
                            adView.progressBar.setProgress(apkDownloadTask.downloadProgress);
                            adView.progressBar.index = i3;
                            adView.progressBar.adId = apkDownloadTask.adId;
                            adView.progressBar.adUrl = apkDownloadTask.adUrl;
                            adView.progressBar.downloadFinished = apkDownloadTask.downloadFinished;
                            break;
                        }
                    }
                    if (adView.progressBar.downloadFinished) {
                        adView.progressBar.setVisibility(8);
                        adView.downloadButton.setBackgroundDrawable(adView.installDrawable);
                        adView.downloadButton.setVisibility(0);
                    } else if (adView.progressBar.getProgress() == 100) {
                        adView.progressBar.setVisibility(8);
                        adView.downloadButton.setBackgroundDrawable(adView.completeDrawable);
                        adView.downloadButton.setVisibility(0);
                    } else if (adView.progressBar.getProgress() == 0) {
                        adView.progressBar.setVisibility(8);
                        adView.downloadButton.setBackgroundDrawable(adView.startDrawable);
                        adView.downloadButton.setVisibility(8);
                    } else {
                        adView.progressBar.setVisibility(0);
                        adView.downloadButton.setBackgroundDrawable(adView.downloadingDrawable);
                        adView.downloadButton.setVisibility(8);
                    }
                }
                // The null check comes after the item and progress state are built, so with no
                // flipper they are dropped and nothing is shown.
                if (adView.adFlipper == null) {
                    return;
                }
                adView.adFlipper.addView(newAdImage, new RelativeLayout.LayoutParams(AdSize.screenWidth, AdSize.adHeight));
                if (adView.getVisibility() == 8 || adView.getVisibility() == 4) {
                    adView.setVisibility(0);
                }
                adView.adFlipper.showNext();
                // Same trim rule; only an AdImageView in first place is recycled and removed.
                if (adView.adFlipper.getChildCount() > 2 && adView.adFlipper.getChildAt(0).getClass().equals(AdImageView.class)) {
                    Bitmap bitmap4 = CommonUtils.getBitmapOf((AdImageView) adView.adFlipper.getChildAt(0));
                    if (bitmap4 != null && !bitmap4.isRecycled()) {
                        bitmap4.recycle();
                    }
                    adView.adFlipper.removeViewAt(0);
                }
                adView.overlayView.bringToFront();
                // Offline (negative network type) reports failure and returns; otherwise success
                // is reported.
                if (AdUtils.shouldShowAd(adView.context)) {
                    if (AdUtils.getNetworkType(adView.context) < 0) {
                        new ImageDisplayFailThread(this).start();
                        return;
                    }
                    new ImageShowSuccessReporter(this).start();
                }
            }
        }
        // 3: clear the flipper and reload
        if (msg.what == 3) {
            // Without a flipper nothing is cleared and no reload is requested.
            if (adView.adFlipper == null) {
                return;
            }
            adView.adFlipper.removeAllViews();
            adView.setVisibility(155);
            // Clears the loading flag before refresh, so refresh runs as a new load.
            adView.setLoading(false);
            adView.refresh();
        }
        // 11: update the download progress
        if (msg.what == 11) {
            // Skips updates only when the bar is INVISIBLE (4); a GONE (8) bar still gets its
            // progress set.
            if (adView.progressBar == null || adView.progressBar.getVisibility() == 4) {
                return;
            }
            // Both id and url must already be set, which the download branches above do.
            if (adView.progressBar.adId != null && adView.progressBar.adUrl != null) {
                for (int i4 = 0; i4 < AdManager.downloadTasks.size(); i4++) {
                    if (adView.progressBar.adId.equals(((ApkDownloader) AdManager.downloadTasks.get(i4)).adId)) {
                        adView.progressBar.setProgress(((ApkDownloader) AdManager.downloadTasks.get(i4)).downloadProgress);
                        // Shows the bar only while progress is strictly between 0 and 100. At 45
                        // it becomes visible; at 100 the value is set but visibility stays as it
                        // was.
                        if (((ApkDownloader) AdManager.downloadTasks.get(i4)).downloadProgress > 0 && ((ApkDownloader) AdManager.downloadTasks.get(i4)).downloadProgress < 100) {
                            adView.progressBar.setVisibility(0);
                        }
                        break;
                    }
                }
            } else {
                return;
            }
        }
        // 153: redraw
        if (msg.what == 153) {
            // Asks the drawable to redraw itself.
            adView.drawable.invalidateSelf();
        }
        // Reached after every branch that does not return early.
        super.handleMessage(msg);
    }
}
