/*
 * Runnable posted by InterstitialAdView's refresh timer; each run requests one more ad through the
 * owner's loader with its current listener.
 */
package cn.evvatec.ns.android.view;

/**
 * @Description: 广告刷新
 */
final class InterstitialRefreshTask implements Runnable {

  final InterstitialAdView owner;
  
  InterstitialRefreshTask(InterstitialAdView owner) {
    this.owner = owner;
  }
  @Override
  public final void run() {
    owner.adRequester.requestAd("identifying_debugRequestAd", owner.adRequestListener);
  }
}
