/*
 * Builds a StateListDrawable for a button from four drawables. StateListDrawable uses the first
 * state set that matches the view's current states, so the order of addState calls decides which
 * drawable wins.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonStateFactory {

	public static StateListDrawable createStateDrawable(Context context, Drawable normalB,
			Drawable pressB, Drawable focusedB, Drawable disableB) {
		StateListDrawable listDrawable = new StateListDrawable();
		int PRESSED_ENABLED_STATE_SET[] = { android.R.attr.state_pressed, android.R.attr.state_enabled };
		listDrawable.addState(PRESSED_ENABLED_STATE_SET, pressB);
		int ENABLED_FOCUSED_STATE_SET[] = { android.R.attr.state_enabled, android.R.attr.state_focused };
		listDrawable.addState(ENABLED_FOCUSED_STATE_SET, focusedB);
		int ENABLED_STATE_SET[] = { android.R.attr.state_enabled };
		// Every enabled view matches this entry, so the focused-only and window-focused entries
		// below are reached only by disabled views.
		listDrawable.addState(ENABLED_STATE_SET, normalB);
		int FOCUSED_STATE_SET[] = { android.R.attr.state_focused };
		listDrawable.addState(FOCUSED_STATE_SET, focusedB);
		int WINDOW_FOCUSED_STATE_SET[] = { android.R.attr.state_window_focused };
		listDrawable.addState(WINDOW_FOCUSED_STATE_SET, disableB);
		int EMPTY_STATE_SET[] = {};
		// The empty set matches any state and catches whatever the earlier entries missed.
		listDrawable.addState(EMPTY_STATE_SET, normalB);
		return listDrawable;
	}
}
