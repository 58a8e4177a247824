/*
 * Shows the ad page that loadBody stored before launch, in a WebView with JavaScript and the mix
 * bridge. The URLs, check flags and ad id are statics set before the activity starts, and the
 * static instance lets the static helpers reach the live activity from any thread. When the page
 * finishes loading the impression is sent; a load error sends the fail URL and closes the ad. A JS
 * action can pass two confirmations, the double-check flag and then the mobile-data check, before
 * the target opens with ACTION_VIEW.
 */
package com.mirerio.mix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.net.URLDecoder;

/**
 * The ad, full screen: a web view of the ad page with its JS bridge (window.mix), the dialogs that
 * confirm its actions, and the install dialog of an APK already downloaded. Closing it reports how
 * long it was open.
 */
public class MIXViewActivity extends Activity {
    static MIXViewActivity instance;
    static String impInfoUrl, requestedPm, failUrl, doubleCheck, adId, mobileCheck, durationReportUrl;
    /**
     * Set in onCreate; closeAd gives the reporter the close time.
     */
    static long openTime;
    private static String body;

    /** Keeps the ad page that the activity shows when it opens. */
    static void loadBody(String html) {
        // Must be called before the activity starts, because onCreate reads the body only once.
        body = html;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that closeAd, finishAd and ask can reach this activity as soon as the page
        // calls the bridge.
        instance = this;
        openTime = System.currentTimeMillis();
        // the duration goes to the ad's impression URL, with &time=
        durationReportUrl = impInfoUrl == null ? null : URLDecoder.decode(impInfoUrl);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsObject(), "mix");
        webView.setDownloadListener(new DownloadStartListener(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The impression is sent once the page has loaded.
                new ImpressionThread(impInfoUrl).start();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error reports failUrl and closes the ad, so a broken page is never left
                // on screen.
                new UrlSendThread(MIXView.instance, failUrl).start();
                closeAd();
            }
        });
        // cached pages name their files by file:// paths in the cache folder
        webView.loadDataWithBaseURL("file://" + CacheManager.getCacheFolder(), body, "text/html", "UTF-8", null);
        setContentView(webView);
    }

    @Override
    public void onBackPressed() {
        closeAd();
    }

    /** Closes the ad from any thread and reports how long it was open. */
    static void closeAd() {
        // The close time is taken now, before finish, so the time the activity takes to finish is
        // not counted.
        new AdDurationReporter(System.currentTimeMillis()).start();
        finishAd();
    }

    static void finishAd() {
        // finish must run on the UI thread, and closeAd can be called from any thread.
        instance.runOnUiThread(instance::finish);
    }

    /** A JS action: asks first when the ad's G-DoubleCheck is "1". */
    static void handleJsAction(String target) {
        if ("1".equals(doubleCheck)) {
            // The dialog's buttons decide whether the target opens.
            ask("确定要打开吗?", new ActionClickListener(target), new CancelListener());
        } else {
            confirmAction(target);
        }
    }

    /** Asks first when the ad's G-MobileCheck is "1" and the network is not Wi-Fi. */
    static void confirmAction(String target) {
        // isWifi is false with no network at all, so that case also asks.
        if ("1".equals(mobileCheck) && !MixManager.isWifi()) {
            ask("当前不是WiFi网络，确定要继续吗?", new ConfirmOpenListener(target), new DismissListener());
        } else {
            confirmOpen(target);
        }
    }

    static void confirmOpen(String target) {
        // Opens any URI that a view intent can handle; when no app handles it, startActivity
        // throws ActivityNotFoundException.
        instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
    }

    static void handleJsRequest(String url) {
        // Sent on its own thread, because network calls are not allowed on the UI thread.
        new SendThread(url).start();
    }

    /**
     * Called when a download ends; the dialog lets the user install the APK or cancel.
     */
    void onFileDownloaded(String fileName, File apk) {
        ask("现在是否要安装 " + fileName + " ?", new InstallConfirmListener(this, apk.getPath(), apk),
                new InstallCancelListener(this, apk.getPath()));
    }

    private static void ask(String message, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
        // Built on the live instance, so the activity must still be open and this must run on the
        // UI thread.
        new AlertDialog.Builder(instance).setTitle("提示").setMessage(message)
                .setPositiveButton("确认", yes).setNegativeButton("取消", no).show();
    }
}
