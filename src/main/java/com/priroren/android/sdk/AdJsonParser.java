/*
 * Turns server response text into ad model objects. Every method expects an envelope with status,
 * msg and data keys and reads each field with getString or getInt. A missing key therefore throws
 * JSONException, and a non-numeric lbs_status, latitude, longitude, cycletime or heartbeattime
 * throws NumberFormatException from the parse call. The envelope status is copied onto the result,
 * while msg is read only, so a missing msg still fails the parse. parseAd alone also touches
 * shared state, falling back to the cached ads in AdManager.adInfos when data is almost empty.
 */
package com.priroren.android.sdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析器
 *
 */
class AdJsonParser {

	/**
	 * 提取投放广告
	 * @param responseText String
	 * @param adType1 String
	 * @param adType2 String
	 * @return BannerAdInfo
	 */
	static BannerAdInfo parseAd(final String responseText,
			final String adType1, final String adType2) throws JSONException {
		BannerAdInfo result = null;
		JSONObject json = new JSONObject(responseText);
		String status = json.getString("status");
		String msg = json.getString("msg");
		JSONObject data = json.getJSONObject("data");
		// Any data object whose JSON text is under 20 characters, such as {} with 2, takes the
		// fallback branch instead of being parsed.
		if (data.toString().length() < 20) {
			int count = AdManager.adInfos.size();
			if (count > 0) {
				// Math.random() is in [0, 1), so the index is in 0..count-1. With 4 cached ads and
				// 0.6 the index is (int) 2.4 = 2. With no cached ads, result stays null.
				int index = (int) ((double) count * Math.random());
				// Flags the chosen cached ad itself with adEnabled false; that same shared object
				// is then returned, not a copy.
				AdManager.adInfos.get(index).adEnabled = false;
				BannerAdInfo adInfo = AdManager.adInfos.get(index);
				result = adInfo;
			}
		} else {
			// Keys go onto differently named setters: name to adImageUrl, url to adClickUrl,
			// cms_id to adId, activity_id to adKind and target_url to adPreviewUrl.
			BannerAdInfo ai3 = new BannerAdInfo();
			ai3.setAdImageUrl(data.getString("name"));
			ai3.setAdClickUrl(data.getString("url"));
			ai3.setType(data.getString("type"));
			ai3.setCpx(data.getString("cpx"));
			ai3.setAdId(data.getString("cms_id"));
			ai3.setAdKind(data.getString("activity_id"));
			ai3.setActionType(data.getString("action_type"));
			ai3.setExpireTime(data.getString("expire_time"));
			ai3.setAdPreviewUrl(data.getString("target_url"));
			ai3.setDetailUrl(data.getString("detail_url"));
			ai3.setTitle(data.getString("title"));
			ai3.setBody(data.getString("body"));
			ai3.setLbsStatus(Integer.parseInt(data.getString("lbs_status")));
			ai3.setLatitude(Double.parseDouble(data.getString("latitude")));
			ai3.setLongitude(Double.parseDouble(data.getString("longitude")));
			// status comes from the envelope, not from data.
			ai3.setStatus(status);
			result = ai3;
		}
		return result;
	}
	
	/**
	 * @param responseText String
	 * @param adType1 String
	 * @param adType2 String
	 * @return AdInfo
	 */
	static AdInfo parseHeadAd(final String responseText,
			final String adType1, final String adType2) throws JSONException {
		AdInfo result = null;
		JSONObject json = new JSONObject(responseText);
		String status = json.getString("status");
		String msg = json.getString("msg");
		JSONObject data = json.getJSONObject("data");
		// Each key goes to the same-named AdInfo setter; parseVideoAd below fills AdInfo the same
		// way.
		AdInfo ha = new AdInfo();
		ha.setName(data.getString("name"));
		ha.setUrl(data.getString("url"));
		ha.setType(data.getString("type"));
		ha.setCpx(data.getString("cpx"));
		ha.setCmsId(data.getString("cms_id"));
		ha.setActivityId(data.getString("activity_id"));
		ha.setActionType(data.getString("action_type"));
		ha.setExpireTime(data.getString("expire_time"));
		ha.setTargetUrl(data.getString("target_url"));
		ha.setDetailUrl(data.getString("detail_url"));
		ha.setTitle(data.getString("title"));
		ha.setBody(data.getString("body"));
		ha.setLbsStatus(Integer.parseInt(data.getString("lbs_status")));
		ha.setLatitude(Double.parseDouble(data.getString("latitude")));
		ha.setLongitude(Double.parseDouble(data.getString("longitude")));
		ha.setStatus(status);
		result = ha;
		return result;
	}
	
	/**
	 * @param responseText String
	 * @param adType1 String
	 * @param adType2 String
	 * @return WaitingAdInfo
	 */
	static WaitingAdInfo parseWaitingAd(final String responseText,
			final String adType1, final String adType2) throws JSONException {
		WaitingAdInfo result = null;
		JSONObject json = new JSONObject(responseText);
		String status = json.getString("status");
		String msg = json.getString("msg");
		JSONObject data = json.getJSONObject("data");
		
		// Keys are stored under unrelated setter names. For example, name becomes title, url
		// becomes iconUrl, lbs_status becomes status, latitude becomes rate, longitude becomes
		// price, and the envelope status becomes extraInfo. Readers of WaitingAdInfo must use
		// those getters to get these keys back.
		WaitingAdInfo ai2 = new WaitingAdInfo();
		ai2.setTitle(data.getString("name"));
		ai2.setIconUrl(data.getString("url"));
		ai2.setSubtitle(data.getString("type"));
		ai2.setBillingType(data.getString("cpx"));
		ai2.setCmsId(data.getString("cms_id"));
		ai2.setAdId(data.getString("activity_id"));
		ai2.setAppName(data.getString("action_type"));
		ai2.setDisplayName(data.getString("expire_time"));
		ai2.setAdType(data.getString("target_url"));
		ai2.setLandingUrl(data.getString("detail_url"));
		ai2.setSavePath(data.getString("title"));
		ai2.setSourceUrl(data.getString("body"));
		ai2.setStatus(Integer.parseInt(data.getString("lbs_status")));
		ai2.setRate(Double.parseDouble(data.getString("latitude")));
		ai2.setPrice(Double.parseDouble(data.getString("longitude")));
		ai2.setExtraInfo(status);
		result = ai2;
		return result;
	}
	

