/*
 * Builds each row of applistActivity's app list in code. A row holds an icon, a column with the
 * item's head and body text, and a download button bound to a SaveClickListener for that position.
 * Every dp size becomes pixels as (int)(dp * density + 0.5f).
 */
package com.priroren.android.sdk;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppListAdapter extends BaseAdapter {
	/**
	 * Taken once from activity.items in the constructor, so items added later are not shown until
	 * a new adapter is made.
	 */
	int					count	= 0;
	final applistActivity	activity;

	AppListAdapter(applistActivity activity) {
		super();
		this.activity = activity;
		count = activity.items.size();
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the item at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call builds a new row tree.
		LinearLayout linear = new LinearLayout(this.activity);

		linear.setOrientation(LinearLayout.HORIZONTAL);
		linear.setBackgroundColor(Color.WHITE);
		linear.setGravity(8);
		linear.setGravity(Gravity.CENTER_VERTICAL);
		linear.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linear.setPadding((int) (20 * activity.density + 0.5f), (int) (10 * activity.density + 0.5f),
				(int) (20 * activity.density + 0.5f), (int) (10 * activity.density + 0.5f));

		LinearLayout micro_linear = new LinearLayout(activity);
		micro_linear.setOrientation(LinearLayout.VERTICAL);
		micro_linear.setGravity(Gravity.CENTER_HORIZONTAL);
		micro_linear.setBackgroundColor(Color.WHITE);
		micro_linear.setPadding((int) (20 * activity.density + 0.5f), 0,
				(int) (20 * activity.density + 0.5f), 0);

		ImageView imageview_icon = new ImageView(activity);

		// The size check and null check let pendingAds be shorter than items or hold gaps; those
		// rows get a generated 100x100 bitmap instead.
		if (activity.pendingAds.size() > position
				&& activity.pendingAds.get(position) != null) {
			imageview_icon.setBackgroundDrawable(activity.pendingAds.get(position));
		} else {
			imageview_icon.setBackgroundDrawable(new BitmapDrawable(AdView.createBitmap(
					100, 100, 9)));
		}

		Button imageview_download = new Button(activity);
		imageview_download
				.setBackgroundDrawable(AdView.image("appdownload.png"));
		// The position is passed so the listener can tell which item was tapped.
		imageview_download.setOnClickListener(new SaveClickListener(this,
				position));

		TextView contentTitle = new TextView(activity);
		contentTitle.setText(activity.items.get(position).getHead());
		contentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (15 * activity.density + 0.5f));
		contentTitle.setGravity(Gravity.LEFT);	
		contentTitle.setPadding(0, 0, 0, (int) (10 * activity.density + 0.5f));
		contentTitle.setTextColor(0xFF606366);

		TextView contentDetail = new TextView(activity);
		contentDetail.setText(activity.items.get(position).getBody());
		contentDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (14 * activity.density + 0.5f));
		contentDetail.setGravity(Gravity.LEFT);
		contentDetail.setTextColor(0xFFACACAC);
		{
			float left = 3;
			float top = 3;
			float right = 3;
			float bottom = 3;
			// Replaces the row padding set above with 12dp sides and 3dp top and bottom; at
			// density 2.0 that is 24px sides and 6px top (3*2+0.5 = 6.5, truncated to 6).
			linear.setPadding((int) (12 * activity.density + 0.5f),
					(int) (top * activity.density + 0.5f),
					(int) (12 * activity.density + 0.5f),
					(int) (bottom * activity.density + 0.5f));
			left = 0;
			top = 0;
			right = 0;
			bottom = 3;
			// Shrinks the title's bottom padding from 10dp to 3dp; top, left and right stay 0.
			contentTitle.setPadding((int) (left * activity.density + 0.5f),
					(int) (top * activity.density + 0.5f),
					(int) (right * activity.density + 0.5f),
					(int) (bottom * activity.density + 0.5f));
			float size = 15;
			// Sizes are set in raw pixels, so at density 1.5 the title is (int)(15*1.5+0.5) = 23px
			// and the detail (int)(14*1.5+0.5) = 21px.
			contentTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (size * activity.density + 0.5f));

			size = 14;
			contentDetail.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(int) (size * activity.density + 0.5f));
		}

		imageview_icon.setLayoutParams(new AbsListView.LayoutParams(
				(int) (40 * activity.density + 0.5f), (int) (40 * activity.density + 0.5f)));
		imageview_download.setLayoutParams(new AbsListView.LayoutParams(
				(int) (40 * activity.density + 0.5f), (int) (40 * activity.density + 0.5f)));

		// The text column gets the screen width minus 154dp; at screenWidth 720 and density 2.0
		// that is 720 - (int)308.5 = 412px.
		micro_linear.setLayoutParams(new AbsListView.LayoutParams(
				activity.screenWidth
						- (int) (154.0F * activity.density + 0.5f), ViewGroup.LayoutParams.WRAP_CONTENT));
		micro_linear.addView(contentTitle);
		micro_linear.addView(contentDetail);

		linear.addView(imageview_icon);
		linear.addView(micro_linear);
		linear.addView(imageview_download);
		linear.setTag(linear);
		return linear;
	}
}
