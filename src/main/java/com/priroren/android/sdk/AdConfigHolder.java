/*
 * Holds one ad's configuration as plain fields with getters and setters. Unset ints stay -1 and
 * unset strings stay null.
 */
package com.priroren.android.sdk;

class AdConfigHolder {
	
	private String name = null;

	private String imageUrl = null;

	private String packageName = null;

	/**
	 * width, heightValue and depth start at -1, meaning not yet set.
	 */
	private int width = -1;

	private int height = -1;

	private int heightValue = -1;

	private int extraValue = -1;

	private int depth = -1;
	
	private String adContent = null;
	
	private String adType = null;
	
	/**
	 * Defaults to false, so an ad is not closeable unless setCloseable(true) is called.
	 */
	private boolean closeable = false;
	
	private String clickUrl = null;

    void setWidth(int w) {
        width = w;
    }

    /**
     * Writes heightValue, not the height field, and getHeight reads the same heightValue.
     */
    void setHeight(int h) {
        heightValue = h;
    }


    void setExtraValue(int v) {
        extraValue = v;
    }

    void setAdContent(String c) {
    	adContent = c;
    }

    String getAdContent()
    {
    	return adContent;
    }

    void setDepth(int d) {
        depth = d;
    }

    void setPackageName(String n) {
    	packageName = n;
    }

    String getPackageName()
    {
    	return packageName;
    }

	int getWidth()
	{
		return width;
	}

	int getHeight()
	{
		return heightValue;
	}

	int getDepth()
	{
		return depth;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getAdType() {
		return adType;
	}

	public void setCloseable(boolean closeable) {
		this.closeable = closeable;
	}

	public boolean isCloseable() {
		return closeable;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

}
