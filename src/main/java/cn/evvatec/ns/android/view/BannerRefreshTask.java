/*
 * Runnable posted by BannerAdView's refresh timer; each run asks the owner's loader for one more
 * ad with the current listener.
 */
package cn.evvatec.ns.android.view;

/**
 * @Description: 广告刷新
 */
final class BannerRefreshTask implements Runnable {

  final BannerAdView owner;
  
  BannerRefreshTask(BannerAdView owner) {
    this.owner = owner;
  }
  @Override
  public final void run() {
    owner.adRequester.requestAd("identifying_debugRequestAd", owner.adRequestListener);
  }
}
