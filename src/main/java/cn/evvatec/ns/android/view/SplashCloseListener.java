/*
 * Dismisses the splash ad: it clears the full-screen flag that SplashAdView set, then hides the ad
 * container and the close button itself, leaving the outer view and its receivers in place.
 */
package cn.evvatec.ns.android.view;

import android.view.View;
import android.view.WindowManager;

/**
 * @Description: 广告关闭
 */
final class SplashCloseListener implements View.OnClickListener {
        
  final SplashAdView owner;
  
  SplashCloseListener(SplashAdView owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View v) {
    owner.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    owner.adContainer.setVisibility(View.GONE);
    v.setVisibility(View.GONE);
  }
}
