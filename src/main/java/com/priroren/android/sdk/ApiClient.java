/*
 * Sends every SDK request as an HTTP POST and parses the reply through AdJsonParser. Each method
 * takes base parameters from AdUtils, puts fun and request fields in front, copies the pairs into
 * one JSON object and sends it as form field d, DES-encrypted with AdConfig.ENCRYPT_KEY, plus the
 * Base64 client key as p. Only the config request sends d merely Base64-encoded, since the key
 * comes from its reply. Fetches return null on no network, a non-200 status or any exception, and
 * reports discard the reply.
 */
package com.priroren.android.sdk;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//请求广告和上报次数，这个类是操作http请求的
class ApiClient {

	/**
	 * Created on the first getInstance call and shared after that. The request methods read none
	 * of its fields, so each call is independent of earlier ones.
	 */
	private static ApiClient instance = null;
	
	private String publisherId;

	private ApiClient() {

	}

	private ApiClient(String publisherId){
		this.publisherId = publisherId;
	}
	
	static ApiClient getInstance() {

		if (instance == null) {
			instance = new ApiClient();
		}

		return instance;
	}
	
	/**
	 * Once an instance exists the argument is ignored, so only the first caller's publisher id is
	 * stored.
	 */
	static ApiClient getInstance(String publisherId) {

		if (instance == null) {
			instance = new ApiClient(publisherId);
		}

		return instance;
	}

	
	
