/*
 * Main game activity on a Cocos2d-x base. A static block loads the native library, and onCreate
 * keeps the screen on, checks for updates, initialises the ad manager and pins a banner to the
 * bottom of the content. The static methods are bridges that need no instance: they reach the
 * activity through the static context set in onCreate. Those with a body do nothing while context
 * is null. Dialogs and banner visibility changes go through runOnUiThread, so they run on the UI
 * thread whatever thread calls them. Rating state is one boolean flag in private shared
 * preferences, which both rating dialogs set when the user picks rate or never.
 */
package com.miretec.millionaire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.miretec.admanager.AdManager;
import com.miretec.admanager.Banner;
import com.miretec.admanager.InterstitialAd;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Millionaire extends Cocos2dxActivity {
    /**
     * Preference file and key for the boolean that, once true, stops the checked rating prompt
     * from appearing.
     */
    public static final String GAME_PREFERENCE = "game_preference";
    public static final String NEVER_RATE = "never_rate";
    
    /**
     * Assigned only in onCreate; each static bridge with a body checks it for null before use.
     */
    static Activity context;// 本Activity
    public Banner adView; // 广告

    static {
        // Runs when the class is initialised, so the native library is loaded before onCreate.
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// Published before the banner is built so the static bridges can reach this activity.
		context = this;
		
		// 常亮，不黑屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,	WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 更新
		UmengUpdateAgent.update(this);
		// 广告
		AdManager.getInstance().init(this, "YOUR_AD_SDK_KEY");
        adView = new Banner(this);
        // 计算广告尺寸
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The banner is 320x50 density-independent units converted to pixels; at density 2.0 that
        // gives 640x100, and the int cast truncates any fraction.
        int adWidth = (int) (320 * dm.density);      
        int adHeight = (int) (50 * dm.density); 
        //设置广告布局，并显示 
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
        params.gravity = Gravity.BOTTOM;
        // Bottom gravity in a FrameLayout anchors the banner to the bottom edge, and
        // addContentView lays it over the game view rather than replacing it.
        this.addContentView(adView, params);
    }
    
    public static void showExitView() {
        if(context != null) {  
            context.runOnUiThread(new Runnable() {  
                public void run() {  
                    // 弹出确认退出窗
                    AlertDialog dialog = new AlertDialog.Builder(context)
                        .setIcon(R.drawable.icon)
                        .setTitle(R.string.grade_title)
                        .setMessage(R.string.quit_msg)
                        .setPositiveButton(R.string.quit_yes, new OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                
                                // Only the confirm button ends the process; the negative button
                                // just closes the dialog.
                                terminateProcess();
                            }
                        })
                        .setNegativeButton(R.string.quit_no, new OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) { 
                                dialog.dismiss();
                            }
                        })
                        .create();  
                    dialog.show();
                }  
            });
        }  
    }
    
    /**
     * With isNeedCheck true the stored flag is honoured and a third never button is offered; with
     * false the prompt shows whatever the flag says and has no never button, though its rate
     * button still sets the flag.
     */
    public static void showGradeAlert(final boolean isNeedCheck) {
        if(context != null) {  
            context.runOnUiThread(new Runnable() {  
                public void run() {  
                    if (isNeedCheck){
                        final SharedPreferences gamePref = context.getSharedPreferences(GAME_PREFERENCE, Activity.MODE_PRIVATE);
                        // The default of false means the prompt appears until the flag has been
                        // written once.
                        boolean neverRate = gamePref.getBoolean(NEVER_RATE, false);
                        if(!neverRate) {
                            String titleStr = context.getResources().getString(R.string.grade_title);
                            String rateStr = context.getResources().getString(R.string.grade_grade);
                            String neverRateStr = context.getResources().getString(R.string.grade_neverrate);
                            String cancleStr = context.getResources().getString(R.string.grade_cancle);
                            String msgStr = context.getResources().getString(R.string.grade_message);
    
                            // 弹出评分对话框
                            AlertDialog dialog = new AlertDialog.Builder(context)
                                .setIcon(R.drawable.icon)
                                .setTitle(titleStr)
                                .setMessage(msgStr)
                                .setPositiveButton(rateStr, new OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) { 
                                        // 跳转到评价页面
                                        dialog.dismiss();
                                        
                                        // The flag is written once the market page has been asked
                                        // for, even with no market to open it. Cancel leaves it
                                        // unset, so the prompt can return.
                                        goToRate();
                                        
                                        SharedPreferences.Editor edit = gamePref.edit();
                                        edit.putBoolean(NEVER_RATE, true);
                                        edit.commit();
                                    }
                                })
                                .setNegativeButton(cancleStr, new OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                                .setNeutralButton(neverRateStr, new OnClickListener() {
                                    // The never button sets the same flag as rating, but without
                                    // opening the market.
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        
                                        SharedPreferences.Editor edit = gamePref.edit();
                                        edit.putBoolean(NEVER_RATE, true);
                                        edit.commit();
                                    }
                                })
                                .create();   
                            dialog.show();
                        }
                    }
                    else{
                        // This branch reads no flag; the preferences are fetched only so the rate
                        // button can write it.
                        final SharedPreferences gamePref = context.getSharedPreferences(GAME_PREFERENCE, Activity.MODE_PRIVATE);
                        
                        String titleStr = context.getResources().getString(R.string.grade_title);
                        String rateStr = context.getResources().getString(R.string.grade_grade);
                        String cancleStr = context.getResources().getString(R.string.grade_cancle);
                        String msgStr = context.getResources().getString(R.string.grade_message);

                        // 弹出评分对话框
                        AlertDialog dialog = new AlertDialog.Builder(context)
                            .setIcon(R.drawable.icon)
                            .setTitle(titleStr)
                            .setMessage(msgStr)
                            .setPositiveButton(rateStr, new OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) { 
                                    // 跳转到评价页面
                                    dialog.dismiss();
                                    
                                    // Same order as the checked branch: the market is asked for
                                    // first, then the flag is committed.
                                    goToRate();
                                    
                                    SharedPreferences.Editor edit = gamePref.edit();
                                    edit.putBoolean(NEVER_RATE, true);
                                    edit.commit();
                                }
                            })
                            .setNegativeButton(cancleStr, new OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .create();  
                        
                        dialog.show();
                    }
                }  
            }); 
        }
    }
    
    /**
     * Opens this app's market details page; if no app handles the intent, the exception is
     * swallowed, so callers cannot tell whether the page opened.
     */
    static void goToRate(){
        if(context != null) {  
            //跳转到应用市场, 进入评分页面
            Uri uri = Uri.parse("market://details?id=com.miretec.millionaire");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no market application on this device
            }
        }  
    }
    
    public static void showLeaderboard(final int score) {
		    
    }

    public static void showMoreGame() {
        if(context != null) {
            //跳转到应用市场, 更多游戏
            Uri uri = Uri.parse("market://details?id=com.miretec.herostd");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no market application on this device
            }
        }  
    }
    
    public static void showTopOnNet(final int score) {
		
			
    }
    
    /**
     * Passes the activity to InterstitialAd.show; unlike the other bridges it does not switch to
     * the UI thread itself.
     */
    public static void showAnIn() {
    	if (context != null) {
    		InterstitialAd.show(context);
    	}

    }
    
    public static void showAd(final int state) {
        if(context != null) {  
            context.runOnUiThread(new Runnable() {
                public void run() {  
                   // A state of 2 hides the banner with INVISIBLE, which keeps its layout space;
                   // any other value shows it.
                   if (state == 2) {
                       ((Millionaire)context).adView.setVisibility(View.INVISIBLE);
                       ((Millionaire)context).adView.invalidate();
                   } else {
                       ((Millionaire)context).adView.setVisibility(View.VISIBLE);
                       ((Millionaire)context).adView.invalidate();
                   }
                }  
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is resumed and paused in step with the lifecycle, each time after
        // the base call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
    	super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * 销毁时释放广告资源
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // AdManager.destroy is static, so it releases ad resources without needing the banner
        // field.
        AdManager.destroy();
    }
	
}
