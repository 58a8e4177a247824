package cn.evvatec.ns.android.adcontrol;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.evvatec.ns.android.http.HttpRequestManager;
import cn.evvatec.ns.android.http.HttpResponseListener;
import cn.evvatec.ns.android.http.params.RequestParams;
import cn.evvatec.ns.android.util.DeviceInfo;
import cn.evvatec.ns.android.util.LocationUtil;
import cn.evvatec.ns.android.util.LogUtil;
import cn.evvatec.ns.android.util.SignUtil;
import cn.evvatec.ns.android.view.AdRequestListenHandler;
import cn.evvatec.ns.android.view.AdViewBuilder;
import cn.evvatec.ns.android.view.InterstitialAdView;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * same flow as the banner loader but with adspacetype "2"; the listener gets what=1 on success, 2
 * for any other status, 3 if building the view throws
 */
public final class InterstitialAdLoader implements HttpResponseListener {
	private String appId;
	private String appName = "";
	private String appKey = "";
	private String signKey;
	private String url;
	private String clientType = "";
	private String category;
	private InterstitialAdView interstitialView;
	private Context context;
	private AdConfigHandler configHandler;
	/**
	 * shared by every InterstitialAdLoader only, so it throttles apart from banner and splash
	 * requests; -1 lets the next normal request through
	 */
	private static long lastRequestTime = -1;
	/**
	 * order of the signature input; changing it changes every sign. "adnum" is never added, so it
	 * is skipped
	 */
	private static String[] paramNames = new String[] { "adnum", "adspacetype",
			"ah", "appid", "appname", "aw", "category", "client", "density",
			"devicenum", "devicetype", "format", "ip", "key", "lat", "long",
			"net", "operator", "os_version", "ph", "pw", "sdkversion",
			"timestamp", "ua", "uuid" };

	public InterstitialAdLoader(InterstitialAdView interstitialView, String appId,
			String appName, String appKey, String signKey, String category,
			String clientType) {
		this.appId = appId;
		this.appName = appName;
		this.appKey = appKey;
		this.signKey = signKey;
		this.category = category;
		this.interstitialView = interstitialView;
		this.context = interstitialView.getContext();
		this.clientType = clientType;
		configHandler = null;
		// static and shared: this overwrites any size set by a loader built earlier, of any kind
		AdViewBuilder.htmlWidth = interstitialView.getAdWidth();
		AdViewBuilder.htmlHeight = interstitialView.getAdHeight();
	}

