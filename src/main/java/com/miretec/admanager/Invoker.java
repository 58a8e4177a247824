/*
 * A test screen whose six buttons exercise banner, interstitial and offer ads. The two banner
 * buttons each build a new Banner, register this activity as its callback and swap it into the
 * shared layout. The three list buttons open TestModeActivity with a "type" extra naming the ad
 * kind. onResume asks Offer for points with this activity as the notifier. onClosedAd turns the
 * banner's close request into a confirmation dialog whose answer goes back through setClosed.
 */
package com.miretec.admanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Invoker extends Activity implements BannerInterface,OfferNotifier,View.OnClickListener {

	/**
	 * Static, so whichever screen ran onCreate last owns both fields; onDestroy clears them only
	 * while they still belong to that screen.
	 */
	public static LinearLayout bannerLayout;
	public static Banner adViewLayout;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.am_test_main);
		
		bannerLayout = (LinearLayout) findViewById(R.id.layout_main);
		
		Button refresh_banner = (Button) findViewById(R.id.refresh_banner_btn);
		Button banner_list = (Button) findViewById(R.id.banner_list_btn);
		Button show_intersitial = (Button) findViewById(R.id.show_intersitial_btn);
		Button interstitial_list = (Button) findViewById(R.id.interstitial_list_btn);
		Button open_offer = (Button) findViewById(R.id.open_offer_btn);
		Button offer_list = (Button) findViewById(R.id.offer_list_btn);
		
		refresh_banner.setOnClickListener(this);
		banner_list.setOnClickListener(this);
		show_intersitial.setOnClickListener(this);
		interstitial_list.setOnClickListener(this);
		open_offer.setOnClickListener(this);
		offer_list.setOnClickListener(this);
		
		// Both targeting modes are set once per creation, before any button can trigger a request.
		AdTargeting.setUpdateMode(AdTargeting.UpdateMode.EVERYTIME);
		AdTargeting.setRunMode(AdTargeting.RunMode.TEST);
	}
	

 
	@Override
	public void onReceivedGold(int coins) {
		
	}

	@Override
	public void onSpendGold() {
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.refresh_banner_btn){
			if (bannerLayout != null) {
				// The refresh path builds its banner with isTest false, while the list path sets
				// it to true.
				Banner.isTest = false;
				adViewLayout = new Banner(Invoker.this);
				adViewLayout.setAdViewInterface(this);
				
				// Any previous banner is removed, so the layout holds at most one.
				bannerLayout.removeAllViews();
				
	            DisplayMetrics dm = new DisplayMetrics();
	            getWindowManager().getDefaultDisplay().getMetrics(dm);
	            // The fixed size is scaled from dp to pixels and truncated by the cast; at density
	            // 1.5 this gives 480 by 75.
	            int width = (int) (320 * dm.density);
	            int height = (int) (50 * dm.density);
	            
	            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				bannerLayout.addView(adViewLayout, params);
				bannerLayout.invalidate();
			}
		}else if(id == R.id.banner_list_btn){
			// Unlike the refresh branch, this one also opens the banner test list and does not
			// check bannerLayout for null first.
			Banner.isTest = true;
			adViewLayout = new Banner(Invoker.this);
			Intent intent = new Intent();
	    	intent.putExtra("type", AdManager.BANNER);
			intent.setClass(Invoker.this, TestModeActivity.class);
			startActivity(intent);
			
			adViewLayout.setAdViewInterface(this);

			bannerLayout.removeAllViews();
			
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = (int) (320 * dm.density);
            int height = (int) (50 * dm.density);
            
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			bannerLayout.addView(adViewLayout, params);
			bannerLayout.invalidate();
		}else if(id == R.id.show_intersitial_btn){
			InterstitialAd.show(Invoker.this);
		}else if(id == R.id.interstitial_list_btn){
			Intent intent = new Intent();
	    	intent.putExtra("type", AdManager.INTERSTITIAL);
			intent.setClass(Invoker.this, TestModeActivity.class);
			startActivity(intent);
		}else if(id == R.id.open_offer_btn){
			Offer.getInstance().show(Invoker.this);
		}else if(id == R.id.offer_list_btn){
			Intent intent = new Intent();
	    	intent.putExtra("type", AdManager.OFFER);
			intent.setClass(Invoker.this, TestModeActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen; the gold callbacks it can trigger are empty here.
		Offer.getInstance().getPoints(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("onDestroy","onDestroy");
		// the static fields let go of this screen, unless a newer one holds them already
		if (bannerLayout != null && bannerLayout.getContext() == this) {
			bannerLayout = null;
			adViewLayout = null;
		}
	}

	@Override
	public void onDisplayAd() {
		
	}

	@Override
	public void onClickAd() {
		
	}

	@Override
	public void onClosedAd() {
		// Touching outside cannot dismiss the dialog, so only one of its two buttons ends it,
		// passing false or true to the static banner's setClosed.
		new AlertDialog.Builder(Invoker.this)
		.setTitle("确定要关闭广告？")
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				adViewLayout.setClosed(false);
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				adViewLayout.setClosed(true);
			}
		})
		.show()
		.setCanceledOnTouchOutside(false);
	}

	
	
}
