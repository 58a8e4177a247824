/*
 * Wraps one shared, pooled Apache HttpClient for GETs and adds a few org.json readers; it also
 * holds the placement loaders map that MixManager inherits. request buffers the whole body so it
 * can still be read after the response is closed. The JSON helpers turn every error into null
 * instead of throwing. The client and its pool are built once, at class load, and shared by all
 * threads. The loaders map is a ConcurrentHashMap, so threads can read and fill it at the same
 * time.
 */
package com.mirerio.mix;

import android.os.Environment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's HTTP and JSON helpers, and the owner of the placements' loaders that PreloadThread
 * fills.
 */
class AdNetwork {
    /**
     * One timeout in ms, 20 s, used for connecting, for each socket read and for getting a
     * connection from the pool.
     */
    private static final int TIMEOUT = 20000;
    // plain HTTP only: the SDK's URLs are all http://, and the TLS factory's classes clash with
    // the org.apache.http classes Android itself holds
    private static final CloseableHttpClient client = HttpClients.custom()
            .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
            .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT)
                    .setSocketTimeout(TIMEOUT).setConnectionRequestTimeout(TIMEOUT).build())
            .build();

    /** The loader of each placement (pm). */
    final Map<String, AdLoader> loaders = new ConcurrentHashMap<String, AdLoader>();

    /**
     * GETs url. Returns the response, its body read into memory so the connection is free and the
     * headers and entity stay readable; null on an IO error or a status other than 200. Every
     * caller passes true for the flag.
     */
    static HttpResponse request(String url, boolean flag) {
        try {
            // Every call goes through the one pooled client, so requests made at the same time
            // share its connections.
            CloseableHttpResponse response = client.execute(new HttpGet(url));
            try {
                // Only exactly 200 is accepted. Any other status, for example 204 or 404, is
                // logged with the URL and gives null.
                if (response.getStatusLine().getStatusCode() != 200) {
                    AdLog.warn("HTTP", String.valueOf(response.getStatusLine().getStatusCode()), url);
                    return null;
                }
                if (response.getEntity() != null) {
                    // Buffering copies the body into memory before close releases the connection.
                    // Callers can then still read the entity; without it the stream would be
                    // closed.
                    response.setEntity(new BufferedHttpEntity(response.getEntity()));
                }
                return response;
            } finally {
                // close runs on every path, including after the 200 return, which gives the pooled
                // connection back.
                response.close();
            }
        } catch (Exception e) {
            AdLog.warn("Request failed:", url, e.toString());
            return null;
        }
    }

    /** GETs url and drops the reply. */
    static void requestUrl(String url) {
        // The response is dropped unread, and its buffered body is left for garbage collection.
        request(url, true);
    }

    /** The value of key in a JSON object's text, an object or array as its JSON text; null when missing or on error. */
    static String extract(String json, String key) {
        try {
            // optString with a null fallback gives null when the key is missing. Numbers and
            // booleans come back as text: {"n":5} gives "5".
            return new JSONObject(json).optString(key, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** The keys and values of a JSON object's text; null for null, empty or invalid text. */
    static HashMap<String, String> parseMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<String, String>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value is stored as text, so nested values become JSON strings. For example,
                // {"a":1,"b":[2]} gives a=1 and b=[2].
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    static JSONArray getJsonArray(String json, String key) {
        try {
            // Yields null both when the key is missing and when its value is not an array.
            return new JSONObject(json).getJSONArray(key);
        } catch (Exception e) {
            return null;
        }
    }

    static boolean hasExternalStorage() {
        // Only the fully mounted state counts; read-only or shared storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