	/**
	 * Returns null with no network, on a non-200 reply or on any exception; otherwise it returns
	 * whatever parseConfig returns.
	 */
	AdConfigHolder fetchConfig(Context context) {
		if (AdUtils.getNetworkType(context) == -1)
			return null;
		// The endpoint is read from AdConfig at call time, so after setServer the next request
		// goes to the new base.
		HttpPost httppost = new HttpPost(AdConfig.CONFIG_URL);
		HttpResponse response = null;
		AdConfigHolder configHolder = null;
		try {
			List<NameValuePair> list = AdUtils.getReportParams(context, "1000");
			list.add(0, new BasicNameValuePair("fun", "config"));
			int size = list.size();
			List<NameValuePair> sendList = new LinkedList<NameValuePair>();
			JSONObject entity = new JSONObject();
			// When two pairs share a name, the later put replaces the earlier one in the JSON
			// body.
			for (int i = 0; i < size; i++) {
				entity.put(list.get(i).getName(), list.get(i).getValue());
			}
			String content = entity.toString();
			list.clear();
			// the config request is only Base64-encoded, not encrypted
			String s = Base64.encodeToString(content.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
			// The whole JSON body travels as the single form field d; unlike the other requests,
			// no p field is sent.
			sendList.add(new BasicNameValuePair("d", s));
			HttpEntity httpEntity = new UrlEncodedFormEntity(sendList, HTTP.UTF_8);
			httppost.setEntity(httpEntity);
			response = new DefaultHttpClient().execute(httppost);
			// Only a 200 reply is read; any other status aborts the request, which releases its
			// connection.
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(),
						"utf-8");
				configHolder = AdJsonParser.parseConfig(result, "utf-8", "");
			} else {
				httppost.abort();
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {

		}
		// configHolder is still null after any failure, whether in the network or in parsing.
		return configHolder;
	}
	
	/**
	 * Width and height follow fun at indices 1 and 2. publishId is put after the loop, so it
	 * replaces any pair of the same name from AdUtils.
	 */
	AdInfo fetchHeadAd(Context context, String publishId, int width, int height) {
		if (AdUtils.getNetworkType(context) == -1)
			return null;
		HttpPost httppost = new HttpPost(AdConfig.HEAD_AD_URL);
		HttpResponse response = null;
		AdInfo headAd = null;
		try {
			List<NameValuePair> list = AdUtils.getHeadAdParams(context);
			list.add(0, new BasicNameValuePair("fun", "headadget"));
			list.add(1, new BasicNameValuePair("width", width + ""));
			list.add(2, new BasicNameValuePair("height", height + ""));
			int size = list.size();
			List<NameValuePair> sendList = new LinkedList<NameValuePair>();
			JSONObject entity = new JSONObject();
			for (int i = 0; i < size; i++) {
				entity.put(list.get(i).getName(), list.get(i).getValue());
			}
			entity.put("publishId", publishId);
			String content = entity.toString();
			list.clear();
			byte[] content_byte = content.getBytes();
			// Encrypted with the key taken from the config reply, so this depends on the config
			// having been fetched first.
			sendList.add(new BasicNameValuePair("d", CommonUtils.encryptDes(AdConfig.ENCRYPT_KEY,
					content_byte)));
			sendList.add(new BasicNameValuePair("p",
					Base64.encodeToString(AdUtils.clientKey.getBytes(), Base64.DEFAULT)));
			HttpEntity httpEntity = new UrlEncodedFormEntity(sendList, HTTP.UTF_8);
			httppost.setEntity(httpEntity);
			response = new DefaultHttpClient().execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(),
						"utf-8");
				headAd = AdJsonParser.parseHeadAd(result, "utf-8", "");
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return headAd;
	}

	/**
	 * Besides the AdUtils parameters and publishId, sends list with one entry per ad in
	 * AdManager.adInfos, holding its id, its kind and adIndex as count. Two ads seen give a
	 * two-element array; with none seen the body holds an empty list.
	 */
	BannerAdInfo fetchAd(Context context, String publishId) {
		if (AdUtils.getNetworkType(context) == -1)
			return null;
		HttpPost httppost = new HttpPost(AdConfig.AD_URL);
		HttpResponse response = null;
		BannerAdInfo adRecord = null;
		try {
			List<BasicNameValuePair> list = AdUtils.getAdParams(context);
			list.add(0, new BasicNameValuePair("fun", "adget"));
			int size = list.size();
			JSONObject entity = new JSONObject();
			for (int i = 0; i < size; i++) {
				entity.put(list.get(i).getName(), list.get(i).getValue());
			}
			entity.put("publishId", publishId);
			JSONArray adIdList = new JSONArray();
			// SEND_AD_LIST is a constant true, so this loop always runs.
			if (AdConfig.SEND_AD_LIST) {
				for (BannerAdInfo displayingAdRecord : AdManager.adInfos) {
					JSONObject item = new JSONObject();
					item.put("cms_id", displayingAdRecord.getAdId());
					item.put("activity_id", displayingAdRecord.getAdKind());
					// count carries adIndex, which AdManager describes as the ad's show count.
					item.put("count", displayingAdRecord.adIndex);
					adIdList.put(item);
				}
			}
			entity.put("list", adIdList);
			String content = entity.toString();
			list.clear();
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			byte[] content_byte = content.getBytes();
			params.add(new BasicNameValuePair("d", CommonUtils.encryptDes(AdConfig.ENCRYPT_KEY,
					content_byte)));
			// Here and in the methods below, p is URL-safe Base64 without line wraps.
			String s = Base64.encodeToString(AdUtils.clientKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
			params.add(new BasicNameValuePair("p", s));
			HttpEntity httpEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			httppost.setEntity(httpEntity);
			response = new DefaultHttpClient().execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(),
						"utf-8");
				adRecord = AdJsonParser.parseAd(result, "utf-8", "");
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return adRecord;
	}

	// 安装上报
	void reportInstall(Context context, String cms_id, String activity_id, String publishId, String showResultCode) {
		if (AdUtils.getNetworkType(context) < 0)
			return;
		if (showResultCode.equals("0004")) {
			return;
		}
		HttpPost httppost = null;
		httppost = new HttpPost(AdConfig.INSTALL_URL);
		// Report unit 0; the show and click reports pass the caller's unit instead.
		List<NameValuePair> list = AdUtils.getReportParams(context, "0");
		list.add(0, new BasicNameValuePair("fun", "install"));
		list.add(1, new BasicNameValuePair("cms_id", cms_id));
		list.add(2, new BasicNameValuePair("activity_id", activity_id));
		list.add(3, new BasicNameValuePair("publishId", publishId));
		int size = list.size();
		List<NameValuePair> sendList = new LinkedList<NameValuePair>();
		JSONObject entity = new JSONObject();
		for (int i = 0; i < size; i++) {
			// Each put has its own catch, so a failing pair is left out and the rest are still
			// sent.
			try {
				entity.put(list.get(i).getName(), list.get(i).getValue());
			} catch (JSONException e) {
			}
		}
		String content = entity.toString();
		list.clear();
		try {
			byte[] content_byte = content.getBytes();
			String crypt = CommonUtils.encryptDes(AdConfig.ENCRYPT_KEY, content_byte);
			sendList.add(new BasicNameValuePair("d", crypt));
			String s = Base64.encodeToString(AdUtils.clientKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
			sendList.add(new BasicNameValuePair("p", s));
		} catch (Exception e) {
		}
		try {
			HttpEntity httpEntity = new UrlEncodedFormEntity(sendList, HTTP.UTF_8);
			httppost.setEntity(httpEntity);
			// The status code is fetched but not checked, so a failed report is neither retried
			// nor passed on.
			new DefaultHttpClient().execute(httppost).getStatusLine()
					.getStatusCode();
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Same steps as reportInstall, but it posts to SHOW_URL with the caller's unit as the report
	 * unit, and it returns early only when the network type is exactly -1.
	 */
	void reportShow(Context context, String cms_id, String activity_id, String unit, String publishId,
			String showResultCode) {
		if (AdUtils.getNetworkType(context) == -1)
			return;
		if (showResultCode.equals("0004")) {
			return;
		}
		HttpPost httppost = null;
		httppost = new HttpPost(AdConfig.SHOW_URL);
		List<NameValuePair> list = AdUtils.getReportParams(context, unit);
		list.add(0, new BasicNameValuePair("fun", "show"));
		list.add(1, new BasicNameValuePair("cms_id", cms_id));
		list.add(2, new BasicNameValuePair("activity_id", activity_id));
		list.add(3, new BasicNameValuePair("publishId", publishId));
		int size = list.size();
		List<NameValuePair> sendList = new LinkedList<NameValuePair>();
		JSONObject entity = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				entity.put(list.get(i).getName(), list.get(i).getValue());
			} catch (JSONException e) {
			}
		}
		String content = entity.toString();
		list.clear();
		try {
			byte[] content_byte = content.getBytes();
			String crypt = CommonUtils.encryptDes(AdConfig.ENCRYPT_KEY, content_byte);
			sendList.add(new BasicNameValuePair("d", crypt));
			String s = Base64.encodeToString(AdUtils.clientKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
			sendList.add(new BasicNameValuePair("p", s));
		} catch (Exception e) {
		}
		try {
			HttpEntity httpEntity = new UrlEncodedFormEntity(sendList, HTTP.UTF_8);
			httppost.setEntity(httpEntity);
			new DefaultHttpClient().execute(httppost).getStatusLine()
					.getStatusCode();
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Same as reportShow, except that it posts to CLICK_URL with fun set to click.
	 */
	void reportClick(Context context, String cms_id, String activity_id, String unit, String publishId,
			String showResultCode) {
		if (AdUtils.getNetworkType(context) == -1)
			return;
		if (showResultCode.equals("0004")) {
			return;
		}
		HttpPost httppost = null;
		httppost = new HttpPost(AdConfig.CLICK_URL);
		List<NameValuePair> list = AdUtils.getReportParams(context, unit);
		list.add(0, new BasicNameValuePair("fun", "click"));
		list.add(1, new BasicNameValuePair("cms_id", cms_id));
		list.add(2, new BasicNameValuePair("activity_id", activity_id));
		list.add(3, new BasicNameValuePair("publishId", publishId));
		int size = list.size();
		List<NameValuePair> sendList = new LinkedList<NameValuePair>();
		JSONObject entity = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				entity.put(list.get(i).getName(), list.get(i).getValue());
			} catch (JSONException e) {
			}
		}
		String content = entity.toString();
		list.clear();
		try {
			byte[] content_byte = content.getBytes();
			String crypt = CommonUtils.encryptDes(AdConfig.ENCRYPT_KEY, content_byte);
			sendList.add(new BasicNameValuePair("d", crypt));
			String s = Base64.encodeToString(AdUtils.clientKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
			sendList.add(new BasicNameValuePair("p", s));
		} catch (Exception e) {
		}
		try {
			HttpEntity httpEntity = new UrlEncodedFormEntity(sendList, HTTP.UTF_8);
			httppost.setEntity(httpEntity);
			new DefaultHttpClient().execute(httppost).getStatusLine()
					.getStatusCode();
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same request shape as fetchHeadAd, with the video parameters from AdUtils and a URL-safe p;
	 * the reply goes to parseVideoAd.
	 */
	AdInfo fetchVideoAd(Context context, String publishId, int adWidth, int adHeight) {
		if (AdUtils.getNetworkType(context) == -1)
			return null;
		HttpPost httppost = new HttpPost(AdConfig.VIDEO_AD_URL);
		HttpResponse response = null;
		AdInfo adInfo = null;
		try {
			List<NameValuePair> list = AdUtils.getVideoAdParams(context);
			list.add(0, new BasicNameValuePair("fun", "videoadget"));
			list.add(1, new BasicNameValuePair("width", adWidth + ""));
			list.add(2, new BasicNameValuePair("height", adHeight + ""));
			int size = list.size();
			List<NameValuePair> sendList = new LinkedList<NameValuePair>();
			JSONObject entity = new JSONObject();
			for (int i = 0; i < size; i++) {
				entity.put(list.get(i).getName(), list.get(i).getValue());
			}
			entity.put("publishId", publishId);
			String content = entity.toString();
			list.clear();
			byte[] content_byte = content.getBytes();
			sendList.add(new BasicNameValuePair("d", CommonUtils.encryptDes(AdConfig.ENCRYPT_KEY,
					content_byte)));
			sendList.add(new BasicNameValuePair("p",
					Base64.encodeToString(AdUtils.clientKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP)));
			HttpEntity httpEntity = new UrlEncodedFormEntity(sendList, HTTP.UTF_8);
			httppost.setEntity(httpEntity);
			response = new DefaultHttpClient().execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(),
						"utf-8");
				adInfo = AdJsonParser.parseVideoAd(result, "utf-8", "");
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return adInfo;
	}
	
	/**
	 * Same shape as fetchVideoAd, sent to WAITING_AD_URL and parsed by parseWaitingAd.
	 */
	WaitingAdInfo fetchWaitingAd(Context context, String publishId, int adWidth, int adHeight) {
		if (AdUtils.getNetworkType(context) == -1)
			return null;
		HttpPost httppost = new HttpPost(AdConfig.WAITING_AD_URL);
		HttpResponse response = null;
		WaitingAdInfo adInfo = null;
		try {
			List<NameValuePair> list = AdUtils.getWaitingAdParams(context);
			list.add(0, new BasicNameValuePair("fun", "waitingadget"));
			list.add(1, new BasicNameValuePair("width", adWidth + ""));
			list.add(2, new BasicNameValuePair("height", adHeight + ""));
			int size = list.size();
			List<NameValuePair> sendList = new LinkedList<NameValuePair>();
			JSONObject entity = new JSONObject();
			for (int i = 0; i < size; i++) {
				entity.put(list.get(i).getName(), list.get(i).getValue());
			}
			entity.put("publishId", publishId);
			String content = entity.toString();
			list.clear();
			byte[] content_byte = content.getBytes();
			sendList.add(new BasicNameValuePair("d", CommonUtils.encryptDes(AdConfig.ENCRYPT_KEY,
					content_byte)));
			sendList.add(new BasicNameValuePair("p",
					Base64.encodeToString(AdUtils.clientKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP)));
			HttpEntity httpEntity = new UrlEncodedFormEntity(sendList, HTTP.UTF_8);
			httppost.setEntity(httpEntity);
			response = new DefaultHttpClient().execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(),
						"utf-8");
				adInfo = AdJsonParser.parseWaitingAd(result, "utf-8", "");
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return adInfo;
	}

	
	/**
	 * publishId is placed at index 1, so unlike fun it goes into the JSON body. Returns null on no
	 * network, a non-200 reply or any exception.
	 */
	List<AdData> fetchAppList(Context context, String publishId) {
		if (AdUtils.getNetworkType(context) == -1)
			return null;
		HttpPost httppost = new HttpPost(AdConfig.APP_LIST_URL);
		HttpResponse response = null;
		List<AdData> list = null;
		
		try {
			List<BasicNameValuePair> nvps = AdUtils.getAppListParams(context);
			nvps.add(0, new BasicNameValuePair("fun", "applistadget"));
			nvps.add(1, new BasicNameValuePair("publishId", publishId));

			String logInfo = "";
			JSONObject entity = new JSONObject();
			int nvpsize = nvps.size();
			logInfo += nvps.get(0).getName() + "=" + nvps.get(0).getValue();
			// the "fun" entry at index 0 is not put into the JSON body
			for (int i = 1; i < nvpsize; i++) {
				entity.put(nvps.get(i).getName(), nvps.get(i).getValue());
			}
			List<NameValuePair> paramList = new LinkedList<NameValuePair>();
			nvps.clear();
			byte[] content_byte = entity.toString().getBytes();
			paramList.add(new BasicNameValuePair("d", CommonUtils.encryptDes(AdConfig.ENCRYPT_KEY,
					content_byte)));
			paramList.add(new BasicNameValuePair("p",
					Base64.encodeToString(AdUtils.clientKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP)));

			HttpEntity formEntity = new UrlEncodedFormEntity(paramList, HTTP.UTF_8);
			httppost.setEntity(formEntity);
			response = new DefaultHttpClient().execute(httppost);
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(),
						"utf-8");
				list = AdJsonParser.parseAppList(result, "utf-8", "");
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
		return list;
	}

	
	
	/**
	 * 发送激活的心跳包
	 * 
	 * @param context
	 */
	void sendHeartbeat(Context context) {
		// With no network no heartbeat is sent; otherwise the body is built the same way as
		// reportInstall's, with report unit 0.
		if (AdUtils.getNetworkType(context) == -1)
			return;
		HttpPost httppost = null;
		HttpResponse response = null;
		httppost = new HttpPost(AdConfig.HEARTBEAT_URL);
		List<NameValuePair> list = AdUtils.getReportParams(context, "0");
		list.add(0, new BasicNameValuePair("fun", "heartbeat"));
		int size = list.size();
		List<NameValuePair> sendList = new LinkedList<NameValuePair>();
		JSONObject entity = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				entity.put(list.get(i).getName(), list.get(i).getValue());
			} catch (JSONException e) {
			}
		}
		String content = entity.toString();
		list.clear();
		try {
			byte[] content_byte = content.getBytes();
			String crypt = CommonUtils.encryptDes(AdConfig.ENCRYPT_KEY, content_byte);
			sendList.add(new BasicNameValuePair("d", crypt));
			String s =Base64.encodeToString(AdUtils.clientKey.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
			sendList.add(new BasicNameValuePair("p", s));
		} catch (Exception e) {
		}
		try {
			HttpEntity entity2 = new UrlEncodedFormEntity(sendList, HTTP.UTF_8);
			httppost.setEntity(entity2);
			response = new DefaultHttpClient().execute(httppost);
			// Only a 200 reply is parsed; a null result from parseHeartbeat means nothing is done.
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity(),
						"utf-8");
				ConfigValue cf = AdJsonParser.parseHeartbeat(result, "utf-8", "");
				if (cf != null) {
					// A value that is not a number throws NumberFormatException, caught below;
					// values other than 1 do nothing.
					switch (Integer.parseInt(cf.getValue())) {
					// 1: the server asks the client to reload its configuration
					case 1:
						// The reload runs synchronously on this thread, and only five settings are
						// copied; serverVersion, closeable, rewardFlags and sessionId keep their
						// values. The holder's generic fields carry them: depth goes to AD_DEPTH,
						// width to AD_WEIGHT, height to refreshInterval, packageName is parsed as
						// a boolean, and adContent becomes the new key.
						AdConfigHolder configHolder = fetchConfig(context);
						// A failed reload returns null and leaves every setting as it was.
						if (configHolder != null) {
							AdConfig.AD_DEPTH = configHolder.getDepth();
							AdConfig.AD_WEIGHT = configHolder.getWidth();
							AdConfig.refreshInterval = configHolder.getHeight();
							AdConfig.b_PUSHADD_AUTOINSTALL = Boolean
									.parseBoolean(configHolder.getPackageName());
							// The new key applies to every request encrypted after this
							// assignment, including requests from other threads.
							AdConfig.ENCRYPT_KEY = configHolder.getAdContent();
						}
						break;
					}
				}
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}
	}

}
