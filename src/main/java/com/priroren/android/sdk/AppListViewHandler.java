/*
 * Changes what applistView shows, in response to message codes. Code 5 shows a spinner and code 6
 * replaces it with a contentLayout painted with view.background. Code 2 opens applistActivity,
 * passing contentName as the "adid" extra. ViewSetupThread sends 5 and then 6; any other code goes
 * only to super.handleMessage.
 */
package com.priroren.android.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

class AppListViewHandler extends Handler {

	final applistView	view;

	AppListViewHandler(applistView view) {
		super();
		this.view = view;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 6: {// 加载出logo
			view.removeAllViews();
			view.contentLayout = new LinearLayout(view.getContext());
			// Density is applied without rounding, so at density 1.5 the layout is (int)37.5 = 37
			// by 90 pixels.
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
					(int) (25.0F * view.density), (int) (60.0F * view.density));
			view.contentLayout.setBackgroundDrawable(view.background);
			view.contentLayout.setGravity(Gravity.RIGHT);
			view.addView(view.contentLayout, params1);
			break;
		}
		case 5: {
			view.removeAllViews();
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			ProgressBar p = new ProgressBar(view.getContext());
			view.addView(p, params2);
			break;
		}
		case 2: {
			Intent i = new Intent();
			i.putExtra("adid", view.contentName);
			i.setClass(view.context, applistActivity.class);
			view.context.startActivity(i);

			break;
		}
		}
		super.handleMessage(msg);
	}
}
