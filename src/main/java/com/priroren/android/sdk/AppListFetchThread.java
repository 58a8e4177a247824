/*
 * Fetches the app list on a background thread. For each item it then loads an image into
 * pendingAds and posts messages to the activity's handler: what 1 once, then one what 4 per item.
 */
package com.priroren.android.sdk;

import android.os.Message;

class AppListFetchThread extends Thread {
	final applistActivity instance;

	AppListFetchThread(applistActivity instance) {
		this.instance = instance;
	}

	@Override
	public void run() {
		instance.items = ApiClient.getInstance().fetchAppList(
				instance,
				instance.requestAdId
						);
		// Checks items every 100 ms, up to 150 times (about 15 seconds); if items stays null, no
		// message is posted.
		for (int i = 0; i < 150; i++) {
			if (instance.items == null) {
				try {
					sleep(100);
				} catch (InterruptedException wap) {
				}
			} else {
				Message msg = new Message();
				msg.what = 1; // 正在申请
				instance.handler.sendMessage(msg);
				for (int j = 0; j < instance.items.size(); j++)
				{
					// Each item's name, cmsId and activityId go to loadImage, and the result is
					// added to pendingAds before that item's what 4 message is sent.
					instance.pendingAds.add(instance.loadImage(
							instance.items.get(j).getName(),
							instance.items.get(j).getCmsId(),
							instance.items.get(j).getActivityId()));
					Message msgp = new Message();
					msgp.what = 4; // 添加视图
					instance.handler.sendMessage(msgp);
				}
				break;
			}
		}
	}
}
