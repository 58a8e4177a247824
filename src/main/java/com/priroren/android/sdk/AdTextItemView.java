/*
 * A vertical LinearLayout of one or two ellipsized single-line text views over a grey gradient.
 * The constructor builds both text views and then calls layoutViews, which attaches the subtitle
 * only when there is subtitle text. The other members only store strings for a download, and
 * nothing in the class reads them.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-line text item that also carries the URLs and package name CpcDownloadThread reads when
 * starting a download.
 */
class AdTextItemView extends LinearLayout {

	private String		appUrl;
	private String		iconUrl;
	private String		packageName;
	private String		downloadUrl;
	private long		size;
	private String		apkUrl;
	/**
	 * Starts empty rather than null, so getLabel returns null only after setLabel(null).
	 */
	private String		label					= "";

	private boolean		checked					= false;

	private TextView	titleView				= null;
	private TextView	subtitleView			= null;
	private int			style					= 0;

	private String		titleText				= null;
	private String		subtitleText			= null;
	private Context		context					= null;

	public AdTextItemView(Context c, String title, String subtitle, int style) {
		super(c);
		context = c;
		this.titleText = title;
		this.subtitleText = subtitle;
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		titleView = new TextView(c);
		// A title longer than the width ends in an ellipsis instead of wrapping.
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine(true);
		titleView.setText(title);
		// Sizes are raw pixels, not scaled by density: 32 px title, 27 px subtitle.
		titleView
				.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						(int) (32));

		subtitleView = new TextView(c);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		subtitleView.setSingleLine(true);
		subtitleView.setText(subtitle);
		subtitleView
				.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						(int) (27));
		// Reads subtitleText, so both texts must be assigned before this call.
		layoutViews();
	}

	/**
	 * Call once. A second call adds the same child views again, and ViewGroup rejects a child that
	 * already has a parent.
	 */
	public void layoutViews() {
		int colors[] = new int[2];
		colors[0] = 0xFF888888;
		colors[1] = 0xFF444444;
		GradientDrawable drawable;
		// Top-to-bottom gradient from the lighter grey to the darker one.
		drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		setBackgroundDrawable(drawable);
		setOrientation(VERTICAL);

		// Padding is in raw pixels.
		setPadding(15, 5, 5, 5);
		// Insert index that rises with each addView, so the title always lands at 0 and the
		// subtitle at 1.
		int i = 0;
		// One params object is shared by both children, so changing it would affect both.
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// With a null or empty subtitle, only the title is attached and it grows to 35 px. The
		// subtitle view stays detached.
		if (subtitleText == null || subtitleText.equals("")) {
			titleView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					(int) (35));
			addView(titleView, i++, params);
		} else {
			addView(titleView, i++, params);
			addView(subtitleView, i++, params);
		}
	}

	/**
	 * The setters and getters below only hold values; none of them checks the value or redraws the
	 * view.
	 */
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public long getSize() {
		return size;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getLabel() {
		return label;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
