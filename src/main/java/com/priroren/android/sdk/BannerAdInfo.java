package com.priroren.android.sdk;

class BannerAdInfo {

	private String adImageUrl = null;
	private String adClickUrl = null;
	private String adLandingUrl = null;
	private String adSubtitle = null;
	private String adId = null;
	private String adKind = null;
	private String adIconUrl = null;
	private String adPreviewUrl = null;
	private String adBannerUrl = null;
	private String adTitle;
	private String adTag = null;
	private String adNote = null;
	int adIndex = 0;
	boolean adEnabled = true;
	private int adStyle = 0;
	private String adDescription = null;
	private double latitude = 0;
	private double longitude = 0;
	
	public String getAdBannerUrl() {
		return adBannerUrl;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setAdStyle(int adStyle) {
		this.adStyle = adStyle;
	}

	public void setAdBannerUrl(String adBannerUrl) {
		this.adBannerUrl = adBannerUrl;
	}

	public String getAdDescription() {
		return adDescription;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAdDescription(String adDescription) {
		this.adDescription = adDescription;
	}

	public int getAdStyle() {
		return adStyle;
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

	public void setAdLandingUrl(String adLandingUrl) {
		this.adLandingUrl = adLandingUrl;
	}

	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (obj != null && obj instanceof BannerAdInfo) {
			BannerAdInfo adInfo = (BannerAdInfo) obj;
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

	public String getAdLandingUrl() {
		return adLandingUrl;
	}

	public void setAdKind(String adKind) {
		this.adKind = adKind;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdSubtitle(String adSubtitle) {
		this.adSubtitle = adSubtitle;
	}

	public String getAdPreviewUrl() {
		return adPreviewUrl;
	}

	public void setAdIconUrl(String adIconUrl) {
		this.adIconUrl = adIconUrl;
	}

	public String getAdKind() {
		return adKind;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}

	public String getAdSubtitle() {
		return adSubtitle;
	}

	public void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdNote(String adNote) {
		this.adNote = adNote;
	}

	public String getAdTag() {
		return adTag;
	}

	public String getAdNote() {
		return adNote;
	}
}
