/*
 * Two ratio choices, six to one and twelve to one, as their names give.
 */
package com.priroren.android.sdk;

enum RatioType {
	SIX_TO_ONE,

	TWELVE_TO_ONE
}
