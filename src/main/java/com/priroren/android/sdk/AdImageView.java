/*
 * An ImageView that carries one ad's data next to its picture. AdClickThread reads getUrl() as the
 * download address and file-name source, and getType() as the fourth startDownload argument.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

class AdImageView extends ImageView {
	
	private String cmsId = null;
	
	/**
	 * Must be non-null before a click is handled, since AdClickThread splits it on "/" to name the
	 * downloaded file.
	 */
	private String url = null; // download url
	
	private String type = null;
	
	private String actionType; // ad action type
	
	private long timestamp;
	
	private String title = null; // ad title
	
	/**
	 * Starts as an empty string, while title and the other text fields start as null.
	 */
	private String description = "";
    
    private boolean ready = false;

	public AdImageView(Context context) {
		super(context);
	}

	public String getCmsId() {
		return cmsId;
	}

	public void setCmsId(String cmsId) {
		this.cmsId = cmsId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * draw
	 */
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		
	} 

}
