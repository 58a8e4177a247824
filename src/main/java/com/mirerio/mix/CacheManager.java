/*
 * Stores preloaded ads under one folder on external storage so a page can be shown without a
 * network. storeBody must run first: it writes the adId_actId.json map of file keys to URLs.
 * cacheAd then reads that map, downloads each file under its key, and writes the page as
 * adId_actId.html last. isCached and checkImages test those files later, and readCachedBody hands
 * the page to the view. File names come only from adId and actId, so two ads with the same pair
 * share files.
 */
package com.mirerio.mix;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The on-disk cache of preloaded ads on the external storage: each ad's page and the map of its
 * files (key to URL) under adId_actId, each file under its key; the template version; the
 * download folder.
 */
final class CacheManager {

    /** The cache file name of a URL: its MD5 in hex. */
    static String toKey(String url) {
        try {
            // The 16-byte digest prints as 32 lowercase hex digits; %032x adds back any leading
            // zeros that BigInteger drops.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            // On any failure the key falls back to the decimal hashCode, which can be negative.
            return String.valueOf(url.hashCode());
        }
    }

    /** What the page names the cached file by; the literal "" with no external storage. */
    static String toLocalPath(String url, String key) {
        return AdNetwork.hasExternalStorage() ? "file://" + getCacheFolder() + key : "";
    }

    static String getCacheFolder() {
        // Ends with a slash so callers can append a file name directly; the folder is not created
        // here.
        return Environment.getExternalStorageDirectory().getPath() + "/mix/cache/";
    }

    /** The folder downloads go to: on the external storage, else the app's files folder. */
    static String getDownloadDir() {
        if (!AdNetwork.hasExternalStorage()) {
            // Needs MixManager.context, which is set by MixManager's constructor.
            return MixManager.context.getFilesDir().getPath() + "/";
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "mix/download");
        // Null when the folder neither exists nor can be created.
        return dir.isDirectory() || dir.mkdirs() ? dir.getPath() + "/" : null;
    }

    /** The stored template version, -1 when none is. */
    static int getTpVar() {
        return MixManager.prefs().getInt("tp_var", -1);
    }

    static void setTpVar(int tpVar) {
        // commit writes synchronously, so the value is on disk when this returns.
        MixManager.prefs().edit().putInt("tp_var", tpVar).commit();
    }

    /** Makes the cache folder anew after the template change emptied it. */
    static void resetTpVar() {
        new File(getCacheFolder()).mkdirs();
    }

    static void deleteFolder(File folder) {
        // listFiles returns null for a plain file, so a file is deleted directly and a folder only
        // after its contents.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolder(f);
            }
        }
        // Deletion has to come after the children, because a folder that is not empty will not
        // delete.
        folder.delete();
    }

    /** Keeps the ad's map of file keys to URLs. */
    static void storeBody(AdInfo adInfo, JSONObject urlMap) throws IOException {
        write(file(adInfo, ".json"), urlMap.toString().getBytes("UTF-8"));
    }

    /** Writes the ad's page and fetches each file of its map; true when all of it is stored. */
    static boolean cacheAd(AdInfo adInfo) {
        try {
            // Throws, and is caught below, when storeBody has not written the map yet.
            JSONObject urlMap = new JSONObject(read(file(adInfo, ".json")));
            for (Iterator<String> keys = urlMap.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Stops at the first file that fails and keeps the files already written; no new
                // page is written.
                HttpResponse response = AdNetwork.request(urlMap.getString(key), true);
                if (response == null) {
                    return false;
                }
                // Files are named by key across all ads, so two ads that list the same key share
                // one file, rewritten on each caching.
                write(new File(getCacheFolder(), key), EntityUtils.toByteArray(response.getEntity()));
            }
            // The page is written last, after every file has been fetched.
            write(file(adInfo, ".html"), adInfo.body.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            AdLog.error("Cache ad failed.", e.toString());
            return false;
        }
    }

    /** True when the ad's page is stored and not older than the ad's update time. */
    static boolean isCached(AdInfo adInfo) {
        File html = file(adInfo, ".html");
        // lastModified is in ms since the epoch, so updateTime must use the same unit; a page
        // written before the ad changed counts as not cached.
        return html.isFile() && html.lastModified() >= adInfo.updateTime;
    }

    static String readCachedBody(AdInfo adInfo) {
        try {
            return read(file(adInfo, ".html"));
        } catch (Exception e) {
            return null;
        }
    }

    /** True when every file of the ad's map is stored. */
    static boolean checkImages(AdInfo adInfo) {
        try {
            // Reads the map again and checks only that each key's file exists, not its size or
            // content.
            for (Iterator<String> keys = new JSONObject(read(file(adInfo, ".json"))).keys(); keys.hasNext(); ) {
                if (!new File(getCacheFolder(), keys.next()).isFile()) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static File file(AdInfo adInfo, String suffix) {
        // For example, adId 7 and actId 3 give 7_3.json and 7_3.html in the cache folder.
        return new File(getCacheFolder(), adInfo.adId + "_" + adInfo.actId + suffix);
    }

    private static void write(File file, byte[] data) throws IOException {
        // Creates the folder when it is missing, so writes still work after the folder was
        // deleted.
        file.getParentFile().mkdirs();
        // Overwrites any older file of the same name.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static String read(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            // The array is sized from the file's length and filled in one readFully call.
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            return new String(data, "UTF-8");
        } finally {
            in.close();
        }
    }
}
