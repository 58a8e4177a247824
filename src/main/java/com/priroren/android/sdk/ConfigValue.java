/*
 * Mutable holder for a single string value, null until set.
 */
package com.priroren.android.sdk;

class ConfigValue 
{
	private String value = null;

	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}	
}