	static AdInfo parseVideoAd(final String responseText, final String adType1,
			final String adType2) throws JSONException {
		AdInfo result = null;
		JSONObject json = new JSONObject(responseText);
		String status = json.getString("status");
		String msg = json.getString("msg");
		JSONObject data = json.getJSONObject("data");
	
		AdInfo ai = new AdInfo();
		ai.setName(data.getString("name"));
		ai.setUrl(data.getString("url"));
		ai.setType(data.getString("type"));
		ai.setCpx(data.getString("cpx"));
		ai.setCmsId(data.getString("cms_id"));
		ai.setActivityId(data.getString("activity_id"));
		ai.setActionType(data.getString("action_type"));
		ai.setExpireTime(data.getString("expire_time"));
		ai.setTargetUrl(data.getString("target_url"));
		ai.setDetailUrl(data.getString("detail_url"));
		ai.setTitle(data.getString("title"));
		ai.setBody(data.getString("body"));
		ai.setLbsStatus(Integer.parseInt(data.getString("lbs_status")));
		ai.setLatitude(Double.parseDouble(data.getString("latitude")));
		ai.setLongitude(Double.parseDouble(data.getString("longitude")));
		ai.setStatus(status);
		result = ai;
		return result;
	}
	
	/**
	 * 拉取应用列表
	 * @param responseText
	 * @return List
	 * @throws JSONException
	 */
	static List parseAppList(final String responseText,
			final String adType1, final String adType2) throws JSONException {
		List result = null;
		JSONObject json = new JSONObject(responseText);
		String status = json.getString("status");
		String msg = json.getString("msg");
		JSONObject data = json.getJSONObject("data");
		// data must hold an apps array; an empty array yields an empty list, never null.
		JSONArray apps = data.getJSONArray("apps");
		List list = new ArrayList();
		
		for (int i = 0; i < apps.length(); i ++) {
			// Each element needs all twelve keys read below, including head. Unlike the single-ad
			// parsers, it reads no lbs_status or coordinate keys.
			AdData ad = new AdData();
						
			ad.setName(apps.getJSONObject(i).getString("name"));
			ad.setUrl(apps.getJSONObject(i).getString("url"));
			ad.setType(apps.getJSONObject(i).getString("type"));
			ad.setActionType(apps.getJSONObject(i).getString("action_type"));
			ad.setCpx(apps.getJSONObject(i).getString("cpx"));
			ad.setExpireTime(apps.getJSONObject(i).getString("expire_time"));
			ad.setCmsId(apps.getJSONObject(i).getString("cms_id"));
			ad.setActivityId(apps.getJSONObject(i).getString("activity_id"));
			ad.setHead(apps.getJSONObject(i).getString("head"));
			ad.setBody(apps.getJSONObject(i).getString("body"));
			ad.setTargetUrl(apps.getJSONObject(i).getString("target_url"));
			ad.setDetailUrl(apps.getJSONObject(i).getString("detail_url"));
			// Every item gets the same envelope status.
			ad.setStatus(status);
			
			list.add(ad);
		}
		
		result = list;
		return result;
	}
	
	/**
	 * 解析配置
	 * 
	 * @param responseText
	 * @return
	 * @throws JSONException
	 */
	static AdConfigHolder parseConfig(final String responseText,
			final String adType1, final String adType2) throws JSONException {
		AdConfigHolder result = null;
		JSONObject json = new JSONObject(responseText);
		String status = json.getString("status");
		String msg = json.getString("msg");
		JSONObject data = json.getJSONObject("data");
		AdConfigHolder config = new AdConfigHolder();
		
		// Config keys go onto generic setters: push to packageName, cycletime to width,
		// heartbeattime to height, maxdownload to depth, downloadtime to extraValue, key to
		// adContent, webversion to adType and clicktype to clickUrl.
		config.setPackageName(data.getString("push"));
		config.setWidth(Integer.parseInt(data.getString("cycletime")));
		config.setHeight(Integer.parseInt(data.getString("heartbeattime")));
		// maxdownload and downloadtime are read with getInt, which throws JSONException rather
		// than NumberFormatException on a non-numeric value.
		config.setDepth(data.getInt("maxdownload"));
		config.setExtraValue(data.getInt("downloadtime"));
		config.setAdContent(data.getString("key"));
		config.setAdType(data.getString("webversion"));
		// The match is exact and case-sensitive: only the text true enables it, while "True" or
		// "1" gives false.
		config.setCloseable(data.getString("canshow").equals("true") ? true : false);
		config.setClickUrl(data.getString("clicktype"));
		
		result = config;
		return result;
	}
	
	static ConfigValue parseHeartbeat(final String responseText,
			final String adType1, final String adType2) throws JSONException {
		ConfigValue result = null;
		JSONObject json = new JSONObject(responseText);
		String status = json.getString("status");
		String msg = json.getString("msg");
		JSONObject data = json.getJSONObject("data");

		ConfigValue value = new ConfigValue();
		// Reads the msg inside data, not the envelope msg read above.
		value.setValue(data.getString("msg"));
		
		result = value;
		return result;
	}
}
