/*
 * Has no methods. The static fields are one banner size shared by all views, and the instance
 * fields are a single size with its id.
 */
package com.priroren.android.sdk;

/**
 * A size. The static part holds the banner's size for the current screen, which AdLoaderThread
 * works out before it asks for an ad: the screen width, the banner height and the screen type (0 to
 * 2 portrait, 3 to 5 landscape) that the requests send.
 */
class AdSize {
	static int screenWidth = 0;
	static int adHeight = 0;
	static int adStyle = 0;

	int width;
	int height;
	int id;
}
