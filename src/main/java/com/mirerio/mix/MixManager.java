/*
 * Extends AdNetwork to gain its loaders map and HTTP helpers, and adds static readers of device
 * and app facts. These turn a null or a thrown error into "", so the values can go into URLs as
 * they are. The static context is the application context, set by the constructor, so every static
 * method here needs a MixManager to exist first; MIXView.start creates it. loadAd makes a
 * placement's loader on demand, and report sends a stats URL.
 */
package com.mirerio.mix;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * The SDK's manager: the device and app facts the URLs send (none of them null), the loaders of
 * the placements (from AdNetwork) and the reports.
 */
final class MixManager extends AdNetwork {
    static Context context;

    MixManager(Context context, String spid) {
        // The application context outlives any activity, so keeping it in a static does not hold
        // on to the activity.
        MixManager.context = context.getApplicationContext();
        AdUrlBuilder.init(context, spid);
    }

    static SharedPreferences prefs() {
        // One private preferences file, "mix", holds the SDK's keys: launched, uuid and tp_var.
        return context.getSharedPreferences("mix", Context.MODE_PRIVATE);
    }

    static boolean isWifi() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Only Wi-Fi counts; no network, mobile data or Ethernet all give false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    static String getAppPackage() {
        return context.getPackageName();
    }

    static String getAppVersion() {
        try {
            return orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    /** A random id made on the first call and kept in the preferences. */
    static synchronized String getUuid() {
        // The method is synchronized so two first calls at the same time cannot create two
        // different ids.
        String uuid = prefs().getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs().edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    static String getDeviceId() {
        try {
            // Without the phone-state permission the call throws, which is caught here and gives
            // "".
            return orEmpty(telephony().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    static String getSsn() {
        try {
            return orEmpty(telephony().getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    static String getAndroidId() {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** Screen width in dp. */
    static int getWpoint() {
        // For example, 1080 px at density 3.0 gives 360 dp; the cast drops any fraction.
        return (int) (metrics().widthPixels / metrics().density);
    }

    /** Screen height in dp. */
    static int getHpoint() {
        return (int) (metrics().heightPixels / metrics().density);
    }

    static int getWidth() {
        return metrics().widthPixels;
    }

    static int getHeight() {
        return metrics().heightPixels;
    }

    static String getOsLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** 1 when the external storage is mounted, else 0. */
    static int getSdStatus() {
        return hasExternalStorage() ? 1 : 0;
    }

    /** The SDK adds no extra parameters to the activity stats. */
    static void appendExtraParams(StringBuilder out, StringBuilder unused) {
    }

    /** The ad to show for placement pm, through its loader (made here when the preload had none). */
    AdInfo loadAd(String pm) {
        // A placement that was never preloaded gets a new loader, which is stored so later calls
        // reuse it.
        AdLoader loader = loaders.get(pm);
        if (loader == null) {
            loader = new AdLoader(pm);
            loaders.put(pm, loader);
        }
        return loader.obtainAd();
    }

    /** Sends a report URL. */
    void report(String statsUrl) {
        // run is called directly, so the report is sent on the calling thread.
        new ReportTask(new StringBuilder(statsUrl)).run();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    private static String orEmpty(String s) {
        // Keeps every fact non-null, so it can be added to a URL without a check.
        return s == null ? "" : s;
    }
}
