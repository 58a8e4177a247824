/*
 * Builds a WebView that renders one ad. It configures the view, hands any file download the page
 * starts to the system DownloadManager, and loads a small HTML page that pulls in a remote script
 * and calls its getHtml function with the ad's JSON and the static htmlWidth and htmlHeight. Every
 * buildAdView call creates a fresh builder, and the download listener is the only thing that keeps
 * it afterwards. The static sizes are shared by all calls, so they must be set before building.
 */
package cn.evvatec.ns.android.view;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

import cn.evvatec.ns.android.util.AnimationUtil;
import cn.evvatec.ns.android.util.LogUtil;

/**
 * 创建展示广告的WebView
 */
public final class AdViewBuilder {
  
    /**html内嵌图片宽度px**/
  public static int htmlWidth = 0;
  
  /**html内嵌图片高度px**/
  public static int htmlHeight = 0;
  
  /**logTag值**/
  private static String logTag = "AdViewBuilder";
  
  /**webview**/
  private WebView webView;
  
  private AnimationUtil animator = new AnimationUtil(); // 动画
  
  private Context context;
  

  /**
   * 创建广告视图
   * 
   * @param context
   * @param jsonObject
   */
  public static View buildAdView(Context context, JSONObject jsonObject) {
    // A builder instance exists only so the anonymous download listener can still reach the
    // context after this method returns.
    final AdViewBuilder ad = new AdViewBuilder();
    ad.context = context;
    ad.webView = new WebView(context);
    ad.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    ad.webView.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
    ad.webView.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
    ad.webView.getSettings().setJavaScriptEnabled(true); // 设置启动javascript
    ad.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    ad.webView.setPadding(0, 0, 0, 0);
    ad.webView.getSettings().setLoadWithOverviewMode(true);
    // 交给系统下载，下载完成后由DownloadCompleteReceiver安装
    ad.webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition,
          String mimetype, long contentLength) {
        // The file name comes from URLUtil.guessFileName using the URL, Content-Disposition and
        // MIME type, and the file lands in the app-specific external Downloads directory.
        DownloadManager dm = (DownloadManager) ad.context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse(url)).setDestinationInExternalFilesDir(
            ad.context, Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype)));
      }
    });

    // JSONObject.quote turns the ad JSON into an escaped, double-quoted string so it can sit in
    // the script as a JavaScript string literal; with htmlWidth 320 and htmlHeight 50 the call
    // reads getHtml("...",320,50,1).
    String html ="<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />"+
        "<style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>"+
        " <script charset=\"utf-8\" type=\"text/javascript\" src=\"https://api.adsdk.example/sdk/create_html.js\"></script>" +
        "<script type=\"text/javascript\" >getHtml("+JSONObject.quote(jsonObject.toString())+","+htmlWidth+","+htmlHeight+","+ 1 +");</script>" +
        " <style>body{margin:0}</style> ";

    LogUtil.log(logTag, html);
    // With a null base URL, relative references cannot resolve, so the script is referenced by an
    // absolute address.
    ad.webView.loadDataWithBaseURL(null, html, "text/html",
        "utf-8", null);

    return ad.webView;
  }
  
}
