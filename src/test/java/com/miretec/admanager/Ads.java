/*
 * Base class for the mediation tests. Before each test it starts an AdServer, builds a host
 * Activity, sends a sticky connectivity broadcast and points the static Const.HOST at the server,
 * keeping the previous value. After each test it destroys the AdManager, restores that value,
 * resets static flags and modes, and stops the server. Helpers write rations into the "admanager"
 * SharedPreferences under KEY, poll the main looper until a condition holds, count recorded
 * requests, and find which ad a view tree or activity is showing.
 */
package com.miretec.admanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import cn.evvatec.ns.android.view.InterstitialAdView;

/**
 * What the mediation tests share: a stand-in server and a plain host activity for each test, the
 * key's configuration, waiting, looking.
 */
public abstract class Ads {
    /**
     * Doubles as the SharedPreferences entry that cache writes and the key the tests expect in
     * "/admanager/config?key=…" requests.
     */
    public static final String KEY = "YOUR_AD_SDK_KEY";
    protected AdServer server;
    protected Activity host;
    /**
     * The previous Const.HOST value, put back in stopServer.
     */
    private Object mixHost;

    @Before
    public void startServer() throws Exception {
        // Recorded analytics calls are static, so they are cleared per test; MillionaireTest
        // compares the exact list.
        MobclickAgent.calls.clear();
        server = AdServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // the network is up, as the system's sticky broadcast tells each Evvatec view that registers
        host.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Must run after the server starts, since it stores server.host().
        mixHost = mixHost(server.host());
    }

    /** Mix reads its host once per class loader, maybe another test's: this sets it, giving the old. */
    private static Object mixHost(Object host) throws ReflectiveOperationException {
        Field field = field("com.mirerio.mix.Const", "HOST");
        // Read before the write, so the caller gets the old value back.
        Object old = field.get(null);
        field.set(null, host);
        return old;
    }

    /** A static field of an SDK that the tests must reach around the SDK (Mix's host, priroren's session). */
    public static Field field(String type, String name) throws ReflectiveOperationException {
        Field field = Class.forName(type).getDeclaredField(name);
        // Needed because the fields read this way are not public.
        field.setAccessible(true);
        return field;
    }

    /** Puts the mediation state back as a new process has it. */
    @After
    public void stopServer() throws Exception {
        AdManager.destroy();
        mixHost(mixHost);
        // These statics outlive the test in the same class loader, so they are reset to their
        // plain values for the next test.
        Banner.isTest = false;
        AdTargeting.setUpdateMode(AdTargeting.UpdateMode.DEFAULT);
        AdTargeting.setRunMode(AdTargeting.RunMode.NORMAL);
        server.stop();
    }

    /** A ration as the backend writes it. */
    public static String ration(int type, int weight, int priority, String key) {
        // For example, ration(7, 100, 1, "k") gives
        // {"type":7,"name":"n7","weight":100,"priority":1,"key":"k","key2":"k"}. The key goes in
        // unescaped, and a null key becomes the text null in quotes.
        return "{\"type\":" + type + ",\"name\":\"n" + type + "\",\"weight\":" + weight + ",\"priority\":" + priority + ",\"key\":\"" + key + "\",\"key2\":\"" + key + "\"}";
    }

    /** Caches a configuration for KEY, as a fresh answer of the backend (age 0) or an old one. */
    public static void cache(String banner, String interstitial, long age) {
        // Callers pass rations already joined with commas; an empty string gives an empty array.
        String json = "{\"cycle_time\":30,\"banner\":[" + banner + "],\"interstitial\":[" + interstitial + "]}";
        // The stored time is now minus age, so age 0 looks fresh. commit writes synchronously, so
        // the configuration is in place before an AdManager reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("admanager", Context.MODE_PRIVATE).edit()
                .putString(KEY, json).putLong(KEY + ".time", System.currentTimeMillis() - age).commit();
    }

    /** Runs the main looper until done holds, for five seconds at most (background requests included). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms give the five seconds. idle runs the main-thread tasks that are due,
        // and the sleep gives background threads time to post more.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A condition still false at the timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the server has had n requests whose text holds part. */
    public static void await(AdServer server, String part, int n) throws InterruptedException {
        await(() -> count(server, part) >= n);
    }

    /** The requests whose text, with an "&" at the end, holds part (so "type=1&" is not "type=10"). */
    public static int count(AdServer server, String part) {
        // Holds the list's lock while streaming it, since requests can be recorded while the test
        // polls.
        synchronized (server.requests) {
            return (int) server.requests.stream().filter(r -> (r + "&").contains(part)).count();
        }
    }

    /** The ad shown under root: a stand-in's "NAME ad" text, "image" for a served ad, "web" for a web page, else null. */
    public static String shown(View root) {
        // Checks the root first and then searches children depth-first, returning the first match.
        // Text must end in " ad", and an ImageView counts only once it has a drawable.
        if (root instanceof TextView && ((TextView) root).getText().toString().endsWith(" ad")) {
            return ((TextView) root).getText().toString();
        }
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null) {
            return "image";
        }
        if (root instanceof WebView) {
            return "web";
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            String ad = shown(((ViewGroup) root).getChildAt(i));
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    /**
     * The interstitial shown over the activity since the dialog before: a newer dialog's ad, the web
     * ad of an Evvatec view over the activity, or the activity that Mix started; else null.
     */
    public static String interstitial(Activity activity, Dialog before) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only if it is newer than before and still showing; with no dialog at
        // all, both sides are null and this branch is skipped.
        if (dialog != before && dialog.isShowing()) {
            return shown(dialog.getWindow().getDecorView());
        }
        // peek leaves the intent queued, so callers can still consume it with
        // getNextStartedActivity.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            return started.getComponent().getShortClassName();
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content frame is the one added most recently. With no children,
        // getChildAt(-1) returns null and the method returns null.
        View top = content.getChildAt(content.getChildCount() - 1);
        return top instanceof InterstitialAdView ? shown(top) : null;
    }
}
