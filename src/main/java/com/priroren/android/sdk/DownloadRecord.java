/*
 * Plain holder of one download's ad identity, file path, package and notification id. It is filled
 * through setters and read through getters, and nothing is checked or derived.
 */
package com.priroren.android.sdk;

/**
 * One started download, as SoftBroadcast keeps it until the downloaded app is installed.
 */
class DownloadRecord {
	private String adUrl;
	private String adId;
	private String adKind;
	private String filePath;
	private String adKey;
	private String adExtra;
	private String packageName;
	/**
	 * Reads 0 until setNotificationId is called; every other field reads null until set.
	 */
	private int notificationId;

	String getAdUrl() {
		return adUrl;
	}

	void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	String getAdId() {
		return adId;
	}

	void setAdId(String adId) {
		this.adId = adId;
	}

	String getAdKind() {
		return adKind;
	}

	void setAdKind(String adKind) {
		this.adKind = adKind;
	}

	String getFilePath() {
		return filePath;
	}

	void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	String getAdKey() {
		return adKey;
	}

	void setAdKey(String adKey) {
		this.adKey = adKey;
	}

	void setAdExtra(String adExtra) {
		this.adExtra = adExtra;
	}

	String getPackageName() {
		return packageName;
	}

	void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	int getNotificationId() {
		return notificationId;
	}

	void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}
}
