/*
 * Downloads an ad's app package into a fixed folder on external storage and prompts the user to
 * install it. start reports the click, registers the downloader in AdManager.downloadTasks and
 * calls startDownload. startDownload validates the target path, records the ad fields and runs
 * DownloadRunnable on a new thread. installApk and showInstallNotification both open filePath with
 * the package installer through an ACTION_VIEW intent.
 */
package com.priroren.android.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Random;

public class ApkDownloader {

	private Context context;
	private Thread downloadThread;
	String adId = null;
	String adUrl = null;
	String adKey = null;
	String packageName = null;
	String adKind = null;
	public boolean downloadFinished = false;
	public String fileName = null;
	public String appLabel = null;
	public Drawable appIcon = null;
	public int downloadedBytes = 0;

	/**
	 * This is initialised while packageName is still null; startDownload sets the real value.
	 */
	private String downloadTag = packageName;
	String adExtra = null;
	String downloadDir = Environment.getExternalStorageDirectory() + "/adarrivedownload/";
	/**
	 * Built while fileName is still null; startDownload replaces it with the real path, so the
	 * install methods depend on that call having run.
	 */
	String filePath = downloadDir+fileName;
	/**
	 * Read by AdFlipper, which treats 99 or more as finished.
	 */
	int downloadProgress = 0;
	private boolean downloadStarted = false;
	/**
	 * Never changed in this class. With a single id, each notify replaces the earlier notification
	 * that has the same id.
	 */
	int notificationId = 0;
	/**
	 * Created with this instance during construction; startDownload runs it on a fresh thread.
	 */
	private Runnable downloadRunnable = new DownloadRunnable(this);
	
	
	public ApkDownloader(Context context, String adId, String adUrl, String adKey){
		this.context = context;
		this.adId = adId;
		this.adUrl = adUrl;
		this.adKey = adKey;
	}
	
	/**
	 * Pointing sourceDir and publicSourceDir at the archive lets the icon load from an uninstalled
	 * package. Returns null when the archive cannot be parsed.
	 */
	public Drawable loadApkIcon(Context context, String archiveFilePath) {
    	Drawable icon = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath,PackageManager.GET_ACTIVITIES);
        if(packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (appInfo != null) {
                        appInfo.sourceDir = archiveFilePath;
                        appInfo.publicSourceDir = archiveFilePath;
                        icon = appInfo.loadIcon(pm);
                        appInfo.loadLabel(pm);
                }
        }
		return icon;
	}

	protected  void installApk(){
		
		// The notification is posted before the installer starts. Both steps do nothing if the
		// file is missing.
		showInstallNotification();
    	File file = new File(filePath);
    	if( file.exists()) {
            // Icon and label are kept in public fields for other code to display.
            appIcon = loadApkIcon(context, filePath);
            appLabel = loadApkLabel(context, filePath);
            Intent intent = new Intent();
            // NEW_TASK is required when starting an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	        if (context!= null){context.startActivity(intent);}
       	}
	}

	/**
	 * Reports the click on an ad, then downloads its app (the last part of the url names the file),
	 * listed in AdManager.downloadTasks: the arguments are those of startDownload, less the name.
	 */
	static void start(Context context, String adId, String adUrl, String packageName, String adKind, String adKey, String adExtra) {
		// The click is reported before any storage or path check, so it is sent even if the
		// download never starts.
		ApiClient.getInstance().reportClick(context, adId, adUrl, "0", adKey, adExtra);
		ApkDownloader downloader = new ApkDownloader(context, adId, adUrl, adKey);
		// Only downloaders with both ids are tracked, so only these can be found by AdFlipper's
		// duplicate-download lookup.
		if (adId != null && adUrl != null) {
			AdManager.downloadTasks.add(downloader);
		}
		// The last slash segment becomes the file name: "dir/app.apk" gives "app.apk", and a value
		// without slashes is used whole.
		String[] parts = packageName.split("/");
		downloader.startDownload(adId, adUrl, packageName, adKind, parts[parts.length - 1], adKey, adExtra);
	}

	public void startDownload(String adId, String adUrl, String packageName, String adKind, String fileName, String adKey, String adExtra){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Example: fileName "app.apk" resolves inside downloadDir and proceeds. "../app.apk"
			// resolves to the parent folder and returns without setting any field or starting a
			// thread.
			if (!isInsideDownloadDir(downloadDir + fileName)) {
				return;
			}
			downloadTag = packageName;
			filePath = downloadDir + fileName;
			this.adId = adId;
			this.adUrl = adUrl;
			this.adKey = adKey;
			this.packageName = packageName;
			this.adKind = adKind;
			this.fileName = fileName;
			this.adExtra = adExtra;
			// Each call makes a new thread, and the fields are written before start so the
			// runnable sees them.
			downloadThread = new Thread(downloadRunnable);
			downloadThread.start();
				
		}
	}
	
	private boolean isInsideDownloadDir(String path) {
		try {
			String base = new File(downloadDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The separator suffix rejects the folder itself and sibling folders that share its
			// prefix, and canonical paths resolve '..' and links first. Any IOException counts as
			// outside.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public String loadApkLabel(Context context, String archiveFilePath) {
		String appName = null;

        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath,PackageManager.GET_ACTIVITIES);
        if(packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (appInfo != null) {
                        appInfo.sourceDir = archiveFilePath;
                        appInfo.publicSourceDir = archiveFilePath;
                        // Uses the same archive approach as loadApkIcon and returns null when the
                        // archive cannot be read.
                        appName = (String)appInfo.loadLabel(pm).toString();
                }
        }
		return appName;
	}
	
    public void showInstallNotification(){
    	File file = new File(filePath);	    	
	    	if( file.exists()) {
	            Intent intent = new Intent();
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.setAction(android.content.Intent.ACTION_VIEW);
	            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	            // FLAG_UPDATE_CURRENT updates an existing PendingIntent with request code 0
	            // instead of creating a second one.
	            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
	                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

	            Notification showInstall = new Notification();
	            showInstall.icon = android.R.drawable.stat_sys_download; 
	            showInstall.tickerText = "下载完成";
	            showInstall.when = System.currentTimeMillis();
	            showInstall.setLatestEventInfo(context, "下载完成", loadApkLabel(context,filePath), contentIntent);
	            // number starts at 0 on a new Notification, so this sets it to 1.
	            showInstall.number += 1;
	            // AUTO_CANCEL removes the notification once it is tapped.
	            showInstall.flags |=Notification.FLAG_AUTO_CANCEL; 
	            Random random = new Random(new Date().getTime());
	            NotificationManager notification = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	            notification.notify(notificationId, showInstall);
	    
		    }
    }
}
