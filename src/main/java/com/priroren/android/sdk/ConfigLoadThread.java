/*
 * Fetches configuration on a background thread, copies it into AdConfig statics, applies it, then
 * starts refreshing; a null fetch changes nothing.
 */
package com.priroren.android.sdk;

class ConfigLoadThread extends Thread {
    ConfigLoadThread() {
    }

    @Override
    public void run() {
        AdConfigHolder config = ApiClient.getInstance().fetchConfig(AdConfig.context);
        if (config != null) {
            AdConfig.AD_DEPTH = config.getDepth();
            AdConfig.AD_WEIGHT = config.getWidth();
            AdConfig.refreshInterval = config.getHeight();
            AdConfig.b_PUSHADD_AUTOINSTALL = Boolean.parseBoolean(config.getPackageName());
            AdConfig.ENCRYPT_KEY = config.getAdContent();
            AdConfig.serverVersion = config.getAdType();
            AdConfig.closeable = config.isCloseable();
            AdConfig.rewardFlags = config.getClickUrl();
            // The statics must be set before applyConfig and startRefresh read them.
            AdManager.applyConfig();
            AdManager.startRefresh();
        }
    }
}
