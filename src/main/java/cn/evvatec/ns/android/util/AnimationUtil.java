/*
 * Plays a one-shot fade or horizontal slide on a view and sets the view's final visibility when
 * the animation ends. The four public methods only choose the Animation and the end state, and run
 * does the shared setup. Out-animations end with GONE and in-animations end with VISIBLE.
 */
package cn.evvatec.ns.android.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * the switch from the old ad to the new one: the old view leaves and is hidden at the end, the new
 * one comes in and stays shown
 */
public final class AnimationUtil {
	public void fadeOut(View view, long duration, long delay) {
		run(view, new AlphaAnimation(1, 0), duration, delay, View.GONE);
	}

	public static void fadeIn(View view, long duration, long delay) {
		run(view, new AlphaAnimation(0, 1), duration, delay, View.VISIBLE);
	}

	public void slideOut(View view, long duration, long delay) {
		run(view, slide(0, -1), duration, delay, View.GONE);
	}

	public static void slideIn(View view, long duration, long delay) {
		run(view, slide(1, 0), duration, delay, View.VISIBLE);
	}

	/** a horizontal move, in widths of the view */
	private static Animation slide(float from, float to) {
		// The values are in widths of the view and there is no vertical move. slide(1, 0) starts
		// one full width to the right and ends in place; slide(0, -1) moves one width off to the
		// left.
		return new TranslateAnimation(Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
	}

	private static void run(final View view, Animation animation, long duration, long delay,
			final int endVisibility) {
		animation.setDuration(duration);
		animation.setStartOffset(delay);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Runs once the delay and then the duration have passed, setting the end state
				// chosen by the caller.
				view.setVisibility(endVisibility);
			}
		});
		// The view is shown before starting because a GONE view would not draw the animation; an
		// out-animation hides it again only in onAnimationEnd.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}
}
