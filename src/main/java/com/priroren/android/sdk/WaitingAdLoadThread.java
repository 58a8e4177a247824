/*
 * Fetches the waiting ad for a WaitingAdView off the UI thread and reports progress to its
 * handler: 1 at the start, then either 2 with the ad and its image in place, or 4 on failure. The
 * view's adInfo and backgroundDrawable are written here before the message that announces them.
 */
package com.priroren.android.sdk;

import android.os.Message;

class WaitingAdLoadThread extends Thread {
	final WaitingAdView instance;

	WaitingAdLoadThread(WaitingAdView instance) {
		this.instance = instance;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1; // 正在申请
		instance.handler.sendMessage(msg);
		// Waits up to about 6 s (61 checks, 100 ms apart) for an app key and posts failure 4 after
		// the last check. Once a key exists it fetches once and stops.
		for (int i = 0; i <= 60; i++) {
			if (AdConfig.sessionId.equals("")) {
				try {
					sleep(100);
				} catch (InterruptedException wap) {
				}
				if (i == 60) {
					msg = new Message();
					msg.what = 4; // 申请出错
					instance.handler.sendMessage(msg);
				}

			} else {
				// The size asked for is 300 dp in pixels, truncated by the cast: at density 1.5
				// both sides are 450.
				instance.adInfo = ApiClient.getInstance().fetchWaitingAd(
						instance.getContext(), instance.adSlot,
						(int) (300 * instance.density),
						(int) (300 * instance.density));
				if (instance.adInfo == null) { // 请求出错
					msg = new Message();
					// loaded is set before either result message is posted.
					instance.loaded = true;
					msg.what = 4; // 申请出错
					instance.handler.sendMessage(msg);
				} else {
					instance.backgroundDrawable = applistActivity.loadImage(
							instance.adInfo.getTitle(),
							instance.adInfo.getAdId(),
							instance.adInfo.getCmsId());
					Message msgp = new Message();
					instance.loaded = true;
					msgp.what = 2; // 申请成功
					instance.handler.sendMessage(msgp);
				}
				break;
			}
		}
	}
}
