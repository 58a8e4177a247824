/*
 * Runs UI work for a VideoAdView on the thread whose Looper the handler was created on, switching
 * on msg.what. 0x02 builds the player layout, starts playback and starts a CountdownThread. 0x05
 * refreshes the remaining-time text and, at zero, stops the video and starts ShowCloseThread. 0x03
 * starts ShowAdThread, 0x4 hides the view and reports failure, and 0x01 clears the view. The
 * widgets built in 0x02 are stored on the VideoAdView, where 0x05 and the click listeners read
 * them; 0x05 checks them for null, so it is harmless before 0x02 has run.
 */
package com.priroren.android.sdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * 处理视频广告的界面更新
 *
 */
class AdVideoHandler extends Handler {

	/**
	 * Shared with the listeners and threads created below, which receive this handler and reach
	 * the view through it.
	 */
	final VideoAdView view;

	/**
	 * Constructor.
	 * @param v VideoAdView
	 */
	AdVideoHandler(final VideoAdView v) {
		// The no-argument Handler constructor binds to the current thread's Looper, so this must
		// be built on the UI thread for the view changes below to run there.
		super();
		view = v;
	} // end of AdVideoHandler

	/**
	 * 处理消息
	 * @param msg Message
	 */
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		
		case 0x01:
			this.view.removeAllViews();
			break;
		case 0x02:
			this.view.removeAllViews();
			this.view.setGravity(Gravity.CENTER);

			this.view.contentLayout = new LinearLayout(this.view.getContext());
			this.view.topBar = new LinearLayout(view.getContext());
			this.view.topBar.setOrientation(LinearLayout.HORIZONTAL);
			this.view.topBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			this.view.videoLayout = new LinearLayout(view.getContext());
			this.view.videoLayout.setOrientation(LinearLayout.HORIZONTAL);
			this.view.videoLayout.setGravity(Gravity.CENTER);

			this.view.bottomBar = new LinearLayout(view.getContext());
			this.view.bottomBar.setOrientation(LinearLayout.HORIZONTAL);
			this.view.bottomBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

