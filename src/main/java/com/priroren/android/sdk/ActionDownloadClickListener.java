/*
 * Handles a tap on the banner's download button. It hides the button, blocks further taps and
 * points the progress bar at the tapped ad. It then does one of three things: reopens the download
 * dialog for a task already in AdManager.downloadTasks, stops when external storage is not
 * mounted, or hands the tap and the anchor view to AdClickTracker.
 */
package com.priroren.android.sdk;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

/**
 * Reopens the download dialog for an existing task; otherwise it starts click tracking.
 */
class ActionDownloadClickListener implements View.OnClickListener
{
	/**
	 * The click listener whose adView holds every piece of state this handler reads and writes.
	 */
	final AdActionClickListener owner;
	
	/**
	 * Passed on unchanged to AdClickTracker; this class does not read it otherwise.
	 */
	private final View anchorView;
	
	ActionDownloadClickListener (AdActionClickListener owner, View anchorView)
	{
		this.owner = owner;
		this.anchorView = anchorView;
	}

	@Override
	public void onClick(View view)
	{
		this.owner.adView.downloadButton.setVisibility(View.GONE);
		// Blocks further taps while this one is handled. Each early return below sets it back to
		// true, while the tracking path leaves it false here.
		this.owner.adView.clickEnabled = false;
		
		// adInfo url and type are overwritten with the view's adId and adType before any branch
		// runs.
		this.owner.adView.progressBar.adId = this.owner.adView.adId;
		this.owner.adView.progressBar.adUrl = this.owner.adView.adKey;
		
		// A task matches only when both adId and packageName are equal. The first match opens the
		// dialog and returns, so no tracking starts.
		for (ApkDownloader task : AdManager.downloadTasks) {
			if (task.adId.equals(this.owner.adView.adId) && task.packageName.equals(this.owner.adView.clickUrl)) {
				// Both branches open the same dialog; below 99 percent a toast is shown first.
				if (task.downloadProgress >= 99) {
					DownloadDialog dlgDialog=new DownloadDialog(this.owner.adView.context);
					dlgDialog.setCanceledOnTouchOutside(true);
					dlgDialog.show();		
					this.owner.adView.clickEnabled = true;
				} else {
					Toast.makeText(this.owner.adView.context, "正在下载", 1000).show();

					DownloadDialog dlgDialog=new DownloadDialog(this.owner.adView.context);
					dlgDialog.setCanceledOnTouchOutside(true);
					dlgDialog.show();		
					this.owner.adView.clickEnabled = true;
				}				
				return;
			}
		}
		
		// Without mounted storage a toast is shown and nothing is downloaded.
		if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(this.owner.adView.context, "SD卡未找到，无法下载", 1000).show();
			this.owner.adView.clickEnabled = true;
			return;
		}
			
		new AdClickTracker(this, this.anchorView).start();
	}			
}
