/*
 * Adds only a heading string, null until set, to the fields inherited from AdInfo.
 */
package com.priroren.android.sdk;

/**
 * One app of the app list: an ad with a heading.
 */
class AdData extends AdInfo {
	private String head = null;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
