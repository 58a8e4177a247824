/*
 * A layout that records screen size and density when built and then starts a ViewSetupThread with
 * itself; the 600 by 600 size and density 1 apply only until the constructor overwrites them.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import java.util.List;

public class applistView extends LinearLayout {
	int lastX = 0;
	int lastY = 640;
	int downX = 0;
	int downY = 640;
	int screenWidth = 600;
	int screenHeight = 600;
	float density = 1.0f;
	String contentName = "";
	Context context=null;
	
	List items = null;
	LinearLayout contentLayout = null;
	Drawable background = null;
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * view.
	 */
	Handler handler = new AppListViewHandler(this);
	
	public applistView (Context context, String contentName) {
		super(context);		

		this.contentName = contentName;
		this.context=context;
		
		DisplayMetrics dm =  getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	    screenHeight = dm.heightPixels;
	    density = dm.density; 
		
	    ViewSetupThread viewThread = new ViewSetupThread(this);
		viewThread.start();
	}

}
