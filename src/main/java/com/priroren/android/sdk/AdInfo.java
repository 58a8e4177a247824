/*
 * Holds one ad's fields as parsed by AdJsonParser.parseHeadAd and parseVideoAd, one JSON key per
 * field, with the envelope status kept in status. Identity is the pair cmsId and activityId, so
 * two records for the same ad and activity compare equal whatever their other fields hold.
 */
package com.priroren.android.sdk;

class AdInfo {

	private String name = null;
	private String url = null;
	private String type = null;
	private String cpx = null;
	private String cmsId = null;
	private String activityId = null;
	private String actionType;
	private String expireTime = null;
	/**
	 * AdVideoHandler matches this against ApkDownloader.packageName to find the ad's download
	 * task.
	 */
	private String targetUrl = null;
	private String detailUrl = null;
	private String title = null;
	private String body = null;
	/**
	 * lbsStatus, latitude and longitude stay 0 unless set; the parser fills them from lbs_status,
	 * latitude and longitude.
	 */
	private int lbsStatus = 0;
	private double latitude = 0;
	private double longitude = 0;
	private String status = null;

	public AdInfo() {

	}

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCmsId() {
		return cmsId;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj != null) {
			if (obj instanceof AdInfo) {
				AdInfo tmp = (AdInfo) obj;
				// This record's cmsId and activityId are dereferenced, so both must be set before
				// equals is called; null values on the other side simply give false. Example:
				// cmsId "7" and activityId "3" on both sides returns true even if url differs.
				if (this.cmsId.equals(tmp.getCmsId())) {
					if (this.activityId.equals(tmp.getActivityId())) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setCmsId(String cmsId) {
		this.cmsId = cmsId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getCpx() {
		return cpx;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActionType() {
		return actionType;
	}

	public void setCpx(String cpx) {
		this.cpx = cpx;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

}