	private RequestParams buildRequestParams() {
		RequestParams params = new RequestParams();
		params.addParam("key", appKey);
		params.addParam("appid", appId);
		String encodedAppName = appName;
		try {
			encodedAppName = URLEncoder.encode(appName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.error("AdControlInterstitial", e);
		}
		params.addParam("appname", encodedAppName);
		params.addParam("uuid", DeviceInfo.getUuid(context));
		params.addParam("client", "1");
		params.addParam("operator", String.valueOf(DeviceInfo.getOperator(context)));
		params.addParam("net", String.valueOf(DeviceInfo.getNetworkType(context)));
		params.addParam("devicetype", DeviceInfo.isTablet(context) ? "2" : "1");
		params.addParam("adspacetype", "2");
		params.addParam("category", category);
		// clientType must not be null. If reading the address throws, "ip" is left out of both the
		// request and the sign
		if (clientType.equals("mobilephone")) {
			try {
				params.addParam("ip", DeviceInfo.getIpAddress());
			} catch (SocketException e) {
				e.printStackTrace();
			}
		} else {
			params.addParam("ip", "10.0.2.2");
		}
		params.addParam("os_version", android.os.Build.VERSION.RELEASE);
		params.addParam("aw", String.valueOf(AdViewBuilder.htmlWidth));
		params.addParam("ah", String.valueOf(AdViewBuilder.htmlHeight));
		params.addParam("ua", DeviceInfo.getUserAgent(context));
		params.addParam("timestamp",
				String.valueOf(System.currentTimeMillis() / 1000));
		// without a location, "long" and "lat" are absent and drop out of the sign
		Location location = LocationUtil.getLocation(context, clientType);
		if (location != null) {
			params.addParam("long", String.valueOf(location.getLongitude()));
			params.addParam("lat", String.valueOf(location.getLatitude()));
		}
		// the view's context must be an Activity, or these casts throw ClassCastException
		params.addParam("density",
				String.valueOf(DeviceInfo.getDensity((Activity) context)));
		params.addParam("pw", String.valueOf(DeviceInfo.getDisplay(
				(Activity) context).getWidth()));
		params.addParam("ph", String.valueOf(DeviceInfo.getDisplay(
				(Activity) context).getHeight()));
		params.addParam("devicenum", android.os.Build.MODEL);
		params.addParam("sdkversion",
				String.valueOf(android.os.Build.VERSION.SDK_INT));
		params.addParam("format", "json");
		return params;
	}

	private AdRequestListenHandler listener = null;

	/** the listener of the request in flight and of later ones */
	public void setListener(AdRequestListenHandler listener) {
		this.listener = listener;
	}

	@Override
	public void onResponse(String responseString) {
		// empty, unparseable or status-less replies clear the throttle and tell the listener
		// nothing
		if (TextUtils.isEmpty(responseString)) {
			lastRequestTime = -1;
			return;
		}
		JSONObject result = null;
		try {
			result = new JSONObject(responseString);
		} catch (JSONException e) {
			lastRequestTime = -1;
			e.printStackTrace();
		}
		if (result == null) {
			return;
		}
		String status = result.optString("status");
		String statusMsg = result.optString("msg");
		if (TextUtils.isEmpty(status)) {
			lastRequestTime = -1;
		} else if ("100".equals(status)) {
			try {
				// a JSONException from building the view is reported as what=3 with the exception
				// text
				JSONObject response = new JSONObject(responseString);
				LogUtil.debug("AdControlInterstitial", response.toString());
				View adView = AdViewBuilder.buildAdView(context, response);
				interstitialView.setAdView(adView);
				if (listener != null) {
					Message msg = new Message();
					msg.what = 1;//成功返回广告
					Bundle data = new Bundle();
					data.putString("status", status);
					data.putString("statusMsg", statusMsg);
					msg.setData(data);
					listener.sendMessage(msg);
				}
			} catch (JSONException e) {
				if (listener != null) {
					Message msg = new Message();
					msg.what = 3;
					Bundle data = new Bundle();
					data.putString("status", status);
					data.putString("statusMsg", e.toString());
					msg.setData(data);
					listener.sendMessage(msg);
				}
			}
		} else {
			// other statuses keep the throttle, so a retry within 5 seconds is dropped
			if (listener != null) {
				Message msg = new Message();
				msg.what = 2;
				Bundle data = new Bundle();
				data.putString("status", status);
				data.putString("statusMsg", statusMsg);
				msg.setData(data);
				listener.sendMessage(msg);
			}
			if (LogUtil.debugEnabled) {
			}
		}

	}

	/**
	 * tags other than the two below are ignored without any callback
	 */
	public void requestAd(String tag, AdRequestListenHandler listener) {
		url = System.getProperty("evvatec.server", "https://api.adservice.example") + "/v2/get";
		if ("identifying_normalRequestAd".equals(tag)
				|| "identifying_debugRequestAd".equals(tag)) {
			// normal requests are throttled to one every 5 seconds
			if ("identifying_normalRequestAd".equals(tag)) {
				// the debug tag skips this check and never moves the timestamp
				if ((System.currentTimeMillis() - lastRequestTime) < 5000) {
					return;
				}
				lastRequestTime = System.currentTimeMillis();
			}
			// replaced on each call, so a late reply reaches the newest listener
			this.listener = listener;
			RequestParams params = buildRequestParams();
			if (params != null) {
				StringBuilder sb_param = new StringBuilder();
				// pairs are joined with no separator, then signKey is added; appname is signed in
				// its URL-encoded form
				for (int i = 0; i < paramNames.length; i++) {
					if (params.containsKey(paramNames[i])) {
						sb_param.append(paramNames[i] + "=" + params.getParam(paramNames[i]));
					}
				}
				params.addParam("sign", SignUtil.sign(sb_param.append(signKey).toString()));
			}
			// added after signing, so the URL is not part of the sign
			params.put("_@url", url);
			HttpRequestManager.getInstance().sendRequest(params, interstitialView.getContext(), this);
		}
	}

}
