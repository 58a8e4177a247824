/*
 * Hosts a full-screen splash ad. The constructor switches an Activity context to full screen,
 * sizes a centered container to the display's pixel width and height, creates a SplashAdLoader,
 * and registers connectivity and download-completion receivers. setAdView places the ad and a
 * close button in the container and shows the view. There is no refresh timer, so the ad stays
 * until the close button is tapped. cancelRegister must be called once to unregister the
 * receivers.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import cn.evvatec.ns.android.adcontrol.SplashAdLoader;
import cn.evvatec.ns.android.util.DisplayUtil;
import cn.evvatec.ns.android.util.LogUtil;

/**
 * @Description：SplashAd广告容器
 */
public class SplashAdView extends RelativeLayout {
  // 广告宽高
  private int adWidth;
  private int adHeight;

  /**
   * 用来容纳SplashAdView所显示的广告
   */
  RelativeLayout adContainer;
  // 广告请求器
  SplashAdLoader adRequester;
  // 广告请求监听器
  AdRequestListenHandler adRequestListener = null;

  private Context context;
  /**
   * Package-private so SplashCloseListener can clear the full-screen flag; it is set only when the
   * context is an Activity.
   */
  Activity activity;

  /**
   * The context must be an Activity, as the display lookups below cast it. The receivers are field
   * initializers and already exist when this body registers them.
   */
  public SplashAdView(Context context, String appId, String appName, String appKey,
      String signKey, String category, String clientType) {
    super(context);

    setVisibility(View.GONE);
    // 初始化activity

    this.context = context;

    if (context instanceof Activity) {
      LogUtil.log("SplashAdView", "context instanceof Activity-->" + (context instanceof Activity) );
      this.activity = (Activity)context;
      // Full screen is applied at construction, before any ad arrives, and stays on until the
      // close button clears the flag.
      activity.getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 初始化广告容器，该容器用来容纳广告
    adContainer = new RelativeLayout(getContext());
    adContainer.setPadding(0, 0, 0, 0);

    // 计算广告条的宽高度
    DisplayMetrics widthMetrics = new DisplayMetrics();
    ((Activity) getContext()).getWindowManager().getDefaultDisplay()
        .getMetrics(widthMetrics);
    // The container takes the display's raw pixel size, such as 1080 wide on a 1080-pixel screen,
    // with no density scaling.
    adWidth = widthMetrics.widthPixels;

    DisplayMetrics heightMetrics = new DisplayMetrics();
    ((Activity) getContext()).getWindowManager().getDefaultDisplay()
        .getMetrics(heightMetrics);
    adHeight = heightMetrics.heightPixels;

    // 初始化广告容器
    // 广告居中显示
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        adWidth, adHeight);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    addView(adContainer, layoutParams);

    // 创建广告请求
    adRequester = new SplashAdLoader(this, appId, appName, appKey, signKey,
        category, clientType);

    // 注册网络广播
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    // Both receivers call back into this view and stay registered until cancelRegister runs.
    getContext().registerReceiver(networkReceiver, intentFilter);

    // 注册广播监听
    getContext().registerReceiver(this.downloadReceiver,
        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

  }

  /*
   * 网络状态监听广播
   */
  private BroadcastReceiver networkReceiver = new SplashNetworkReceiver(this);

  /*
   * 注销广播监听
   */
  public void cancelRegister() {
    // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
    // call this once.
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
    // Any previous ad and button are discarded without a transition.
    adContainer.removeAllViews();
    adView.setId(1);
    LayoutParams adParams = new LayoutParams(adWidth, adHeight);
    adContainer.addView(adView, adParams);
    // 绘制关闭按钮
    try {
      // If the icon asset cannot be read, the error is printed and the ad shows with no close
      // button, so this view then offers no way to dismiss it.
      InputStream iconStream = this.getResources().getAssets().open("icon_close.png");
      Bitmap iconClose = BitmapFactory.decodeStream(iconStream);
      iconStream.close();
      ImageView imgView = new ImageView(getContext());
      imgView.setImageBitmap(iconClose);
      imgView.setId(2);
      // The close button is 30 dp square, such as 60 pixels at density 2, at the container's
      // top-right.
      LayoutParams layoutParams = new LayoutParams((int) (DisplayUtil.getDensity((Activity) getContext()) * 30),
          (int) (DisplayUtil.getDensity((Activity) getContext()) * 30));
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
      layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      imgView.setOnClickListener(new SplashCloseListener(this));
      adContainer.addView(imgView, layoutParams);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // The view starts GONE, so the first ad is what makes the splash visible.
    setVisibility(View.VISIBLE);
  }

  public int getAdHeight() {
    return this.adHeight;
  }

  public int getAdWidth() {
    return this.adWidth;
  }

  private int refreshSeconds = 15;

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  public static final String DEBUG_IN_EMULATOR = "emulator";
  public static final String DEBUG_IN_MOBILEPHONE = "mobilephone";
}
