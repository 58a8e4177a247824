/*
 * Builds one row per download task for the download dialog's list, each row holding an app icon
 * and a status line. Rows read the shared AdManager.downloadTasks list by position. A finished
 * download shows its cached label and icon. A download at 100% but not finished reads its label
 * and icon from the downloaded file through the dialog's helpers and caches them on the task. Any
 * other download shows its file name and percentage. Padding, text size and icon size follow three
 * screen-width bands.
 */
package com.priroren.android.sdk;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AdListAdapter extends BaseAdapter
{
	final DownloadDialog owner;
	
	int count;

	AdListAdapter (DownloadDialog owner)
	{
		this.owner = owner;
		
		// The row count is copied once here, so later changes to adCount are not seen by this
		// adapter.
		count = this.owner.adCount;
	}

	@Override
	public int getCount()
	{
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		// getItem and getItemId both return the position itself; rows carry no item object.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{			
		// A new row is built on every call, and convertView is never reused.
		LinearLayout item = new LinearLayout(this.owner.context);
		item.setOrientation(LinearLayout.HORIZONTAL);
		item.setBackgroundDrawable(new LightRoundedGradient(0.0f));
		item.setGravity(Gravity.LEFT);
		// setGravity replaces the LEFT gravity set on the line above, so the row's children end up
		// centred vertically.
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		item.setPadding(10, 10, 0, 10);
		
		LinearLayout itemLeft = new LinearLayout(this.owner.context);
		itemLeft.setOrientation(LinearLayout.VERTICAL);
		itemLeft.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		itemLeft.setGravity(Gravity.CENTER_VERTICAL);
		// 0xFFFFFF has a zero alpha byte, so this background is fully transparent.
		itemLeft.setBackgroundColor(0xFFFFFF);
		itemLeft.setPadding(10, 0, 0, 0);
		
		ImageView icon = new ImageView(this.owner.context);
		// The size check keeps positions past the end of the task list from being read; such rows
		// get no icon.
		if(AdManager.downloadTasks.size() > position && AdManager.downloadTasks.get(position).downloadProgress == 100)
		{
			if(AdManager.downloadTasks.get(position).downloadFinished) {
				if(AdManager.downloadTasks.get(position).appIcon != null) {
					icon.setImageDrawable(AdManager.downloadTasks.get(position).appIcon);
				}
			} else {
				// At 100% but not finished, the icon is read from the downloaded file and stored
				// on the task, where the finished branch reads it.
				Drawable iconDrawable = this.owner.getAppIcon(this.owner.context, AdManager.downloadTasks.get(position).filePath);
				if(iconDrawable != null) {
					AdManager.downloadTasks.get(position).appIcon = iconDrawable;
					icon.setImageDrawable(iconDrawable);
				}
			}
		}
		
		TextView title = new TextView(this.owner.context);
		title.setText("正在下载");
		if(AdManager.downloadTasks.size() > position && AdManager.downloadTasks.get(position).downloadProgress == 100)
		{
			if(AdManager.downloadTasks.get(position).downloadFinished) {
				if(AdManager.downloadTasks.get(position).appLabel != null) {
					title.setText(AdManager.downloadTasks.get(position).appLabel + "已安装");
				}
			} else {
				// The label read from the file is cached on the task in the same way as the icon
				// above.
				String app = this.owner.getAppLabel(this.owner.context, AdManager.downloadTasks.get(position).filePath);
				if(app != null) {
					AdManager.downloadTasks.get(position).appLabel = app;
					title.setText(app);
				}
			}			
		} else {
			// This branch also runs for positions past the end of downloadTasks, where get throws
			// IndexOutOfBoundsException. For example, fileName "a.apk" at 40 reads "a.apk已下载40%".
			title.setText(AdManager.downloadTasks.get(position).fileName + "已下载" + AdManager.downloadTasks.get(position).downloadProgress + "%");
		}
		title.setTextSize(14.0f);
		title.setGravity(Gravity.LEFT);
		title.setPadding(0, 0, 0, 10);
		title.setTextColor(0xFF606366);

		// widthPixels is the display width in physical pixels, so the band a device falls into
		// depends on its resolution, not its density.
		int width = this.owner.context.getResources().getDisplayMetrics().widthPixels;
		// Under 450 px the row gets tight padding, 20 px text and a 35 px icon; 451 to 749 px gets
		// 23 px text and a 70 px icon. Exactly 450 px and 750 px and above keep the default text
		// and take the 100 px branch.
		if(width < 450) {
			item.setPadding(12, 3, 12, 3);
			title.setPadding(0, 0, 0, 3);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20.0f);
			
			icon.setLayoutParams(new AbsListView.LayoutParams(35, 35));
		} else if(width > 450 && width < 750) {
			item.setPadding(15, 5, 15, 5);
			title.setPadding(0, 0, 0, 5);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23.0f);
			
			icon.setLayoutParams(new AbsListView.LayoutParams(70, 70));
		} else {
			icon.setLayoutParams(new AbsListView.LayoutParams(100, 100));
		}
		
		itemLeft.addView(title, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		// addView with a width and height replaces the icon's layout params set above, so 50, 70
		// or 100 px is the size actually used. Width 450 falls into the 70 px band here.
		if(width < 450) {
			item.addView(icon, 50, 50);
		} else if(width >= 450 && width < 750) {
			item.addView(icon, 70, 70);
		} else {
			item.addView(icon, 100, 100);
		}
		item.addView(itemLeft, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		return item;	
	}
}