			// Sizes are base values multiplied by view.scale and truncated. With scale 2.0, the ad
			// box is 600 x 444 px with 50 px margins on each side.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					(int) (300 * this.view.scale),
					(int) (222 * this.view.scale));
			lp1.setMargins((int) (25 * this.view.scale), (int) (25 * this.view.scale),
					(int) (25 * this.view.scale), (int) (25 * this.view.scale));

			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					(int) (300 * this.view.scale),
					(int) (222 * this.view.scale));
			lp2.setMargins((int) (1 * this.view.scale), (int) (1 * this.view.scale),
					(int) (1 * this.view.scale), (int) (1 * this.view.scale));

			RelativeLayout.LayoutParams lp2a = new RelativeLayout.LayoutParams(
					(int) (20 * this.view.scale),
					(int) (20 * this.view.scale));
			lp2a.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp2a.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp2a.setMargins((int) (5 * this.view.scale), (int) (5 * this.view.scale),
					(int) (5 * this.view.scale), (int) (5 * this.view.scale));

			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					(int) (25 * this.view.scale));

			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
					(int) (25 * this.view.scale),
					(int) (25 * this.view.scale));

			LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					(int) (168 * this.view.scale));

			LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					(int) (25 * this.view.scale));

			LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
					(int) (25 * this.view.scale),
					(int) (25 * this.view.scale));

			LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					(int) (25 * this.view.scale));

			this.view.setLayoutParams(lp1);
			this.view.setBackgroundDrawable(new RoundCornerDrawable(0));
			this.view.contentLayout.setBackgroundDrawable(new DarkRoundedGradient(0));
			this.view.contentLayout.setOrientation(LinearLayout.VERTICAL);
			this.view.contentLayout.setGravity(Gravity.CENTER_VERTICAL);
			this.view.contentLayout.setLayoutParams(lp2);

			this.view.countdownText = new TextView(this.view.getContext());
			this.view.countdownText.setTextColor(Color.WHITE);
			this.view.countdownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18 * this.view.scale);
			this.view.countdownText.setText("");
			
			this.view.moreIcon = new ImageView(this.view.getContext());
			this.view.moreIcon.setBackgroundDrawable(AdView.image("more.png"));

			this.view.moreText = new TextView(this.view.getContext());
			this.view.moreText.setTextColor(Color.WHITE);
			this.view.moreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					18 * this.view.scale);
			this.view.moreText.setBackgroundColor(Color.BLACK);
			this.view.moreText.setText("了解更多");
			this.view.moreText.setOnClickListener(new DetailClickListener(this));
			
			this.view.closeButton = new Button(this.view.getContext());
			this.view.closeButton.setBackgroundDrawable(ButtonStateFactory
					.createStateDrawable(
							this.view.getContext(),
							AdView.image("close1.png"),
							AdView.image("close1.png"),
							AdView.image("close1.png"),
							AdView.image("close1.png")
					));

			this.view.closeButton.setLayoutParams(lp2a);
			this.view.closeButton.setOnClickListener(new VideoCloseClickListener(this));

			this.view.videoView = new VideoView(this.view.getContext());
			// Plain concatenation, so videosDir must end with a path separator.
			this.view.videoView.setVideoPath(this.view.videosDir + this.view.videoFileName);

			new RoundCornerDrawable(0);
			// The whole ad view is clickable through ActionClickListener, separately from the
			// close button, the more text and the download button.
			this.view.setOnClickListener(new ActionClickListener(this));
			
			this.view.downloadButton = new Button(this.view.getContext());
			this.view.downloadButton.setBackgroundDrawable(AdView.image("btdownload.png"));

			// Picks the image from the first download task whose adId equals this ad's cmsId and
			// whose packageName equals its targetUrl. With no match, the plain download image
			// stays.
			for (int i = 0; i < AdManager.downloadTasks.size(); i++) {
				ApkDownloader downloader = AdManager.downloadTasks.get(i);
				if (downloader.adId.equals(this.view.adInfo.getCmsId())
						&& downloader.packageName.equals(this.view.adInfo
								.getTargetUrl())) {
					// Progress of 99 or more counts as downloaded: finished shows the installed
					// image, otherwise the install image, and below 99 shows the downloading
					// image. E.g. progress 99 and not finished gives btinstall.png.
					if (downloader.downloadProgress >= 99) {
						if (downloader.downloadFinished) {
							this.view.downloadButton.setBackgroundDrawable(
                                    AdView.image("btinstalled.png"));
						} else {
							this.view.downloadButton.setBackgroundDrawable(
                                    AdView.image("btinstall.png"));
						}
					} else {
						this.view.downloadButton.setBackgroundDrawable(
                                AdView.image("btdownloading.png"));
					}
					break;
				}
			}
			
			this.view.downloadButton.setOnClickListener(new DismissClickListener(this));
			this.view.downloadButton.setVisibility(View.GONE);

			this.view.topBar.addView(this.view.countdownText, lp3);
			this.view.topBar.addView(this.view.closeButton, lp4);
			this.view.videoLayout.addView(this.view.videoView, lp5);

			this.view.bottomBar.addView(this.view.moreIcon, lp7);
			this.view.bottomBar.addView(this.view.moreText, lp8);

			// Child order sets the vertical stack: the top bar with countdown and close button,
			// then the video, then the download button (GONE, so it takes no space), then the
			// bottom bar.
			this.view.contentLayout.addView(this.view.topBar);
			this.view.contentLayout.addView(this.view.videoLayout);
			this.view.contentLayout.addView(this.view.downloadButton, lp6);
			this.view.contentLayout.addView(this.view.bottomBar);

			this.view.addView(this.view.contentLayout, lp2);

			// setZOrderOnTop places the VideoView's surface above the window, so the video draws
			// over the other views of this window.
			this.view.videoView.setZOrderOnTop(true);
			this.view.videoView.setFocusableInTouchMode(true);
			this.view.videoView.setFocusable(true);
			this.view.videoView.requestFocus();
			this.view.videoView.start();

			(new CountdownThread(this)).start();

			break;
		case 0x03:
			(new ShowAdThread(this)).start();
			break;
		case 0x4:
			// INVISIBLE keeps the view's space in the layout, unlike GONE.
			this.view.setVisibility(View.INVISIBLE);
			if (this.view.listener != null) {
				this.view.listener.onDisplayAdfail();
			}
			break;
		case 0x05:
			// Updates only while the video is playing; before 0x02 or after stopPlayback, the
			// message changes nothing.
			if (this.view.videoView != null && this.view.videoView.isPlaying()) {
				this.view.duration = this.view.videoView.getDuration();
				this.view.currentPosition = this.view.videoView.getCurrentPosition();

				if (this.view.countdownText != null) {
					// Integer division truncates. Duration 15000 ms and position 3500 ms give 11,
					// shown as 广告剩余11秒. Position 14200 gives 800/1000 = 0, so playback is stopped
					// once less than a second remains.
					int seconds = (int) (this.view.duration - this.view.currentPosition) / 1000;
					this.view.countdownText.setText("广告剩余" + seconds + "秒");

					if (seconds == 0) {
						this.view.videoView.stopPlayback();

						this.view.playing = false;

						(new ShowCloseThread(this)).start();
					}
				}
			}

			break;
		}

		// The base Handler.handleMessage is empty, so this call adds no behaviour.
		super.handleMessage(msg);
	} // end of handleMessage

} // end of AdVideoHandler
