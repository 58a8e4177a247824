package com.priroren.android.sdk;

import android.os.Looper;

class ConfigRefreshThread extends Thread {
    ConfigRefreshThread() {
    }

    @Override
    public void run() {
        Looper.prepare();
        while (AdConfig.refreshEnabled) {
            try {
                sleep((AdConfig.refreshInterval / 2) + ((int) ((((double) AdConfig.refreshInterval) * Math.random()) / 2.0d)));
            } catch (InterruptedException e) {
            }
            if (!(AdConfig.adContent == null || AdConfig.adContent.equals(""))) {
                ApiClient.fetchConfig(AdConfig.context).refreshConfig(AdManager.publisherId);
            }
        }
    }
}
