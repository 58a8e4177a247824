/*
 * Full-screen translucent dialog that lists the tasks in AdManager.downloadTasks under a title
 * image. The constructor builds the container, calls refreshList to fill it, and starts a
 * RefreshThread on this dialog. refreshList rebuilds the title and a ListView backed by a fresh
 * AdListAdapter. getAppIcon and getAppLabel read an APK archive on disk. onStop clears active and
 * forwards onCloseAd to any listener.
 */
package com.priroren.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

class DownloadDialog extends Dialog {

	protected AdEventListener listener = null;
	/**
	 * Task count taken at the last refreshList.
	 */
	int adCount = 0;
	/**
	 * Cleared in onStop once the dialog stops.
	 */
	boolean active = true;
	/**
	 * These defaults are replaced by the display metrics in refreshList.
	 */
	int screenWidth = 480;
	int screenHeight = 800;
	LinearLayout contentLayout = null;
	ListView listView = null;
	AdListAdapter adapter = null;
	Context context;
	private LinearLayout container;
	Handler handler = new AdapterRefreshHandler(this);

	public DownloadDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout relativeLayout = new RelativeLayout(context);
		// 0xdddddd has a zero alpha byte, so this background is fully transparent, unlike the
		// opaque 0xffdddddd of the container.
		relativeLayout.setBackgroundColor(0xdddddd);
		setContentView(relativeLayout);

		this.container = new LinearLayout(context);
		this.container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT, 1);
		this.container.setLayoutParams(layoutParam);
		this.container.setGravity(Gravity.CENTER);
		this.container.setBackgroundColor(0xffdddddd);

		// refreshList must run after container exists, since it clears and refills it.
		refreshList();

		relativeLayout.addView(this.container, layoutParam);

		RefreshThread t = new RefreshThread(this );
		t.start();

	}

	public Drawable getAppIcon(Context context, String path) {

		PackageManager pm = context.getPackageManager();
		// getPackageArchiveInfo parses the APK file at path without installing it, and returns
		// null when the file is not a readable package.
		PackageInfo info = pm.getPackageArchiveInfo(path,
				PackageManager.GET_ACTIVITIES);
		Drawable icon = null;
		if (info != null) {
			final ApplicationInfo appInfo = info.applicationInfo;
			if (appInfo != null) {
				// Pointing sourceDir and publicSourceDir at the archive lets loadIcon find the
				// resources inside the uninstalled APK.
				appInfo.sourceDir = path;
				appInfo.publicSourceDir = path;
				icon = appInfo.loadIcon(pm);
				appInfo.loadLabel(pm);
			}
		}

		return icon;

	}

	public void refreshList() {

		this.adCount = AdManager.downloadTasks.size();

		LinearLayout.LayoutParams layoutParam = null;
		LinearLayout view = new LinearLayout(this.context);
		// Clearing first keeps repeated calls from stacking titles and lists.
		this.container.removeAllViews();
		layoutParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		view.setLayoutParams(layoutParam);

		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;

		this.listView = new ListView(this.context);
		this.listView.setDivider(new BlueRoundedGradient(0));
		this.listView.setDividerHeight(3);
		this.adapter = new AdListAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new DownloadItemClickListener(this));
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		view.addView(this.listView, -1, -2);

		LinearLayout title = new LinearLayout(this.context);
		title.setBackgroundDrawable(AdView.image("downloadtitle.png"));
		// Title height is one eighth of the screen width, so 60 px on a 480 px wide screen.
		ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(this.screenWidth, this.screenWidth/8);
		title.setLayoutParams(linearParams);

		// The title is added before the list, so it sits on top in the vertical container.
		this.container.addView(title);

		this.container.addView(view,layoutParam);
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	public String getAppLabel(Context context, String path) {

		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path,
				PackageManager.GET_ACTIVITIES);
		String label = null;
		if (info != null) {
			final ApplicationInfo appInfo = info.applicationInfo;
			if (appInfo != null) {
				appInfo.sourceDir = path;
				appInfo.publicSourceDir = path;
				// Same archive lookup as getAppIcon. It returns null when the archive cannot be
				// parsed.
				label = appInfo.loadLabel(pm).toString();
			}
		}

		return label;
	}

	@Override
	protected void onStop() {
		// active is cleared before the close callback runs.
		this.active = false;
		if (this.listener != null)
			this.listener.onCloseAd();
	}
}
