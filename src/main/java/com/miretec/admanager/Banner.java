package com.miretec.admanager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miretec.admanager.banner.adapters.BannerAdapter;
import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;

import java.lang.ref.WeakReference;

/**
 * The banner view. It rotates the banner networks: each rotation starts with a weighted pick, a
 * failure rolls over to the next network by priority, a success sets the next rotation. Adapters
 * put their ad into it with AddSubView.
 */
public class Banner extends RelativeLayout {
    /**
     * Read when a banner is built: a test banner does not rotate; it shows the network picked in
     * TestModeActivity's banner list.
     */
    public static boolean isTest;

    public WeakReference<Activity> activityReference;
    /** On the UI thread; adapters post their views with it. */
    public Handler handler;
    public AdManager adManager;

    private final boolean test;
    private BannerInterface adViewInterface;
    private BannerAdapter adapter;
    private Ration ration;
    private View ad;
    private TextView close;
    private boolean closed;
    private final Runnable rotation = new Runnable() {
        public void run() {
            rotate(adManager.pick(AdManager.BANNER));
        }
    };

    /** Built on the UI thread; starts rotating once the configuration is there. */
    public Banner(Activity activity) {
        super(activity);
        activityReference = new WeakReference<Activity>(activity);
        handler = new Handler();
        adManager = AdManager.getInstance();
        test = isTest;
        adManager.banners.add(this);
        if (test) {
            adManager.testBanner = this;
        } else {
            adManager.whenReady(activity, new Runnable() {
                public void run() {
                    handler.post(rotation);
                }
            });
        }
    }

    /** Shows the close control; its tap asks the interface, which answers with setClosed. */
    public void setAdViewInterface(BannerInterface adViewInterface) {
        this.adViewInterface = adViewInterface;
        if (close == null) {
            close = new TextView(getContext());
            close.setText(" \u00d7 ");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Banner.this.adViewInterface.onClosedAd();
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_TOP);
            params.addRule(ALIGN_PARENT_RIGHT);
            addView(close, params);
        }
    }

    /** true hides the banner for good and stops it; false lets it go on. */
    public void setClosed(boolean closed) {
        if (closed) {
            setVisibility(GONE);
            stop();
        }
    }

    /** Runs one network's adapter (on the UI thread); an unregistered network rolls over. */
    void rotate(Ration next) {
        handler.removeCallbacks(rotation);
        if (closed) {
            return;
        }
        if (next == null) {
            rotateThreadedDelayed();
            return;
        }
        BannerAdapter created = BannerAdapter.getAdapter(this, next);
        if (created == null) {
            DebugLog.w("no banner adapter for " + next.name);
            if (!test) {
                rotate(adManager.rollover(AdManager.BANNER));
            }
            return;
        }
        if (adapter != null) {
            adapter.clean();
        }
        adapter = created;
        ration = next;
        created.handle();
    }

    /** The adapter's network failed: the next network, if that adapter is still the current one. */
    public void rollover(final BannerAdapter from) {
        handler.post(new Runnable() {
            public void run() {
                if (from == adapter && !test) {
                    rotate(adManager.rollover(AdManager.BANNER));
                }
            }
        });
    }

    /** Sets the next rotation after the configured cycle, in place of any one already set. */
    public void rotateThreadedDelayed() {
        if (test || closed) {
            return;
        }
        handler.removeCallbacks(rotation);
        handler.postDelayed(rotation, adManager.cycleSeconds() * 1000L);
    }

    /** The ad shown is v, filling the banner, under the close control; the visibility is left alone. */
    public void AddSubView(View v) {
        if (ad != null) {
            removeView(ad);
        }
        ad = v;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(v, 0, params);
    }

    /** An ad shown: the interface hears it and the backend counts it. */
    public void reportImpression() {
        if (adViewInterface != null) {
            adViewInterface.onDisplayAd();
        }
        if (ration != null) {
            adManager.reportImpression(AdManager.BANNER, ration);
        }
    }

    /** A touch on the ad (not on the close control) is a click. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && adViewInterface != null
                && (close == null || ev.getX() < close.getLeft() || ev.getY() > close.getBottom())) {
            adViewInterface.onClickAd();
        }
        return false;
    }

    /** A banner taken off the screen stops. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    /** Stops the rotation for good and lets the current adapter go. */
    void stop() {
        closed = true;
        handler.removeCallbacks(rotation);
        if (adapter != null) {
            adapter.clean();
            adapter = null;
        }
        adManager.banners.remove(this);
    }

    /** Puts an ad view into the banner from the UI thread (AddSubView, deferred). */
    public static class ViewAdRunnable implements Runnable {
        private final Banner banner;
        private final View view;

        public ViewAdRunnable(Banner banner, View view) {
            this.banner = banner;
            this.view = view;
        }

        public void run() {
            banner.AddSubView(view);
        }
    }
}
