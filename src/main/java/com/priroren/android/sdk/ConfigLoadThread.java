package com.priroren.android.sdk;

class ConfigLoadThread extends Thread {
    ConfigLoadThread() {
    }

    @Override
    public void run() {
        AdConfigHolder config = ApiClient.fetchConfig(AdConfig.context).loadConfig(AdManager.publisherId);
        if (config != null) {
            AdConfig.adDepth = config.getDepth();
            AdConfig.adWidth = config.getWidth();
            AdConfig.refreshInterval = config.getHeight();
            AdConfig.flagEnabled = Boolean.parseBoolean(config.getPackageName());
            AdConfig.adContent = config.getAdContent();
            AdConfig.adType = config.getAdType();
            AdConfig.closeable = config.isCloseable();
            AdConfig.clickUrl = config.getClickUrl();
            AdManager.applyConfig();
            AdManager.startRefresh();
        }
    }
}
