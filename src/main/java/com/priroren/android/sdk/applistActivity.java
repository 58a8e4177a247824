/*
 * Shows a list of app ads, starts fetching them on first start and acts on a tapped item by its
 * action type. Depending on that type it opens a web, phone, map or coupon AdDialog, starts a
 * download, or shows a detail dialog for rewarded items. The tapped item's fields are copied into
 * static fields that the download thread and the dialogs share. loadImage fetches ad images and
 * caches them under imageDir, checking each cache path against that directory. buildLayout
 * connects a footer with a loading row, the adapter and the scroll and click listeners to the
 * list.
 */
package com.priroren.android.sdk;

import android.app.ListActivity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class applistActivity extends ListActivity implements AbsListView.OnScrollListener,  AdapterView.OnItemClickListener  {
	
	/**
	 * Static, so they hold the last tapped item across instances and threads; handleItemClick
	 * overwrites them on every tap.
	 */
	static String appId = null;
	static String adId = null;
	static String appLink = null;
	static String appTitle = null;
	static String appExtra = null;
	List<AdData> items = null;	
	List<Drawable> pendingAds = null;
	AppListAdapter adapter = null;
	private LinearLayout footerLayout;
	private ListView listView;
	private int lastVisibleIndex = 0;
	private int lastLoadedCount = 0;	
	private LinearLayout loadingLayout;
	String requestAdId =null;
	int scrollState;
	int visibleItemCount;
	private final Handler uiHandler;
	private final ViewGroup.LayoutParams footerParams;
	
	/**
	 * Concatenates to /sdcard/demosdkdownload/, which makes imageDir
	 * /sdcard/demosdkdownload/image/.
	 */
	static String downloadDir = "/sdcard/demosdk"+"download/";
	static String imageDir = downloadDir + "image/";
	
	public int screenWidth = 0;
	public int screenHeight = 0;
	public float density = 1.0f;
	
	Handler handler = new AppListHandler(this);
	
	/**
	 * Returns a placeholder bitmap of screen width by ad height for a null or empty URL, a cached
	 * file when one exists, and otherwise downloads, caches and returns the image; undecodable
	 * data gives null.
	 */
	public static Drawable loadImage(String imageUrl, String random, String adId) {
		Drawable image = null;
		if (imageUrl==null||imageUrl.equals("")){
			image = new BitmapDrawable(AdView.createBitmap(AdSize.screenWidth,AdSize.adHeight,9));
			return image;
		}
		
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			
			// if the ad image exists locally, return it right away
			int length=imageUrl.split("\\.").length;
			if (length > 0){
				File file = new File(imageDir+random+"_"+adId+"."+imageUrl.split("\\.")[length-1]);
				if (file.exists() && isInsideImageDir(file)) {
					return Drawable.createFromPath(imageDir+random+"_"+adId+"."+imageUrl.split("\\.")[length-1]);
				}
			}
		}
		
		// else fetch the image from the given url
		try {
			try (InputStream in = new URL(imageUrl).openStream()) {
				image = Drawable.createFromStream(in, "image.png");
			}
			if (image == null) { // the data is no image
				return null;
			}
			Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
			int length=imageUrl.split("\\.").length;
			if (length > 0){
				File file = new File(imageDir+random+"_"+adId+"."+imageUrl.split("\\.")[length-1]);
				// A path resolving outside imageDir is not written; the downloaded image is still
				// returned, just uncached.
				if (!isInsideImageDir(file)) {
					return image;
				}
				if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
					// mkdir makes one level only, so the download directory has to exist before
					// the image directory inside it.
					File dir = new File(downloadDir);
					File d = new File(imageDir);
					if(!dir.exists()){
						dir.mkdir();
					}
					if(!d.exists()){
						d.mkdir();
					}
					if(!file.exists()){
						file.createNewFile();						
					}	
				} 
				// save image to file
				BufferedOutputStream out = new BufferedOutputStream(
						new FileOutputStream(file));
				// The format follows the extension: only png or PNG is written as PNG, and any
				// other ending, such as jpg or Png, is written as JPEG at quality 100.
				try {
					// write to the actual file
					if (!imageUrl.split("\\.")[length-1].equals("png") && !imageUrl.split("\\.")[length-1].equals("PNG"))
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					else
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				} finally {
					// Closed in finally so the file handle is released even when compress or flush
					// throws.
					out.close();
				}
			} 
		} catch (IOException ex) {	
		}
		// An IOException during download or caching skips to here and returns whatever was
		// decoded, which may be null or uncached.
		return image;
	}
	
	/**
	 * Compares canonical paths, which resolve .. segments and links, with a trailing separator so
	 * a sibling such as image2/ does not count as inside; any IOException counts as outside.
	 */
	private static boolean isInsideImageDir(File file) {
		try {
			String base = new File(imageDir).getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * items must hold pos; the item's target URL, ids, name and status are copied to the static
	 * fields before the action type is dispatched.
	 */
	public void handleItemClick(int pos) {
		
		if (items == null) return;
			
		String type = ((AdData) items.get(pos)).getActionType();
		
		appId = items.get(pos).getTargetUrl();
		adId = items.get(pos).getCmsId();
		appLink = items.get(pos).getActivityId();
		appTitle = items.get(pos).getName();
		appExtra = items.get(pos).getStatus();
		
		if (type.equals("1")) {
			
			// AdDialog takes its arguments by position, so the target URL is the content, the
			// activity id becomes adSign, requestAdId becomes adExtra and the status becomes
			// adLink.
			AdDialog dialog = new AdDialog(this, "web", appId,adId,appLink,requestAdId,appExtra);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			
		} else if (type.equals("2")) { // download and install
			
			if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "SD卡未找到，无法下载", 1000).show();
				return;
			}
			// A task already tracked for the same ad id and package stops a second download. A
			// progress of 99 or more reports finished or installed, lower progress reports still
			// running, and the download dialog opens in every case.
			for(int i=0;i<AdManager.downloadTasks.size();i++){	
				ApkDownloader ad=AdManager.downloadTasks.get(i);
				if(ad.adId.equals(adId)&&ad.packageName.equals(items.get(pos).getTargetUrl())){
					if(ad.downloadProgress>=99){
						if(ad.downloadFinished) Toast.makeText(this, "已安装", 1000).show();
						else Toast.makeText(this, "已完成下载", 1000).show();
					}
					else Toast.makeText(this, "正在下载，请稍等", 1000).show();
					DownloadDialog dialog1 = new DownloadDialog(this);
					dialog1.setCanceledOnTouchOutside(true);
					dialog1.show();
					return;
				}	
			}
							
			// The first four rewardFlags characters belong to cpa, cpc, cpm and cps in turn, and a
			// 2 there sends items of that kind to the detail dialog instead of downloading. For
			// example 1211 sends a cpc item to the dialog but downloads a cpa item. A null
			// rewardFlags always downloads, and a non-null one needs at least four characters.
			if(AdConfig.rewardFlags==null||(!(AdConfig.rewardFlags.charAt(0)=='2' && items.get(pos).getCpx().equals("cpa") )&&
				!(AdConfig.rewardFlags.charAt(1)=='2' && items.get(pos).getCpx().equals("cpc") )&&
				!(AdConfig.rewardFlags.charAt(2)=='2' && items.get(pos).getCpx().equals("cpm") )&&
				!(AdConfig.rewardFlags.charAt(3)=='2' && items.get(pos).getCpx().equals("cps") ))){
				
			Toast.makeText(this, "开始下载，请稍后", 1000).show();
			// The thread receives the activity; the static fields set above hold the tapped item.
			AppListLoadThread download = new AppListLoadThread(this);
			download.start();	
			AdConfig.setDownloading(false);
				
			}else{
				AdDetailDialog dialog2 = new AdDetailDialog(this,"web",appTitle,((AdData) items.get(pos)).getDetailUrl(),appId,adId,appLink,((AdData) items.get(pos)).getStatus());			 
				dialog2.setCanceledOnTouchOutside(true);
				dialog2.show();
			}
		} else if (type.equals("3")) // call phone
		{	
			AdDialog dialog = new AdDialog(this, "phone", appId,adId,appLink,requestAdId,appExtra);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			
		} else if (type.equals("4")) { // show map
				
			AdDialog dialog = new AdDialog(this, "map", appId,adId,appLink,requestAdId,appExtra);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		} else if (type.equals("5")) {  // coupons
			
			AdDialog dialog = new AdDialog(this, "coupons", appId,adId,appLink,requestAdId,appExtra);
			dialog.show();
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the launching intent has no adid extra; it is passed into every AdDialog this
		// activity opens.
		requestAdId=getIntent().getStringExtra("adid");
		DisplayMetrics dm =  getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	    screenHeight = dm.heightPixels;
	    // density scales the list padding in buildLayout.
	    density = dm.density; 
	}

	public void buildLayout() {
		
		adapter = new AppListAdapter(this);		
						
		footerLayout = new LinearLayout(this);
		footerLayout.setMinimumHeight(30);
		footerLayout.setGravity(Gravity.CENTER);
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		loadingLayout = new LinearLayout(this);
		loadingLayout.setMinimumHeight(30);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		ProgressBar progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		// footerParams, made in the constructor, wraps both children of the loading row.
		loadingLayout.addView(progressBar, footerParams);
		TextView text = new TextView(this);
		text.setText("暂时未有符合要求的精品应用...");
		loadingLayout.addView(text, footerParams);
		// The loading row starts hidden, leaving only the footer's minimum height of 30.
		loadingLayout.setVisibility(View.GONE);
		footerLayout.addView(loadingLayout);
		
		listView = getListView();
		// Added before setListAdapter so the list wraps the adapter with the footer already in
		// place.
		listView.addFooterView(footerLayout);
				
		setListAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(0xffdddddd);
		Drawable divider=new RoundCornerDrawable(0);
		listView.setDivider(divider);		
	    // Converts dp to pixels with rounding: at density 1.5, 10 becomes (int)15.5 = 15 and 5
	    // becomes (int)8.0 = 8.
	    listView.setPadding((int)(10*density+0.5f),(int)(5*density+0.5f),(int)(10*density+0.5f),(int)(5*density+0.5f));
	    
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Index of the last row on screen; for example first 3 with 5 visible gives 7.
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		// lastLoadedCount is 0 and nothing in this class changes it, so the footer is dropped on
		// the first scroll event once the adapter counts any item.
		if (adapter.count > lastLoadedCount)
			listView.removeFooterView(footerLayout);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// pendingAds is replaced on every start, but the fetch runs only while items is null, so
		// returning to the activity keeps the loaded list.
		pendingAds = new ArrayList();
		if (items == null) {
			AppListFetchThread adLoader = new AppListFetchThread(this);
			adLoader.start();
		}
	}

	/**
	 * Runs on the thread that creates the activity, so uiHandler is bound to that thread's looper.
	 */
	public applistActivity() {
		uiHandler = new Handler();
		footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
	}

}
