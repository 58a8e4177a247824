/*
 * HeadAdDialog passes a HeadAdTimeoutListener in this role to its HeadAdView.
 */
package com.priroren.android.sdk;

/**
 * The head-ad view calls onTimeReady once its ad is ready to show, and onTimeOver when none came.
 */
interface HeadAdTimeListener {
	void onTimeReady();

	void onTimeOver();
}
