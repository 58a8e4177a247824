/*
 * A Handler bound to the main looper, so the messages it gets are handled on the UI thread; its
 * handleMessage does nothing unless a subclass overrides it.
 */
package cn.evvatec.ns.android.view;

import android.os.Handler;
import android.os.Looper;

/**
 * hears the outcome of each ad request: what=1 an ad is shown, 2 the server answered another
 * status than "100", 3 the ad view could not be built; the data's "status" and "statusMsg" tell
 * more
 */
public class AdRequestListenHandler extends Handler {
	public AdRequestListenHandler() {
		super(Looper.getMainLooper());
	}
}
