package com.priroren.android.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the ad view be dragged inside the screen and starts a PollStatusThread when a touch ends
 * close to where it began. On down, downX/downY keep the start point and lastX/lastY
 * keep the last point.
 */
class DragTouchListener implements View.OnTouchListener {

	final ViewSetupThread	owner;

	DragTouchListener(ViewSetupThread owner) {
		super();
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int iAction = event.getAction();
		int l0 = 0;
		int t0 = 0;
		int r0 = 0;
		int b0 = 0;
		switch (iAction) {
		case MotionEvent.ACTION_UP: {
			// Distance from the down point to the last point seen by a move, not to this up event.
			// Travel of 10 px or less on both axes counts as a tap.
			int xOffset = Math.abs(owner.view.downX - owner.view.lastX);
			int yOffset = Math.abs(owner.view.downY - owner.view.lastY);

			if (xOffset <= 10 && yOffset <= 10) {
				// 根据坐标
				PollStatusThread pollStatusThread = new PollStatusThread(this);
				pollStatusThread.start();
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			owner.view.lastX = (int) event.getRawX();
			owner.view.lastY = (int) event.getRawY();
			owner.view.downX = owner.view.lastX;
			owner.view.downY = owner.view.lastY;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int delta_x = (int) event.getRawX() - owner.view.lastX;
			int delta_y = (int) event.getRawY() - owner.view.lastY;

			l0 = v.getLeft() + delta_x;
			b0 = v.getBottom() + delta_y;
			r0 = v.getRight() + delta_x;
			t0 = v.getTop() + delta_y;

			// 不能移动出边界
			if (l0 < 0) {
				// Each clamp moves the opposite edge too, so the size holds: left -5 with width
				// 100 gives 0..100.
				l0 = 0;
				r0 = l0 + v.getWidth();
			}

			if (t0 < 0) {
				t0 = 0;
				b0 = t0 + v.getHeight();
			}

			if (r0 > owner.view.screenWidth) {
				r0 = owner.view.screenWidth;
				l0 = r0 - v.getWidth();
			}
			if (b0 > owner.view.screenHeight) {
				b0 = owner.view.screenHeight;
				t0 = b0 - v.getHeight();
			}
			v.layout(l0, t0, r0, b0);
			owner.view.lastX = (int) event.getRawX();
			owner.view.lastY = (int) event.getRawY();

			v.postInvalidate();
			break;
		}
		default:
			break;
		}
		// Consuming every event keeps MOVE and UP coming to this listener.
		return true;
	}
}
