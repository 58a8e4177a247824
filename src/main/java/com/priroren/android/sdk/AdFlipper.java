/*
 * Flips between ad views and turns a touch on the shown ad into an action. onTouchEvent reads the
 * flipper's current child, which must be an AdImageView, AdTextItemView or AdItemView, and copies
 * its values into the owning AdView's shared fields (adId, actionKind, chargeType, clickUrl,
 * adKey). actionKind then picks either a dialog or, for "2", a download flow. In that flow,
 * chargeType picks one digit of AdConfig.rewardFlags, and the digit is the download mode. The
 * download modes check AdManager.downloadTasks before starting a thread, and the AdView's
 * clickEnabled flag gates repeated download taps.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.Iterator;

/**
 * A ViewFlipper bound to one AdView. The touch handler reads the AdView's adFlipper field rather
 * than this, so it acts on whatever flipper the AdView currently holds.
 */
class AdFlipper extends ViewFlipper{

	AdFlipper(AdView adView, Context context) {
		super(context);
		this.adView = adView;
	}

	/**
	 * The owner whose fields are read and overwritten on every touch. The dialogs, threads and
	 * listeners started below get their values from it.
	 */
	final  AdView adView;
	
    @Override
    protected void onDetachedFromWindow() {
        // If the superclass teardown throws IllegalArgumentException, flipping is stopped and the
        // exception is swallowed, so detaching never fails from that cause.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }


	/**
	 * No MotionEvent action is checked, so down, move and up events each run the full dispatch.
	 * Returning false on a down event means the rest of that gesture is not delivered to this
	 * view.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		View localView;
		// Without a flipper on the AdView there is no current ad, so default handling applies.
		if (this.adView.adFlipper == null) return super.onTouchEvent(event);
		// An empty flipper swallows the touch by returning true.
		if ((localView = this.adView.adFlipper.getCurrentView()) ==null) return true;

		// Matching uses exact class equality, so a subclass of any of these views falls to the
		// else branch. Each view type maps different getters onto the same AdView fields; for
		// AdTextItemView, for example, the label becomes actionKind and the apk url becomes
		// chargeType.
		if (this.adView.adFlipper.getCurrentView().getClass().equals(AdImageView.class)) {
			this.adView.adId = ((AdImageView)localView).getCmsId();
			this.adView.actionKind = ((AdImageView)localView).getDescription();
			this.adView.chargeType = ((AdImageView)localView).getTitle();
		} else if (this.adView.adFlipper.getCurrentView().getClass().equals(AdTextItemView.class)) {
			this.adView.adId = ((AdTextItemView)localView).getAppUrl();
			this.adView.actionKind = ((AdTextItemView)localView).getLabel();
			this.adView.chargeType = ((AdTextItemView)localView).getApkUrl();
		} else if (this.adView.adFlipper.getCurrentView().getClass().equals(AdItemView.class)) {
			this.adView.adId = ((AdItemView)localView).getCmsId();
			this.adView.actionKind = ((AdItemView)localView).getDescription();
			this.adView.chargeType = ((AdItemView)localView).getFilePath();
		} else {
			// Unrecognised view types consume the event with no action.
			return true;
		}

		if (this.adView.adFlipper == null) return super.onTouchEvent(event);
		
		String adDetail;
		// A second pass over the same view fills the remaining fields. adDetail stays local and
		// only reaches AdDetailDialog in download mode 2.
		if (this.adView.adFlipper.getCurrentView().getClass().equals(AdImageView.class)) {
			this.adView.actionKind = ((AdImageView)localView).getDescription();
			((AdImageView)localView).getTimestamp();
			this.adView.clickUrl = ((AdImageView)localView).getUrl();
			this.adView.adId = ((AdImageView)localView).getCmsId();
			this.adView.adKey = ((AdImageView)localView).getActionType();
			adDetail = ((AdImageView)localView).getType();
			this.adView.chargeType = ((AdImageView)localView).getTitle();
		
		} else if (this.adView.adFlipper.getCurrentView().getClass().equals(AdTextItemView.class)) {
			this.adView.actionKind = ((AdTextItemView)localView).getLabel();
			((AdTextItemView)localView).getSize();
			this.adView.clickUrl = ((AdTextItemView)localView).getDownloadUrl();
			this.adView.adId = ((AdTextItemView)localView).getAppUrl();
			this.adView.adKey = ((AdTextItemView)localView).getPackageName();
			adDetail = ((AdTextItemView)localView).getIconUrl();
			this.adView.chargeType = ((AdTextItemView)localView).getApkUrl();
		} else if (this.adView.adFlipper.getCurrentView().getClass().equals(AdItemView.class)) {
			this.adView.actionKind = ((AdItemView)localView).getDescription();
			((AdItemView)localView).getFileLength();
			// clickUrl is what the download lookups below compare with ApkDownloader.packageName;
			// for AdItemView it holds the view's package name.
			this.adView.clickUrl = ((AdItemView)localView).getPackageName();
			this.adView.adId = ((AdItemView)localView).getCmsId();
			this.adView.adKey = ((AdItemView)localView).getTitle();
			adDetail = ((AdItemView)localView).getAdId();
			this.adView.chargeType = ((AdItemView)localView).getFilePath();
		} else{
			return super.onTouchEvent(event);
		}
			
		if (localView == null) {
			new BannerClickAdThread(this).start();
			return super.onTouchEvent(event);
		} 
		
		// "1", "3", "4" and "5" each open an AdDialog with a mode string (web, phone, map,
		// coupons) and then start a BannerClickAdThread. "2" runs the download flow, and any other
		// value gets default handling.
		if (this.adView.actionKind.equals("1")) {
			String clickUrl = this.adView.clickUrl;
			// The shown-dialog flag is set in AdConfig before the dialog opens, and outside
			// touches do not cancel this dialog.
			AdConfig.setDialogShown(true);
			AdDialog dialog = new AdDialog(this.adView.context, "web", clickUrl, this.adView.adId, this.adView.adKey, this.adView.appId, this.adView.channelId);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			new BannerClickAdThread(this).start();
			
		}else if (this.adView.actionKind.equals("2")){
			// The flag is cleared when a mode-0 download begins, so further taps on the download
			// path return here until something sets it back.
			if (this.adView.clickEnabled == false) {
				return super.onTouchEvent(event);
			} else {
				// rewardFlags needs one digit per charge type, at indexes 0 to 3 for cpa, cpc, cpm
				// and cps. A shorter string skips the download flow entirely.
				if(AdConfig.rewardFlags.length()<4){
					return super.onTouchEvent(event);
				}else{
					// each charge type reads its click mode digit from the config string
					if(this.adView.chargeType.equals("cpa")){
						// The digit at index 0 is the cpa mode. Example: with rewardFlags "2100",
						// cpa reads '2' and opens the detail dialog, while cpc would read '1' and
						// show the download button. A non-digit character makes parseInt throw
						// NumberFormatException.
						int charCPA = Integer.parseInt(new StringBuilder(String.valueOf(AdConfig.rewardFlags.charAt(0))).toString());
						switch(charCPA){
						// Mode 0 downloads immediately. Clicks are disabled first, and the
						// progress bar receives this ad's id and adKey.
						case 0:
							this.adView.clickEnabled = false;
							this.adView.progressBar.adId = this.adView.adId;
							this.adView.progressBar.adUrl = this.adView.adKey;
							// A task with the same adId and a packageName equal to clickUrl means
							// this ad was already fetched or is still fetching. In either case the
							// download dialog opens, clicks are re-enabled and no new download
							// starts.
							Iterator<ApkDownloader> iterator2 = AdManager.downloadTasks.iterator();
							while (iterator2.hasNext()) {
								ApkDownloader downloader = (ApkDownloader) iterator2.next();
								if(downloader.adId.equals(this.adView.adId) && downloader.packageName.equals(this.adView.clickUrl)){
									// At 99 percent or more the task counts as finished, so the
									// in-progress toast is skipped.
									if(downloader.downloadProgress>=99){
										DownloadDialog dialog = new DownloadDialog(this.adView.context);
										dialog.setCanceledOnTouchOutside(true);
										dialog.show();
										this.adView.clickEnabled = true;
										return false;
									}else{
										Toast.makeText(this.adView.context, "正在下载", Toast.LENGTH_SHORT).show();
										DownloadDialog dialog = new DownloadDialog(this.adView.context);
										dialog.setCanceledOnTouchOutside(true);
										dialog.show();
										this.adView.clickEnabled = true;
										return false;
									}
								}
							}
							// A new download needs mounted external storage; otherwise a toast
							// reports the problem and clicks are re-enabled.
							if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
								Toast.makeText(this.adView.context, "SD卡未找到，无法下载", 1000).show();
								this.adView.clickEnabled = true;
								return false;
							}
							// clickEnabled stays false after this thread starts. The break leads
							// to the BannerClickAdThread below and then to default handling.
							new CpaDownloadThread(this, localView).start();
							break;
							
						case 1:
							// Mode 1 only reveals the AdView's download button (0 is View.VISIBLE)
							// and attaches a listener holding this flipper and the current view.
							// The event is not consumed.
							this.adView.downloadButton.setVisibility(0);
							this.adView.downloadButton.setOnClickListener(new CpaDownloadClickListener(this, localView));
							return false;
							
						// Mode 2 does the same task lookup but never disables clicks. When no task
						// exists, it opens AdDetailDialog with adDetail instead of downloading.
						case 2:
							Iterator<ApkDownloader> iterator1 = AdManager.downloadTasks.iterator();
							while (iterator1.hasNext()) {
								ApkDownloader downloader = (ApkDownloader) iterator1.next();
								if(downloader.adId.equals(this.adView.adId) && downloader.packageName.equals(this.adView.clickUrl)){
									if(downloader.downloadProgress>=99){
										DownloadDialog dialog = new DownloadDialog(this.adView.context);
										dialog.setCanceledOnTouchOutside(true);
										dialog.show();
										this.adView.clickEnabled = true;
										return false;
									}else{
										Toast.makeText(this.adView.context, "正在下载", 1000).show();
										DownloadDialog dialog = new DownloadDialog(this.adView.context);
										dialog.setCanceledOnTouchOutside(true);
										dialog.show();
										this.adView.clickEnabled = true;
										return false;
									}
								}
							}
							AdDetailDialog dialog = new AdDetailDialog(this.adView.context, "web", adDetail, this.adView.adLink,this.adView.clickUrl, this.adView.adId, this.adView.adKey, this.adView.channelId);
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
							return false;
							
						default:
							// Any other digit falls through to the click report below.
							break;
						}
					} else if(this.adView.chargeType.equals("cpc")){  //cpc 按点击付费
						// cpc repeats the cpa flow using the digit at index 1, with
						// CpcDownloadThread and AltDownloadClickListener.
						int charCPC = Integer.parseInt(new StringBuilder(String.valueOf(AdConfig.rewardFlags.charAt(1))).toString());
						switch(charCPC){
							case 0:
								this.adView.clickEnabled = false;
								this.adView.progressBar.adId = this.adView.adId;
								this.adView.progressBar.adUrl = this.adView.adKey;
								Iterator<ApkDownloader> iterator4 = AdManager.downloadTasks.iterator();
								while (iterator4.hasNext()) {
									ApkDownloader downloader = (ApkDownloader) iterator4.next();
									if(downloader.adId.equals(this.adView.adId) && downloader.packageName.equals(this.adView.clickUrl)){
										if(downloader.downloadProgress>=99){
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}else{
											Toast.makeText(this.adView.context, "正在下载", 1000).show();
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}
									}
								}
								if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
									Toast.makeText(this.adView.context, "SD卡未找到，无法下载", 1000).show();
									this.adView.clickEnabled = true;
									return false;
								}
								new CpcDownloadThread(this, localView).start();
								break;
								
							case 1:
								
								this.adView.downloadButton.setVisibility(0);
								this.adView.downloadButton.setOnClickListener(new AltDownloadClickListener(this, localView));
								return false;
								
							case 2:
								Iterator<ApkDownloader> iterator3 = AdManager.downloadTasks.iterator();
								while (iterator3.hasNext()) {
									ApkDownloader downloader = (ApkDownloader) iterator3.next();
									if(downloader.adId.equals(this.adView.adId) && downloader.packageName.equals(this.adView.clickUrl)){
										if(downloader.downloadProgress>=99){
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}else{
											Toast.makeText(this.adView.context, "正在下载", 1000).show();
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}
									}
								}
								AdDetailDialog dialog2 = new AdDetailDialog(this.adView.context, "web", adDetail, this.adView.adLink,this.adView.clickUrl, this.adView.adId, this.adView.adKey, this.adView.channelId);
								dialog2.setCanceledOnTouchOutside(true);
								dialog2.show();
								return false;
								
							default:
								break;
						}
					} else if(this.adView.chargeType.equals("cpm")){
						// cpm repeats the cpa flow using index 2, with ViewDownloadThread and
						// CpmDownloadClickListener.
						int charCPM = Integer.parseInt(new StringBuilder(String.valueOf(AdConfig.rewardFlags.charAt(2))).toString());		
						switch(charCPM){
							case 0:
								this.adView.clickEnabled = false;
								this.adView.progressBar.adId = this.adView.adId;
								this.adView.progressBar.adUrl = this.adView.adKey;
								Iterator<ApkDownloader> iterator6 = AdManager.downloadTasks.iterator();
								while (iterator6.hasNext()) {
									ApkDownloader downloader = (ApkDownloader) iterator6.next();
									if(downloader.adId.equals(this.adView.adId) && downloader.packageName.equals(this.adView.clickUrl)){
										if(downloader.downloadProgress>=99){
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}else{
											Toast.makeText(this.adView.context, "正在下载", 1000).show();
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}
									}
								}
								if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
									Toast.makeText(this.adView.context, "SD卡未找到，无法下载", 1000).show();
									this.adView.clickEnabled = true;
									return false;
								}
								new ViewDownloadThread(this, localView).start();
								break;
								
							case 1:
								
								this.adView.downloadButton.setVisibility(0);
								this.adView.downloadButton.setOnClickListener(new CpmDownloadClickListener(this, localView));
								return false;
								
							case 2:
								Iterator<ApkDownloader> iterator5 = AdManager.downloadTasks.iterator();
								while (iterator5.hasNext()) {
									ApkDownloader downloader = (ApkDownloader) iterator5.next();
									if(downloader.adId.equals(this.adView.adId) && downloader.packageName.equals(this.adView.clickUrl)){
										if(downloader.downloadProgress>=99){
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}else{
											Toast.makeText(this.adView.context, "正在下载", 1000).show();
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}
									}
								}
								AdDetailDialog dialog3 = new AdDetailDialog(this.adView.context, "web", adDetail, this.adView.adLink,this.adView.clickUrl, this.adView.adId, this.adView.adKey, this.adView.channelId);
								dialog3.setCanceledOnTouchOutside(true);
								dialog3.show();
								return false;
								
							default:
								break;
						}
					} else if(this.adView.chargeType.equals("cps")){
						// cps repeats the cpa flow using index 3, with CpsDownloadThread and
						// CpsDownloadClickListener.
						int charCPS = Integer.parseInt(new StringBuilder(String.valueOf(AdConfig.rewardFlags.charAt(3))).toString());		
						switch(charCPS){
							case 0:
								this.adView.clickEnabled = false;
								this.adView.progressBar.adId = this.adView.adId;
								this.adView.progressBar.adUrl = this.adView.adKey;
								Iterator<ApkDownloader> iterator8 = AdManager.downloadTasks.iterator();
								while (iterator8.hasNext()) {
									ApkDownloader downloader = (ApkDownloader) iterator8.next();
									if(downloader.adId.equals(this.adView.adId) && downloader.packageName.equals(this.adView.clickUrl)){
										if(downloader.downloadProgress>=99){
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}else{
											Toast.makeText(this.adView.context, "正在下载", 1000).show();
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}
									}
								}
								if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
										Toast.makeText(this.adView.context, "SD卡未找到，无法下载", 1000).show();
										this.adView.clickEnabled = true;
										return false;
								}
								new CpsDownloadThread(this, localView).start();
								break;
								
							case 1:
								
								this.adView.downloadButton.setVisibility(0);
								this.adView.downloadButton.setOnClickListener(new CpsDownloadClickListener(this, localView));
								return false;
								
							case 2:
								Iterator<ApkDownloader> iterator7 = AdManager.downloadTasks.iterator();
								while (iterator7.hasNext()) {
									ApkDownloader downloader = (ApkDownloader) iterator7.next();
									if(downloader.adId.equals(this.adView.adId) && downloader.packageName.equals(this.adView.clickUrl)){
										if(downloader.downloadProgress>=99){
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}else{
											Toast.makeText(this.adView.context, "正在下载", 1000).show();
											DownloadDialog dialog1 = new DownloadDialog(this.adView.context);
											dialog1.setCanceledOnTouchOutside(true);
											dialog1.show();
											this.adView.clickEnabled = true;
											return false;
										}
									}
								}
								AdDetailDialog dialog4 = new AdDetailDialog(this.adView.context, "web", adDetail, this.adView.adLink,this.adView.clickUrl, this.adView.adId, this.adView.adKey, this.adView.channelId);
								dialog4.setCanceledOnTouchOutside(true);
								dialog4.show();
								return false;
								
							default:
								break;
						}
					} 
					// Reached after mode 0 starts a download, after an unlisted mode digit, or
					// when chargeType matches none of the four types.
					new BannerClickAdThread(this).start();
				}
			}
		} else if (this.adView.actionKind.equals("3")) {
      String clickUrl = this.adView.clickUrl;
      AdConfig.setDialogShown(true);
      AdDialog dialog = new AdDialog(this.adView.context, "phone", clickUrl, this.adView.adId, this.adView.adKey, this.adView.appId, this.adView.channelId);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
      new BannerClickAdThread(this).start();
    
		} else if (this.adView.actionKind.equals("4")) {
      String clickUrl = this.adView.clickUrl;
      AdConfig.setDialogShown(true);
      AdDialog dialog = new AdDialog(this.adView.context, "map", clickUrl, this.adView.adId, this.adView.adKey, this.adView.appId, this.adView.channelId);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
      new BannerClickAdThread(this).start();
    
		} else if (this.adView.actionKind.equals("5")) {
      String clickUrl = this.adView.clickUrl;
      AdConfig.setDialogShown(true);
      // Unlike the other AdDialogs, this one keeps its default outside-touch cancel behaviour.
      AdDialog dialog = new AdDialog(this.adView.context, "coupons", clickUrl, this.adView.adId, this.adView.adKey, this.adView.appId, this.adView.channelId);
      dialog.show();
      new BannerClickAdThread(this).start();
    
		} else{
			return super.onTouchEvent(event);
		}
		// Every action branch that did not return early still passes the event on to ViewFlipper.
		return super.onTouchEvent(event);
	}
}
