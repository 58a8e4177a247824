/*
 * Watches connectivity for a SplashAdView. When a network is available, it requests an ad through
 * the owner's loader and listener. When none is, it only hides the view, since splash ads have no
 * refresh timer to stop.
 */
package cn.evvatec.ns.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.evvatec.ns.android.util.NetworkUtil;

/**
 * @Description: SplashAdView网络状态广播
 */
final class SplashNetworkReceiver extends BroadcastReceiver {

  /**SplashAdView**/
  final SplashAdView owner;
  
  SplashNetworkReceiver(SplashAdView owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onReceive(Context context, Intent intent) {
    if (NetworkUtil.isNetworkAvailable(owner.getContext())) { // 网络可用
      owner.adRequester.requestAd("identifying_debugRequestAd", owner.adRequestListener);
    } else { // 网络不可用
      owner.setVisibility(View.GONE);
    }
  }
}
