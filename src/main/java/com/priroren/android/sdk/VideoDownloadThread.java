/*
 * Builds the target path from videosDir, name_suffix and the URL's extension, creating the two
 * folders first. It then downloads through adView.downloadVideo and deletes a partial file on
 * failure. Nothing happens when external storage isn't mounted.
 */
package com.priroren.android.sdk;

import android.os.Environment;

import java.io.File;

class VideoDownloadThread extends Thread{

	final VideoAdView adView;
	private final String fileUrl;
	private final String fileName;
	private final String fileSuffix;

	VideoDownloadThread(VideoAdView adView,String fileUrl,String fileName,String fileSuffix){
		this.adView = adView;
		this.fileUrl = fileUrl;
		this.fileName = fileName;
		this.fileSuffix = fileSuffix;
	}

	@Override
	public void run(){

		String videoPath = null;
		final int fileNameLength = fileUrl.split("\\.").length;

		// Only a URL made of nothing but dots splits to an empty array; any other URL, even an
		// empty one, gives at least one part.
		if(fileNameLength<=0){
			return;
		}

		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

			File adsDirFile = new File(this.adView.adsDir);
			File videosDirFile = new File(this.adView.videosDir);
			if(!adsDirFile.exists()){
				adsDirFile.mkdir();
			}
			if(!videosDirFile.exists()){
				videosDirFile.mkdir();
			}

			videoPath = this.adView.videosDir+fileName+"_"+fileSuffix+"."+fileUrl.split("\\.")[fileNameLength-1];
		}else{
			return;
		}

		int checkResult = this.adView.downloadVideo(videoPath);

		if(checkResult!=1){

			new File(videoPath).delete();

		}
	}
}
