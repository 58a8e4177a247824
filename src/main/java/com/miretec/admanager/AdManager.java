package com.miretec.admanager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.miretec.admanager.obj.Ration;
import com.miretec.admanager.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * The mediation layer's core: the app's key, the rations of each kind that the mediation backend
 * configures for it (cached), the weighted pick that starts a rotation and the rollover that walks
 * the rations by priority after a failure.
 */
public class AdManager {
    /** The kinds of ration; the numbers are TestModeActivity's "type" extra. */
    public static final int BANNER = 1, INTERSTITIAL = 2, OFFER = 3;
    private static final String[] KINDS = {null, "banner", "interstitial", "offer"};
    /** The manifest meta-data that holds the key for screens that never call init (Invoker). */
    static final String KEY_META_DATA = "ADMANAGER_KEY";
    /** How long a cached configuration is taken without asking the backend (UpdateMode.DEFAULT). */
    static final long CACHE_MILLIS = 30 * 60 * 1000L;

    private static AdManager instance;

    private String key;
    private boolean loading;
    private boolean ready;
    private int cycleSeconds = 30;
    private final SparseArray<List<Ration>> rations = new SparseArray<List<Ration>>();
    private final Ration[] picked = new Ration[KINDS.length];
    private final int[] rollovers = new int[KINDS.length];
    private final List<Runnable> waiting = new ArrayList<Runnable>();
    final List<Banner> banners = new ArrayList<Banner>();
    /** The banner that TestModeActivity's banner list runs its pick in (built with Banner.isTest). */
    Banner testBanner;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Starts the ads with the app's key: the configuration loads, then the interstitials. */
    public void init(final Activity activity, String key) {
        this.key = key;
        whenReady(activity, new Runnable() {
            public void run() {
                InterstitialAd.preload(activity);
            }
        });
    }

    /** Stops every banner, releases the interstitials and forgets the configuration. */
    public static void destroy() {
        AdManager manager = instance;
        instance = null;
        if (manager != null) {
            for (Banner banner : new ArrayList<Banner>(manager.banners)) {
                banner.stop();
            }
            InterstitialAd.release();
        }
    }

    /**
     * Runs the job on the UI thread once the configuration is there, loading it first when it is
     * not; without init, the key comes from the manifest.
     */
    void whenReady(Context context, Runnable job) {
        if (ready) {
            job.run();
            return;
        }
        waiting.add(job);
        if (loading) {
            return;
        }
        loading = true;
        if (key == null) {
            key = manifestKey(context);
        }
        final SharedPreferences cache = context.getApplicationContext().getSharedPreferences("admanager", Context.MODE_PRIVATE);
        new Thread(new Runnable() {
            public void run() {
                final String config = config(cache);
                handler.post(new Runnable() {
                    public void run() {
                        apply(config);
                    }
                });
            }
        }).start();
    }

    private static String manifestKey(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? null : data.getString(KEY_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The configuration's text: the cache while fresh, else the backend's, else the cache however old. */
    private String config(SharedPreferences cache) {
        String cached = cache.getString(key, null);
        long age = System.currentTimeMillis() - cache.getLong(key + ".time", 0);
        if (cached != null && AdTargeting.getUpdateMode() == AdTargeting.UpdateMode.DEFAULT && age < CACHE_MILLIS) {
            return cached;
        }
        byte[] body = fetch(server() + "/admanager/config?key=" + encode(key));
        if (body == null) {
            return cached;
        }
        String fetched = new String(body, StandardCharsets.UTF_8);
        cache.edit().putString(key, fetched).putLong(key + ".time", System.currentTimeMillis()).commit();
        return fetched;
    }

    private void apply(String config) {
        if (instance != this) {
            return;
        }
        try {
            JSONObject json = new JSONObject(config == null ? "{}" : config);
            cycleSeconds = json.optInt("cycle_time", cycleSeconds);
            for (int kind = BANNER; kind <= OFFER; kind++) {
                rations.put(kind, parse(json.optJSONArray(KINDS[kind])));
            }
        } catch (JSONException e) {
            DebugLog.w("bad configuration: " + e);
        }
        DebugLog.i("configuration of " + key + ": " + config);
        ready = true;
        for (Runnable job : waiting) {
            job.run();
        }
        waiting.clear();
    }

    private static List<Ration> parse(JSONArray array) throws JSONException {
        List<Ration> list = new ArrayList<Ration>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Ration ration = new Ration();
            ration.type = item.getInt("type");
            ration.name = item.optString("name");
            ration.weight = item.optInt("weight");
            ration.priority = item.optInt("priority");
            ration.key = item.optString("key");
            ration.key2 = item.optString("key2");
            ration.key3 = item.optString("key3");
            list.add(ration);
        }
        Collections.sort(list, new Comparator<Ration>() {
            public int compare(Ration a, Ration b) {
                return Integer.compare(a.priority, b.priority);
            }
        });
        return list;
    }

    /** The rations of one kind, by priority; empty until the configuration is there. */
    List<Ration> rations(int kind) {
        List<Ration> list = rations.get(kind);
        return list == null ? Collections.<Ration>emptyList() : list;
    }

    /**
     * Starts a rotation: a ration picked at random by weight (by priority when no weight is set);
     * the rollover starts at the top again.
     */
    Ration pick(int kind) {
        int total = 0;
        for (Ration ration : rations(kind)) {
            total += ration.weight;
        }
        picked[kind] = null;
        rollovers[kind] = 0;
        if (total <= 0) {
            return rollover(kind);
        }
        int n = random.nextInt(total);
        for (Ration ration : rations(kind)) {
            n -= ration.weight;
            if (n < 0) {
                return picked[kind] = ration;
            }
        }
        return null;
    }

    /**
     * After a failure: the next ration by priority, passing over the one the rotation began with;
     * null when none is left in this rotation.
     */
    Ration rollover(int kind) {
        List<Ration> list = rations(kind);
        while (rollovers[kind] < list.size()) {
            Ration ration = list.get(rollovers[kind]++);
            if (ration != picked[kind]) {
                return ration;
            }
        }
        return null;
    }

    public void resetBannerRollover() {
        rollovers[BANNER] = 0;
    }

    /** Seconds between two banner rotations. */
    int cycleSeconds() {
        return cycleSeconds;
    }

    /** Tells the backend that an ad of this ration was shown. */
    void reportImpression(int kind, Ration ration) {
        final String url = server() + "/admanager/impression?key=" + encode(key) + "&kind=" + KINDS[kind] + "&type=" + ration.type;
        new Thread(new Runnable() {
            public void run() {
                fetch(url);
            }
        }).start();
    }

    /** The mediation backend, scheme and host: the setting admanager.server. */
    public static String server() {
        return System.getProperty("admanager.server", "https://ads.miretec.example");
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A GET's body, or null when it fails or answers other than 200; call it off the UI thread. */
    public static byte[] fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            DebugLog.w("request failed: " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** A new adapter of the registered class; null when none is registered or it can't be made. */
    public static <T> T newAdapter(Class<? extends T> type, Ration ration) {
        try {
            return type == null ? null : type.newInstance();
        } catch (ReflectiveOperationException e) {
            DebugLog.w("cannot make the adapter of " + ration.name + ": " + e);
            return null;
        }
    }
}
