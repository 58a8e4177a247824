/*
 * Builds a GET URL from a RequestParams map, fetches it with HttpURLConnection on a new thread,
 * and posts the body or null to the listener through a Handler on the main looper. sendRequest
 * encodes every pair except the reserved address key, get does the blocking fetch, and the
 * listener is called only after the worker thread ends. The singleton keeps no state, so calls
 * made at the same time each get their own thread and URL.
 */
package cn.evvatec.ns.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import cn.evvatec.ns.android.http.params.RequestParams;
import cn.evvatec.ns.android.util.LogUtil;

/**
 * sends a request as a GET to the address under "_@url", off the UI thread, and hands the body
 * (null on failure) to the listener on the UI thread
 */
public final class HttpRequestManager {
	private static final HttpRequestManager instance = new HttpRequestManager();

	public static HttpRequestManager getInstance() {
		return instance;
	}

	public void sendRequest(RequestParams params, Context context, final HttpResponseListener listener) {
		// The address must be present: a missing "_@url" makes get return null, and the
		// StringBuilder constructor throws on a null string.
		final StringBuilder url = new StringBuilder(params.get("_@url"));
		char separator = '?';
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (!"_@url".equals(param.getKey())) {
					url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
					separator = '&';
				}
			}
		} catch (IOException e) {
			// UnsupportedEncodingException is an IOException, and UTF-8 is always supported, so it
			// is rethrown unchecked instead of being declared.
			throw new IllegalStateException(e);
		}
		// The Handler is bound to the main looper, so the listener runs on the UI thread whichever
		// thread called sendRequest.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread("evvatec-request") {
			@Override
			public void run() {
				final String body = get(url.toString());
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResponse(body);
					}
				});
			}
		}.start();
	}

	private static String get(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				// Any status outside 200 to 299 gives null. For example, 404 / 100 = 4, which
				// fails the test.
				if (connection.getResponseCode() / 100 != 2) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Copies in 4 KB chunks until read returns no more bytes, then decodes the whole
				// body as UTF-8.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			LogUtil.error("HttpRequestManager", e);
			return null;
		}
	}
}
