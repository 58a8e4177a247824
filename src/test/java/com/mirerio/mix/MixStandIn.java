/*
 * Holds what every Mix test shares: the AdServer, started once when the class loads, and a
 * listener that records the SDK's callbacks as text. It also provides the shared steps, which a
 * test calls in order: startSdk, then preloaded, then show, reading results through requested and
 * heard. await pumps the main looper while SDK threads run in real time. settle waits until those
 * threads end, then clears the server's request log.
 */
package com.mirerio.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** The Mix tests' stand-in server, started once, and their shared steps. Not a test. */
final class MixStandIn implements MIXViewListener {
    /**
     * Started in the static initializer, so each load of this class starts one server and sets
     * Const.HOST to it.
     */
    static final AdServer SERVER = start();

    /** What the listener heard, as "callback pm". */
    final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    Activity app;

    private static AdServer start() {
        try {
            AdServer server = AdServer.start();
            // Const reads mix.host once per sandbox, maybe for another test's server
            Const.HOST = server.host();
            return server;
        } catch (IOException e) {
            // A server that cannot start makes the class fail to load, which fails every test that
            // uses it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Mounts the external storage and starts the SDK in a new activity with this listener, once
     * the SDK threads of earlier tests are over.
     */
    MixStandIn startSdk() throws InterruptedException {
        settle();
        // isLoading is static and may be left true by an earlier test, and show waits for it to be
        // false.
        MIXView.isLoading = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is set before start, so the preload callbacks are heard.
        MIXView.setListener(this);
        MIXView.start(app, "spid-1");
        return this;
    }

    /** Waits until both placements are preloaded or refused. */
    MixStandIn preloaded() throws InterruptedException {
        // Both callbacks are needed: "interstitial" has an ad and "empty" has none.
        await(() -> heard.contains("mixViewPreloadSucceed interstitial") && heard.contains("mixViewNoAdWillPresent empty"));
        return this;
    }

    /** Shows the placement and opens the activity it starts; returns its web view. */
    WebView show(String pm) throws InterruptedException {
        MIXView.showAd(pm);
        await(() -> !MIXView.isLoading);
        // The SDK starts its activity from the host; the intent is taken from the host's shadow
        // and built into a MIXViewActivity, whose content view must be the WebView.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MIXViewActivity.class.getName(), intent.getComponent().getClassName());
        return (WebView) shadowOf(Robolectric.buildActivity(MIXViewActivity.class, intent).setup().get()).getContentView();
    }

    boolean requested(String part) {
        // Holds the list's lock while looping, as iterating a synchronized collection needs.
        synchronized (SERVER.requests) {
            for (String r : SERVER.requests) {
                if (r.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Waits until no SDK thread runs, then empties the request list. Threads that outlive their
     * test would otherwise send their requests, call the static listener and write their cache
     * into the next test's (Robolectric's per-test) external storage.
     */
    static void settle() throws InterruptedException {
        // Only threads whose own class lies in the SDK package count; a plain Thread running SDK
        // code is not seen.
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith("com.mirerio.mix.")));
        SERVER.requests.clear();
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // Fails the test with "timed out" once 10 s pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives SDK threads real time between looper runs.
            Thread.sleep(20);
        }
        // A last idle runs whatever the final step posted, so await(() -> true) amounts to one
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void mixViewPreloadSucceed(String pm) {
        heard.add("mixViewPreloadSucceed " + pm);
    }

    public void mixViewNoAdWillPresent(String pm) {
        heard.add("mixViewNoAdWillPresent " + pm);
    }

    public void mixViewDidShowAd(String pm) {
        heard.add("mixViewDidShowAd " + pm);
    }

    public void mixViewDidFailtoShowAd(String pm) {
        heard.add("mixViewDidFailtoShowAd " + pm);
    }
}
