/*
 * Hosts a banner ad that refreshes itself. The constructor sizes a top-aligned, horizontally
 * centered container from the chosen inline size and screen density, creates a BannerAdLoader
 * bound to this view, and registers a connectivity receiver and a download-completion receiver on
 * the context. Each setAdView call swaps the new ad into the container with an optional transition
 * and schedules refreshTask, which asks the loader for the next ad after refreshSeconds. Window
 * focus changes stop and restart that timer. The host must call cancelRegister once when done to
 * unregister both receivers.
 */
package cn.evvatec.ns.android.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evvatec.ns.android.adcontrol.BannerAdLoader;
import cn.evvatec.ns.android.util.AnimationUtil;
import cn.evvatec.ns.android.util.DisplayUtil;
import cn.evvatec.ns.android.util.LogUtil;

/**
 * @Description：BannerAd广告容器
 */
public class BannerAdView extends RelativeLayout {
  // 基础宽高
  private int baseWidth;
  private int baseHeight;
  // 广告宽高
  private int adWidth;
  private int adHeight;
  /**
   * 用来容纳BannerAdView所控制刷新的广告
   */
  private RelativeLayout adContainer;
  // 广告请求器
  BannerAdLoader adRequester;
  // 广告请求监听器
  AdRequestListenHandler adRequestListener = null;

  /**
   * The listener is stored here and also given to the loader, because refreshTask and the network
   * receiver pass adRequestListener along on every request.
   */
  public void setAdRequestListener(AdRequestListenHandler listener) {
    adRequestListener = listener;
    adRequester.setListener(listener);
  }

  /**
   * The context must be an Activity, since the density lookups cast it. networkReceiver,
   * downloadReceiver and refreshTask are field initializers, so Java has already set them when
   * this body runs, even though they are declared further down.
   */
  public BannerAdView(Context context, String appId, String appName, String appKey,
      String signKey, String category, String inlineSize, String clientType) {
    super(context);

    // 初始化设置
    setVisibility(View.GONE);
    adContainer = new RelativeLayout(getContext());
    adContainer.setPadding(0, 0, 0, 0);
    // Matching is exact and case sensitive; an unknown string such as "320X50" leaves both base
    // sizes 0, so the container is laid out 0 by 0 pixels.
    if (inlineSize.equals(INLINE_SIZE_320X50)) {
      baseWidth = 320;
      baseHeight = 50;
    } else if (inlineSize.equals(INLINE_SIZE_640X100)) {
      baseWidth = 640;
      baseHeight = 100;
    } else if (inlineSize.equals(INLINE_SIZE_1280X200)) {
      baseWidth = 1280;
      baseHeight = 200;
    } else if (inlineSize.equals(INLINE_SIZE_480X75)) {
      baseWidth = 480;
      baseHeight = 75;
    } else if (inlineSize.equals(INLINE_SIZE_360X56)) {
      baseWidth = 360;
      baseHeight = 56;
    } else if (inlineSize.equals(INLINE_SIZE_240x38)) {
      baseWidth = 240;
      baseHeight = 38;
    } else {
      baseWidth = 0;
      baseHeight = 0;
    }
    // 计算广告条的宽高度
    adWidth = (int) (DisplayUtil.getDensity((Activity) getContext()) * baseWidth);
    // Both sides are scaled by the same density and truncated to int: at density 1.5 the 320x50
    // size gives adWidth 480 and adHeight 75.
    adHeight = (int) (DisplayUtil.getDensity((Activity) getContext()) * baseHeight);
    // 初始化广告容器
    // 广告居中显示
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        adWidth, adHeight);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    addView(adContainer, layoutParams);

    // 创建广告请求
    adRequester = new BannerAdLoader(this, appId, appName, appKey, signKey,
        category, clientType);

    // 注册网络广播
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Both receivers call back into this view and stay registered with the context until
    // cancelRegister runs.
    getContext().registerReceiver(networkReceiver, intentFilter);
    // 注册广播监听
    getContext().registerReceiver(this.downloadReceiver,
        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
  }

  /**
   * 开始刷新广告
   */
  private void startRefresh() {
    // Removing any pending task first keeps at most one refresh queued, so repeated calls restart
    // the countdown instead of stacking requests; the default 15 seconds gives a 15000 ms delay.
    removeCallbacks(refreshTask);
    postDelayed(refreshTask, refreshSeconds * 1000);
  }

  /**
   * 停止刷新广告
   */
  final void stopRefresh() {
    // Package-private so BannerNetworkReceiver can halt refreshing when the network drops.
    removeCallbacks(refreshTask);
  }

  /*
   * 网络状态监听广播
   */
  private BroadcastReceiver networkReceiver = new BannerNetworkReceiver(this);

