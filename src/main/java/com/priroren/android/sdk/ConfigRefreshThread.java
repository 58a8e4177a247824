/*
 * Sends heartbeats at randomized intervals while refresh is enabled.
 */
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
                // Sleeps between half and all of refreshInterval: 60000 gives 30000 plus up to
                // 30000.
                sleep((AdConfig.refreshInterval / 2) + ((int) ((((double) AdConfig.refreshInterval) * Math.random()) / 2.0d)));
            } catch (InterruptedException e) {
            }
            // Heartbeats are sent only once ENCRYPT_KEY is non-null and non-empty.
            if (!(AdConfig.ENCRYPT_KEY == null || AdConfig.ENCRYPT_KEY.equals(""))) {
                ApiClient.getInstance().sendHeartbeat(AdConfig.context);
            }
        }
    }
}
