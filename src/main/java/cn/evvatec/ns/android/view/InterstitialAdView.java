/*
 * Hosts an interstitial ad centered in this view, sized from "300x250" or "600x500" times screen
 * density, with a close button over its top-right corner. Like the banner, the constructor creates
 * the loader and registers connectivity and download-completion receivers. After each setAdView,
 * refreshTask is scheduled to fetch the next ad after refreshSeconds, and the timer pauses while
 * the window lacks focus. The close button hides and empties the container and stops refreshing.
 * cancelRegister must be called once to unregister the receivers.
 */
package cn.evvatec.ns.android.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import cn.evvatec.ns.android.adcontrol.InterstitialAdLoader;
import cn.evvatec.ns.android.util.AnimationUtil;
import cn.evvatec.ns.android.util.DisplayUtil;
import cn.evvatec.ns.android.util.LogUtil;

/**
 * @Description：InterstitialAd广告容器
 */
public class InterstitialAdView extends RelativeLayout {
  private int baseWidth;
  private int baseHeight;
  // 广告宽高
  private int adWidth;
  private int adHeight;
  /**
   * 用来容纳InterstitialAdView所控制刷新的广告
   */
  RelativeLayout adContainer;
  // 广告请求器
  InterstitialAdLoader adRequester;
  // 广告请求监听器
  AdRequestListenHandler adRequestListener = null;

  /**
   * Stored here and passed to the loader, since every refresh and network-triggered request reuses
   * adRequestListener.
   */
  public void setAdRequestListener(AdRequestListenHandler listener) {
    adRequestListener = listener;
    adRequester.setListener(listener);
  }

  /**
   * The context must be an Activity for the density casts. The receivers and refreshTask are field
   * initializers, so they already exist when this body registers and later posts them.
   */
  public InterstitialAdView(Context context, String appId, String appName,
      String appKey, String signKey, String category, String inlineSize,
      String clientType) {
    super(context);
    setVisibility(View.GONE);
    adContainer = new RelativeLayout(getContext());
    adContainer.setPadding(0, 0, 0, 0);
    // Any other size string, including a different letter case, leaves the base size 0, so the
    // container measures 0 by 0; at density 2 the "300x250" size gives 600x500 pixels.
    if (inlineSize.equals(INLINE_SIZE_300X250)) {
      baseWidth = 300;
      baseHeight = 250;
    } else if (inlineSize.equals(INLINE_SIZE_600X500)) {
      baseWidth = 600;
      baseHeight = 500;
    } else {
      baseWidth = 0;
      baseHeight = 0;
    }
    adWidth = (int) (DisplayUtil.getDensity((Activity) getContext()) * baseWidth);
    adHeight = (int) (DisplayUtil.getDensity((Activity) getContext()) * baseHeight);
    // 初始化广告容器
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        adWidth, adHeight);
    // Centered on both axes, unlike the banner, which sticks to the top.
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    addView(adContainer, layoutParams);
    adRequester = new InterstitialAdLoader(this, appId, appName, appKey, signKey,
        category, clientType);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    getContext().registerReceiver(networkReceiver, intentFilter);
    // 注册广播监听
    getContext().registerReceiver(this.downloadReceiver,
        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
  }
  /**
   * Clearing first keeps a single pending refresh, so each call restarts a refreshSeconds * 1000
   * ms countdown.
   */
  private void startRefresh() {
    removeCallbacks(refreshTask);
    postDelayed(refreshTask, refreshSeconds * 1000);
  }
  /**
   * Package-private so the close listener and network receiver can stop refreshing.
   */
  final void stopRefresh() {
    removeCallbacks(refreshTask);
  }
  // 网络状态监听广播
  private BroadcastReceiver networkReceiver = new InterstitialNetworkReceiver(this);

