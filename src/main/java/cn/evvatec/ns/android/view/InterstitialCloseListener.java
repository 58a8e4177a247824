/*
 * Handles clicks on the interstitial's close button. It hides the container and the button, stops
 * the refresh timer and removes all ad views, so the next setAdView finds no old ad to animate
 * out.
 */
package cn.evvatec.ns.android.view;

import android.view.View;

/**
 * @Description: 广告关闭
 */
final class InterstitialCloseListener implements View.OnClickListener {
        
  final InterstitialAdView owner;
  
  InterstitialCloseListener(InterstitialAdView owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View v) {
    owner.adContainer.setVisibility(View.GONE);
    v.setVisibility(View.GONE);
    owner.stopRefresh();
    owner.adContainer.removeAllViews();
  }
}
