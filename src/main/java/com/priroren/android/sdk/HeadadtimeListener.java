package com.priroren.android.sdk;

/**
 * The head-ad view calls onTimeReady once its ad is ready to show, and ontimeover when none came.
 */
interface HeadadtimeListener {
	void onTimeReady();

	void ontimeover();
}