  /*
   * 注销广播监听
   */
  public void cancelRegister() {
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
    // this must run only once per constructed view.
    if (null != networkReceiver) {
      getContext().unregisterReceiver(networkReceiver);
    }
    if (null != this.downloadReceiver) {
      getContext().unregisterReceiver(this.downloadReceiver);
    }
  }

  // 监听下载完成后，自动开始启动安装apk
  private DownloadCompleteReceiver downloadReceiver = new DownloadCompleteReceiver();

  /**
   * 设置广告视图，这里是设置一个ViewGroup的实例到容器中
   * 
   * @param adView
   */
  public void setAdView(View adView) {
    // The showing ad is always child 0 because each call adds the new ad first; after a swap the
    // container holds only the new ad and the previous one, so it never grows past two children.
    View existedAdView = adContainer.getChildAt(0);
    adContainer.removeAllViews();
    adContainer.addView(adView, LayoutParams.FILL_PARENT,
        LayoutParams.FILL_PARENT);

    // adContainer视图切换
    if (existedAdView != null) {
      // The old ad is re-added after the new one so it draws on top while it fades or slides out
      // over the incoming ad.
      adContainer.addView(existedAdView, LayoutParams.FILL_PARENT,
          LayoutParams.FILL_PARENT);
      // 根据设置的动画类型，进行广告刷新动画设置
      switch (animationType) {
      case FADE_ANIMATION:
        this.animator.fadeOut(existedAdView, animationDuration, animationDelay);
        AnimationUtil.fadeIn(adView, animationDuration, animationDelay);
        break;
      case SLIDE_ANIMATION:
        this.animator.slideOut(existedAdView, animationDuration, animationDelay);
        AnimationUtil.slideIn(adView, animationDuration, animationDelay);
        break;
      case NO_ANIMATION:
        default:
          // Without animation the old ad is only hidden and stays as a GONE child until the next
          // setAdView clears the container.
          existedAdView.setVisibility(View.GONE);
          adView.setVisibility(View.VISIBLE);
        break;
      }
    }

    // The view starts GONE in the constructor, so the first ad delivered is what makes the banner
    // appear.
    setVisibility(View.VISIBLE);

    // Each shown ad restarts the countdown, so the next request comes refreshSeconds after the
    // latest ad rather than on a fixed clock.
    startRefresh();
  }

  /**
   * 改变广告内容
   */
  public void changeAD() {
    // Outside debug logging mode this method does nothing.
    if (LogUtil.debugEnabled) {
      adRequester
          .requestAd("identifying_debugRequestAd", adRequestListener);
    }
  }

  public int getAdHeight() {
    return this.adHeight;
  }

  public int getAdWidth() {
    return this.adWidth;
  }

  private int refreshSeconds = 15; // 默认每个15秒刷新一次

  /**
   * 设置刷新次数间隔
   * 
   * @param _refreshSeconds
   *          15 - 60 单位：秒
   */
  public void setRefreshTime(int _refreshSeconds) {
    // Values outside 15 to 60 fall back to the default instead of being clamped: 10 and 90 both
    // give 15, while 40 stays 40.
    if (_refreshSeconds >= 15 && _refreshSeconds <= 60) {
      refreshSeconds = _refreshSeconds;
    } else {
      refreshSeconds = 15;
    }
  }

  Runnable refreshTask = new BannerRefreshTask(this);

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Losing window focus cancels the pending refresh, and regaining it schedules a full new
    // interval, so no requests run while another window is in front.
    if (hasFocus) {
      startRefresh();
    } else {
      stopRefresh();
    }
    super.onWindowFocusChanged(hasFocus);
  }

  public static final int SLIDE_ANIMATION = 1;
  public static final int FADE_ANIMATION = 0;
  public static final int NO_ANIMATION = 2;
  public static final String INLINE_SIZE_320X50 = "320x50";
  public static final String INLINE_SIZE_640X100 = "640x100";
  public static final String INLINE_SIZE_1280X200 = "1280x200";
  public static final String INLINE_SIZE_480X75 = "480x75";
  public static final String INLINE_SIZE_360X56 = "360x56";
  public static final String INLINE_SIZE_240x38 = "240x38";
  public static final String DEBUG_IN_EMULATOR = "emulator";
  public static final String DEBUG_IN_MOBILEPHONE = "mobilephone";
  private int animationType = NO_ANIMATION; // 默认不使用动画
  private AnimationUtil animator = new AnimationUtil(); // 动画
  private long animationDuration = 2000; // 动画持续时间
  private long animationDelay = 0; // 动画启动延迟

  public void setAnimationType(int animationType) {
    // Only 0 to 2 are accepted; any other value, such as 5 or -1, selects NO_ANIMATION.
    if (animationType < FADE_ANIMATION || animationType > NO_ANIMATION) {
      this.animationType = NO_ANIMATION;
    } else {
      this.animationType = animationType;
    }
  }
}
