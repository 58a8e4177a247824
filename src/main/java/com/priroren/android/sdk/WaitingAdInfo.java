/*
 * A mutable record of one waiting ad, filled field by field through setters that do no checks. Any
 * string may still be null, and any number zero, when it is read. WaitingAdLoadThread reads title,
 * adId and cmsId from it to load the ad's image.
 */
package com.priroren.android.sdk;

/**
 * Ad record. Equality looks only at cmsId and adId and ignores every other field.
 */
class WaitingAdInfo 
{		
	private String title = null;
	
	private String iconUrl = null;
	
	private String subtitle = null;
	
	private String billingType = null;
	
	private String cmsId = null;
	
	private String adId = null;
	  
	private String displayName = null;
	
	private String adType = null;
	
	private String appName;
	
	private String landingUrl = null;
	
	private String savePath = null;
	
	private String sourceUrl = null;
	
	/**
	 * status, rate and price stay zero until their setters are called.
	 */
	private int status = 0;
	
	private double rate = 0.00;
	
	private double price = 0;
	
	private String extraInfo = null;
	
	public String getLandingUrl() {
		return landingUrl;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public int getStatus() {
		return status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getRate() {
		return rate;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public double getPrice() {
		return price;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null || !(obj instanceof WaitingAdInfo)) {
			return false;
		}
		
		// The cast cannot fail, because the instanceof test above already rejected every other
		// type; instances of a subclass also pass that test.
		WaitingAdInfo temp = (WaitingAdInfo)obj;
		
		// Calls equals on this object's own fields, so cmsId and adId must be non-null on
		// the receiver. A null on the argument's side only yields false.
		if(cmsId.equals(temp.getCmsId()) && adId.equals(temp.getAdId())) {
			// With cmsId c1 and adId a1 on both sides this returns true whatever the titles or
			// prices; c1 with a2 against c1 with a1 falls through to false.
			return true;
		}
		
		return false;
	}
	
	public String getTitle() {
		return title;
	}

	public void setCmsId(String cmsId) {
		this.cmsId = cmsId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getCmsId() {
		return cmsId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdType() {
		return adType;
	}

	public void setBillingType(String billingType) {
		this.billingType = billingType;
	}

	public String getAdId() {
		return adId;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getBillingType() {
		return billingType;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}	
}
