/*
 * A list row for one ad, made of an icon on the left and a column with a single-line title and,
 * when a description was given, a single-line description under it. The constructor builds both
 * labels and then calls buildLayout to put the row together. The setters and getters only store ad
 * data such as ids, package name and file path for other code to read back; changing them does not
 * change the text shown.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AdItemView extends LinearLayout {
	private String title;
	private long fileLength;
	private String filePath;
	/**
	 * Starts as an empty string rather than null, so getDescription returns "" until
	 * setDescription is called.
	 */
	private String description = "";
	private String adId;
	private String packageName;
	private String cmsId;
	@SuppressWarnings("unused")
	private boolean complete = false;
	private TextView titleView = null;
	private TextView descView = null;
	private ImageView iconView = null;
	private int progress = 0;
	/**
	 * Text given to the constructor; descText, not the description field, decides in buildLayout
	 * whether the description line is shown.
	 */
	private String titleText = null;
	private String descText = null;
	private Context context;

	public void setCmsId(String cmsId) {
		this.cmsId = cmsId;
	}

	public String getCmsId() {
		return cmsId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdId() {
		return adId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;

	}

	public String getDescription() {
		return description;
	}

	public String getPackageName() {
		return packageName;
	}

	@SuppressWarnings("deprecation")
	public AdItemView(Context context, ImageView view, String name,
			String desc, int jindu) {
		super(context);
		this.context = context;
		titleText = name;
		descText = desc;
		iconView = view;
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleView = new TextView(context);
		// Both labels stay on one line and cut off overflowing text with an ellipsis at the end.
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine(true);
		titleView.setText(name);
		// Sizes are raw pixels (COMPLEX_UNIT_PX), so they are not scaled for screen density or the
		// user's font setting.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 31.0F);
		descView = new TextView(context);
		descView.setEllipsize(TextUtils.TruncateAt.END);
		descView.setSingleLine(true);
		descView.setText(desc);
		descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26.0F);
		// Must come after both labels exist, since buildLayout adds them to the row.
		buildLayout();
	}

	/**
	 * Each call adds the same icon and label views, and a view that already has a parent cannot be
	 * added again, so this runs once, from the constructor.
	 */
	@SuppressWarnings("deprecation")
	public void buildLayout() {
		// Opaque vertical gradient from a lighter to a darker gray behind the whole row.
		GradientDrawable bgDraw = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xff888888,
						0xff444444 });
		this.setBackgroundDrawable(bgDraw);
		this.setOrientation(HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setPadding(20, 5, 5, 5);
		LinearLayout descLayout = new LinearLayout(this.context);
		descLayout.setOrientation(VERTICAL);
		descLayout.setPadding(20, 0, 0, 0);
		descLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// With a null or empty description the title is shown alone and grows from 31px to 35px;
		// otherwise the title sits above the description.
		if (descText == null || descText.equals("")) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0F);
			descLayout.addView(titleView, params);
		} else {
			descLayout.addView(titleView, params);
			descLayout.addView(descView, params);
		}
		new Color();
		// Fully transparent, so the row's gradient shows behind the icon.
		iconView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// The order of addView sets the left-to-right order: icon first, then the text column.
		this.addView(iconView);
		this.addView(descLayout);
	}
}
