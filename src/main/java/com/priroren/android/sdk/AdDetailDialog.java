/*
 * Dialog that shows an ad's web page with a download button above it and a close button in the
 * top-right corner. The constructor stores the ad's identifiers, reads the screen density from the
 * Activity, builds the root and content layouts and, for the web type, calls loadWebPage. Taps go
 * to DialogDownloadClickListener and DialogCloseClickListener, and page events go to
 * DialogWebViewClient. Stopping the dialog reports a close to the listener.
 */
package com.priroren.android.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AdDetailDialog extends Dialog {
    protected AdEventListener listener = null;
    String adId = null;
    String adKey = null;
    String adSlot = null;
    String adSource = null;
    String adType = null;
    Context context;
    long createdTime = 0;
    float density = 0.0f;
    Handler handler;
    private ImageButton closeButton;
    private LinearLayout contentLayout;
    WebView webView = null;

    /**
     * context2 must be an Activity, because the cast that reads display metrics throws
     * ClassCastException for any other Context. The parameters map in a fixed order: pubId becomes
     * adId, kind becomes adType, and type only decides whether a page is loaded.
     */
    public AdDetailDialog(Context context2, String type, String pubId, String url, String slot, String kind, String key, String source) {
        super(context2);
        this.handler = new DialogHandler(this);
        this.createdTime = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context2).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.density = dm.density;
        this.context = context2;
        this.adId = pubId;
        this.adType = kind;
        this.adKey = key;
        this.adSlot = slot;
        this.adSource = source;
        requestWindowFeature(1);
        RelativeLayout rootLayout = new RelativeLayout(context2);
        new RelativeLayout.LayoutParams(-1, -1);
        rootLayout.setBackgroundColor(-16777216);
        setContentView(rootLayout);
        ViewGroup.LayoutParams layout = getWindow().getAttributes();
        layout.height = -1;
        layout.width = -1;
        getWindow().setAttributes((WindowManager.LayoutParams) layout);
        this.contentLayout = new LinearLayout(context2);
        this.contentLayout.setOrientation(1);
        this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
        this.contentLayout.setGravity(48);
        this.contentLayout.setBackgroundColor(-16777216);
        // type.equals throws on a null type. Any value other than web leaves the content area
        // empty, with only the close button shown.
        if (type.equals("web")) {
            loadWebPage(url);
        }
        this.closeButton = new ImageButton(context2);
        RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(-2, -2);
        rel_btn.addRule(11);
        rel_btn.addRule(10);
        this.closeButton.setLayoutParams(rel_btn);
        this.closeButton.setBackgroundDrawable(AdView.image("dialogclose0.png"));
        this.closeButton.setOnClickListener(new DialogCloseClickListener(this));
        // The content layout is added before the close button, so the button, added last, draws on
        // top of the page.
        rootLayout.addView(this.contentLayout);
        // The close button is 35 dp square with 3 dp margins; at density 2 that is 70 by 70 px
        // with 6 px margins.
        RelativeLayout.LayoutParams wh = new RelativeLayout.LayoutParams((int) (35.0f * this.density), (int) (35.0f * this.density));
        wh.setMargins((int) (this.density * 3.0f), (int) (3.0f * this.density), (int) (this.density * 3.0f), (int) (this.density * 3.0f));
        wh.addRule(11);
        wh.addRule(10);
        rootLayout.addView(this.closeButton, wh);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the content area first, so a second call replaces the button and page instead of
     * stacking them. The download button sits above the page at 37 dp high.
     */
    public void loadWebPage(String url) {
        LinearLayout webLayout = new LinearLayout(this.context);
        this.contentLayout.removeAllViews();
        Button downloadButton = new Button(this.context);
        downloadButton.setBackgroundDrawable(new BlueRoundedGradient(0.0f * this.density));
        downloadButton.setText("点击下载");
        downloadButton.setTextColor(-1);
        downloadButton.setOnClickListener(new DialogDownloadClickListener(this));
        this.webView = new WebView(this.context);
        webLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        WebSettings setting = this.webView.getSettings();
        this.webView.setWebViewClient(new DialogWebViewClient(this));
        setting.setJavaScriptEnabled(true);
        this.contentLayout.addView(downloadButton, new ViewGroup.LayoutParams(-1, (int) (37.0f * this.density)));
        this.contentLayout.addView(webLayout);
        webLayout.addView(this.webView, -1, -1);
        this.webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only this key code is consumed, and only when the WebView has history, by stepping the
        // page back. Everything else, including the first page, falls through to Dialog's
        // handling.
        if (keyCode != 4 || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    protected void onStop() {
        // Fires on every stop of the dialog, not only when the close button is tapped.
        if (this.listener != null) {
            this.listener.onCloseAd();
        }
    }
}
