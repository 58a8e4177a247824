/*
 * Holds the video ad's state, which AdLoadThread, AdVideoHandler and the download thread share.
 * Construction starts the load at once. prepareVideo finds or fetches the file and sets playing,
 * and closeAd stops playback and hides the view. Files live under videosDir as
 * id_version.extension, so a new version gets a new file.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The video ad: fetches its ad, keeps the video in a folder on the external storage and plays it
 * with a countdown; a tap acts on the ad.
 */
public class VideoAdView extends LinearLayout {
	final Context context;
	AdEventListener listener = null;
	final Handler handler;
	final float scale;
	/** The publisher id. */
	final String spaceId;
	int position = 0;
	AdInfo adInfo = null;
	boolean loaded = false, playing = false;
	int duration = 0, currentPosition = 0;
	LinearLayout contentLayout, topBar, videoLayout, bottomBar;
	TextView countdownText, moreText;
	ImageView moreIcon;
	Button closeButton, downloadButton;
	VideoView videoView;
	final String adsDir = Environment.getExternalStorageDirectory() + "/adarrivead/";
	final String videosDir = adsDir + "video/";
	String videoFileName = null;
	private String videoUrl = null;

	public VideoAdView(Context context, String spaceId) {
		super(context);
		this.context = context;
		this.spaceId = spaceId;
		scale = getResources().getDisplayMetrics().density;
		handler = new AdVideoHandler(this);
		new AdLoadThread(this).start();
	}

	/** Finds the ad's video in the folder, or downloads it there; true when it can play. */
	boolean prepareVideo(String url, String id, String version) {
		// The extension is the text after the URL's last dot: for a url ending in clip.mp4, with
		// id 7 and version 3, the file name is 7_3.mp4.
		String[] parts = url.split("\\.");
		videoFileName = id + "_" + version + "." + parts[parts.length - 1];
		if (!new File(videosDir + videoFileName).exists()) {
			videoUrl = url;
			// This calls run() rather than start(), so the download finishes on this thread before
			// the existence check below.
			new VideoDownloadThread(this, url, id, version).run();
		}
		// playing is true only when the file exists now, whether it was found or just downloaded;
		// a failed download deletes its file, so this then gives false.
		playing = new File(videosDir + videoFileName).exists();
		return playing;
	}

	/** Downloads the video being prepared to path; 1 when it is done. */
	int downloadVideo(String path) {
		// Reads from videoUrl, which prepareVideo sets just before the download; any IOException
		// gives -1.
		try (InputStream in = new URL(videoUrl).openStream(); OutputStream out = new FileOutputStream(path)) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return 1;
		} catch (IOException e) {
			return -1;
		}
	}

	void closeAd() {
		if (videoView != null) {
			videoView.stopPlayback();
		}
		playing = false;
		setVisibility(View.GONE);
		new CloseAdNotifier(this).start();
	}
}