  // 注销广播监听
  public void cancelRegister() {
    // unregisterReceiver throws IllegalArgumentException when the receiver is not registered, so
    // call this once per view.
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
   * 设置广告视图
   * 
   * @param adView
   */

  public void setAdView(View adView) {

    // By construction child 0 is the current ad and child 1 its close button, so both are captured
    // before the container is cleared.
    View existedAdView = adContainer.getChildAt(0);
    View oldClose = adContainer.getChildAt(1);

    adContainer.removeAllViews();
    // The fixed ids 1 and 2 mark the ad and the close button; the button's placement uses parent
    // rules, not these ids.
    adView.setId(1);
    LayoutParams adParams = new LayoutParams(adWidth, adHeight);
    adContainer.addView(adView, adParams);
    // 绘制关闭按钮
    try {
      // The icon is read from the app's assets; if it cannot be read, the IOException is printed
      // and the ad is shown without a close button.
      InputStream iconStream = this.getResources().getAssets().open("icon_close.png");
      Bitmap iconClose = BitmapFactory.decodeStream(iconStream);
      iconStream.close();
      ImageView imgView = new ImageView(getContext());
      imgView.setImageBitmap(iconClose);
      imgView.setId(2);
      // The button is 30 dp square, such as 90 pixels at density 3, pinned to the container's
      // top-right corner.
      LayoutParams layoutParams = new LayoutParams((int) (DisplayUtil.getDensity((Activity) getContext()) * 30),
          (int) (DisplayUtil.getDensity((Activity) getContext()) * 30));
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      imgView.setOnClickListener(new InterstitialCloseListener(this));
      adContainer.addView(imgView, layoutParams);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Child 1 is the new close button only when the icon loaded; otherwise this is null.
    View closeV = adContainer.getChildAt(1);
    // A transition runs only when an old ad, its close button and a new close button all exist; if
    // any is missing, the old views are dropped and the new ad appears at once.
    if (existedAdView != null && oldClose != null && closeV != null) {
      // Old views are re-added after the new ones so they draw on top while they animate away,
      // leaving at most four children until the next call.
      adContainer.addView(existedAdView, LayoutParams.FILL_PARENT,
          LayoutParams.FILL_PARENT);
      adContainer.addView(oldClose);

      switch (animationType) {
      case FADE_ANIMATION:
        this.animator.fadeOut(existedAdView, animationDuration, animationDelay);
        this.animator.fadeOut(oldClose, animationDuration, animationDelay);
        AnimationUtil.fadeIn(adView, animationDuration, animationDelay);
        AnimationUtil.fadeIn(closeV, animationDuration, animationDelay);
        break;
      case SLIDE_ANIMATION:
        this.animator.slideOut(existedAdView, animationDuration, animationDelay);
        this.animator.slideOut(oldClose, animationDuration, animationDelay);
        AnimationUtil.slideIn(adView, animationDuration, animationDelay);
        AnimationUtil.slideIn(closeV, animationDuration, animationDelay);
        break;
      case NO_ANIMATION:
        default:
          // Without animation the old ad and button are only hidden and remain in the container
          // until the next call clears it.
          existedAdView.setVisibility(View.GONE);
          oldClose.setVisibility(View.GONE);
          adView.setVisibility(View.VISIBLE);
          closeV.setVisibility(View.VISIBLE);
        break;
      }
    }
    // The view starts GONE, so the first ad makes it appear, and each ad restarts the refresh
    // countdown.
    setVisibility(View.VISIBLE);
    startRefresh();
  }

  /**
   * 改变广告内容
   */
  public void changeAD() {
    // Does nothing unless debug logging is enabled.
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

  private int refreshSeconds = 15;

  public void setRefreshTime(int _refreshSeconds) {
    // Values outside 15 to 60 reset to 15 rather than being clamped: 5 and 120 give 15, while 30
    // stays 30.
    if (_refreshSeconds >= 15 && _refreshSeconds <= 60) {
      refreshSeconds = _refreshSeconds;
    } else {
      refreshSeconds = 15;
    }
  }

  Runnable refreshTask = new InterstitialRefreshTask(this);

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Refreshing pauses while another window has focus and restarts with a full interval when
    // focus returns.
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
  public static final String INLINE_SIZE_300X250 = "300x250";
  public static final String INLINE_SIZE_600X500 = "600x500";
  public static final String DEBUG_IN_EMULATOR = "emulator";
  public static final String DEBUG_IN_MOBILEPHONE = "mobilephone";
  private int animationType = NO_ANIMATION;
  private AnimationUtil animator = new AnimationUtil();
  private long animationDuration = 2000;
  private long animationDelay = 0;

  public void setAnimationType(int animationType) {
    // Only 0 to 2 are accepted; anything else selects NO_ANIMATION.
    if (animationType < FADE_ANIMATION || animationType > NO_ANIMATION) {
      this.animationType = NO_ANIMATION;
    } else {
      this.animationType = animationType;
    }
  }
}
