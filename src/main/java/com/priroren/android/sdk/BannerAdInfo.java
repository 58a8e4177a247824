/*
 * Holds one banner ad's server fields as plain strings and numbers behind getters and setters. The
 * only logic is equals, which identifies an ad by its id and kind alone, so two objects for the
 * same ad compare equal even when their URLs, texts or location differ.
 */
package com.priroren.android.sdk;

class BannerAdInfo {

	/**
	 * Every string field except actionType starts as an explicit null, which is also Java's
	 * default, so unset fields read back as null.
	 */
	private String adImageUrl = null;
	private String adClickUrl = null;
	private String type = null;
	private String cpx = null;
	private String adId = null;
	private String adKind = null;
	private String expireTime = null;
	private String adPreviewUrl = null;
	private String detailUrl = null;
	private String actionType;
	private String title = null;
	private String body = null;
	/**
	 * adIndex and adEnabled have no accessors and are read and written directly within the
	 * package; a new ad starts at index 0 and enabled.
	 */
	int adIndex = 0;
	boolean adEnabled = true;
	/**
	 * lbsStatus, latitude and longitude read as 0 until their setters are called.
	 */
	private int lbsStatus = 0;
	private String status = null;
	private double latitude = 0;
	private double longitude = 0;
	
	public String getDetailUrl() {
		return detailUrl;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLbsStatus(int lbsStatus) {
		this.lbsStatus = lbsStatus;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getLbsStatus() {
		return lbsStatus;
	}

	public void setAdImageUrl(String adImageUrl) {
		this.adImageUrl = adImageUrl;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setAdClickUrl(String adClickUrl) {
		this.adClickUrl = adClickUrl;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The other object's values are read through its getters. A null argument or another class
	 * gives false. A null adId or adKind on this object throws NullPointerException, while nulls
	 * on the other side just fail the comparison.
	 */
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (obj != null && obj instanceof BannerAdInfo) {
			BannerAdInfo adInfo = (BannerAdInfo) obj;
			// Both parts must match: ids "7" and "7" with kinds "a" and "b" give false.
			if (this.adId.equals(adInfo.getAdId()) && this.adKind.equals(adInfo.getAdKind())) {
				isEqual = true;
			}
		}
		return isEqual;
	}

	public String getAdImageUrl() {
		return adImageUrl;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdClickUrl() {
		return adClickUrl;
	}

	public void setAdPreviewUrl(String adPreviewUrl) {
		this.adPreviewUrl = adPreviewUrl;
	}

	public String getType() {
		return type;
	}

	public void setAdKind(String adKind) {
		this.adKind = adKind;
	}

	public String getAdId() {
		return adId;
	}

	public void setCpx(String cpx) {
		this.cpx = cpx;
	}

	public String getAdPreviewUrl() {
		return adPreviewUrl;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getAdKind() {
		return adKind;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getCpx() {
		return cpx;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getActionType() {
		return actionType;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}
}
