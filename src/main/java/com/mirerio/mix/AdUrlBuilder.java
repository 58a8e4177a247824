/*
 * Builds the plain-HTTP GET URLs the SDK sends to Const.HOST: ad fetches, open-ad requests, user
 * info, activity stats, failure stats and win-pm lookups. Each method reads device and app details
 * from MixManager's static getters at call time, so repeated calls can give different URLs as
 * network or screen state changes. init stores spid and the channel id in static fields that every
 * builder reads, so it has to run first. Text values are URL-encoded; numeric getters are appended
 * as returned.
 */
package com.mirerio.mix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.net.URLEncoder;

final class AdUrlBuilder {
	/**
	 * Set only by init; every builder encodes it, and it stays null until init has run.
	 */
	private static String spid;
	/**
	 * Sent as channel_id in every URL; stays "10000" unless init finds a nonzero mixChannel
	 * meta-data integer.
	 */
	private static String channelId = "10000";

	/**
	 * Builds the get_ad.php request for placement _pm with wifi state, screen size and SD status,
	 * and logs the full URL at debug level before returning it.
	 */
	protected static String buildGetAdUrl(String _pm) {
		// Read once per call: "1" when MixManager reports Wi-Fi, otherwise "0".
		final String wifi = (MixManager.isWifi()) ? "1" : "0";
		StringBuilder propsBuilder;
		propsBuilder = new StringBuilder();
		String host = Const.HOST;
		// Where replaceAll follows URLEncoder, every '+' that stood for a space becomes %20. For
		// example, a model "Nexus 5" encodes to "Nexus+5" and ends as "Nexus%205". A literal '+'
		// in the input is already %2B, so it is left alone.
		propsBuilder.append("http://").append(host)
				.append("/get_ad.php?")
				.append("&spid="
						+ URLEncoder.encode(spid).replace("\\+", "%20"))
				.append("&client=2&gh_ver=1.3.4")
				.append("&app_pkg="
						+ URLEncoder.encode(MixManager.getAppPackage())
								.replaceAll("\\+", "%20"))
				.append("&app_ver="
						+ URLEncoder.encode(MixManager.getAppVersion())
								.replaceAll("\\+", "%20"))
				.append("&uuid="
						+ URLEncoder.encode(MixManager.getUuid())
								.replaceAll("\\+", "%20"))
				.append("&deviceId="
						+ URLEncoder.encode(MixManager.getDeviceId())
								.replaceAll("\\+", "%20"))
				.append("&SSN="
						+ URLEncoder.encode(MixManager.getSsn())
								.replaceAll("\\+", "%20"))
				.append("&AndroidId="
						+ URLEncoder.encode(MixManager.getAndroidId())
								.replaceAll("\\+", "%20"))
				.append("&pmodel="
						+ URLEncoder.encode(android.os.Build.MODEL)
								.replaceAll("\\+", "%20"))
				.append("&pm="
						+ URLEncoder.encode(_pm).replaceAll("\\+",
								"%20"))
				.append("&wifi=" + wifi)
				.append("&wpoint=" + MixManager.getWpoint())
				.append("&hpoint=" + MixManager.getHpoint())
				.append("&channel_id=" + channelId)
				.append("&width=" + MixManager.getWidth())
				.append("&height=" + MixManager.getHeight())
				.append("&os_lang="
						+ URLEncoder.encode(MixManager.getOsLanguage())
								.replaceAll("\\+", "%20"))
				.append("&os_ver="
						+ URLEncoder.encode(
								android.os.Build.VERSION.RELEASE)
								.replaceAll("\\+", "%20"))
				.append("&SD=" + MixManager.getSdStatus());
		// Only this builder and buildOpenAdUrlWithHeader log their URL.
		AdLog.debug(propsBuilder.toString());
		return propsBuilder.toString();
	}

	/**
	 * Builds the userinfo.php request of type stats_all_app_list. Unlike the ad builders it sends
	 * InitialInfo.getInitial() and leaves out pm and SD status.
	 */
	protected static String buildUserInfoUrl() {
		String wifi = MixManager.isWifi() ? "1" : "0";
		StringBuilder sb = new StringBuilder();
		String host = Const.HOST;
		sb.append("http://")
				.append(host)
				.append("/userinfo.php?")
				.append("type=stats_all_app_list&client=2")
				.append("&gh_ver=1.3.4")
				.append("&uuid="
						+ URLEncoder.encode(MixManager.getUuid())
								.replaceAll("\\+", "%20"))
				.append("&deviceId="
						+ URLEncoder.encode(MixManager.getDeviceId())
								.replaceAll("\\+", "%20"))
				.append("&SSN="
						+ URLEncoder.encode(MixManager.getSsn()).replaceAll(
								"\\+", "%20"))
				.append("&AndroidId="
						+ URLEncoder.encode(MixManager.getAndroidId())
								.replaceAll("\\+", "%20"))
				.append("&app_pkg="
						+ URLEncoder.encode(MixManager.getAppPackage())
								.replaceAll("\\+", "%20"))
				.append("&app_ver="
						+ URLEncoder.encode(MixManager.getAppVersion())
								.replaceAll("\\+", "%20"))
				.append("&spid="
						+ URLEncoder.encode(AdUrlBuilder.spid).replace("\\+",
								"%20"))
				.append("&width=" + MixManager.getWidth())
				.append("&height=" + MixManager.getHeight())
				.append("&os_lang="
						+ URLEncoder.encode(MixManager.getOsLanguage())
								.replaceAll("\\+", "%20"))
				.append("&os_ver="
						+ URLEncoder.encode(
								android.os.Build.VERSION.RELEASE)
								.replaceAll("\\+", "%20"))
				.append("&pmodel="
						+ URLEncoder.encode(android.os.Build.MODEL)
								.replaceAll("\\+", "%20"))
				.append("&wifi=" + wifi)
				.append("&initial=" + InitialInfo.getInitial())
				.append("&channel_id=" + channelId)
				.append("&wpoint=" + MixManager.getWpoint())
				.append("&hpoint=" + MixManager.getHpoint());
		return sb.toString();
	}

	/**
	 * Builds a get_open_ad.php request for _pm that always carries header_only=1, plus the ad's
	 * adId as oid and actId as activity_id. adInfo is dereferenced unconditionally, so it must not
	 * be null.
	 */
	protected static String buildOpenAdUrl(String _pm, AdInfo adInfo) {
		final String wifi = MixManager.isWifi() ? "1" : "0";

		StringBuilder sb = new StringBuilder();
		String host = Const.HOST;
		sb.append("http://").append(host).append("/get_open_ad.php?")
				.append("spid=" + URLEncoder.encode(spid).replace("\\+", "%20"))
				.append("&client=2&gh_ver=1.3.4")
				.append("&app_pkg=" + URLEncoder.encode(MixManager.getAppPackage())
						.replaceAll("\\+", "%20"))
				.append("&app_ver=" + URLEncoder.encode(MixManager.getAppVersion())
						.replaceAll("\\+", "%20"))
				.append("&uuid=" + URLEncoder.encode(MixManager.getUuid())
						.replaceAll("\\+", "%20"))
				.append("&deviceId=" + URLEncoder.encode(MixManager.getDeviceId())
						.replaceAll("\\+", "%20"))
				.append("&SSN=" + URLEncoder.encode(MixManager.getSsn())
						.replaceAll("\\+", "%20"))
				.append("&AndroidId=" + URLEncoder.encode(MixManager.getAndroidId())
						.replaceAll("\\+", "%20"))
				.append("&pmodel="
						+ URLEncoder.encode(android.os.Build.MODEL).replaceAll(
								"\\+", "%20")).append("&wpoint=" + MixManager.getWpoint())
				.append("&hpoint=" + MixManager.getHpoint())
				.append("&pm=" + URLEncoder.encode(_pm).replaceAll("\\+", "%20"))
				.append("&oid=" + adInfo.adId)
				.append("&activity_id=" + adInfo.actId)
				.append("&header_only=1").append("&wifi=" + wifi)
				.append("&channel_id=" + channelId)
				.append("&width=" + MixManager.getWidth()).append("&height=" + MixManager.getHeight())
				.append("&os_lang=" + URLEncoder.encode(MixManager.getOsLanguage())
						.replaceAll("\\+", "%20"))
				.append("&os_ver="
						+ URLEncoder.encode(android.os.Build.VERSION.RELEASE)
								.replaceAll("\\+", "%20"))
				.append("&SD=" + MixManager.getSdStatus());
		return sb.toString();
	}

	/**
	 * Open-ad variant whose tail depends on isHeader. When it is true, header_only=1 is added and
	 * no ad ids are sent. When it is false, oid and activity_id are added only if adInfo is
	 * non-null. For example, (false, pm, null) yields neither the ids nor header_only.
	 */
	protected static String buildOpenAdUrlWithHeader(boolean isHeader,
			String _pm, AdInfo adInfo) {
		String wifi = MixManager.isWifi() ? "1" : "0";

		StringBuilder sb = new StringBuilder();
		sb.append("http://").append(Const.HOST).append("/get_open_ad.php?")
				.append("spid=" + URLEncoder.encode(spid).replace("\\+", "%20"))
				.append("&client=2&gh_ver=1.3.4")
				.append("&app_pkg=" + URLEncoder.encode(MixManager.getAppPackage())
						.replaceAll("\\+", "%20"))
				.append("&app_ver=" + URLEncoder.encode(MixManager.getAppVersion())
						.replaceAll("\\+", "%20"))
				.append("&uuid=" + URLEncoder.encode(MixManager.getUuid())
						.replaceAll("\\+", "%20"))
				.append("&deviceId=" + URLEncoder.encode(MixManager.getDeviceId())
						.replaceAll("\\+", "%20"))
				.append("&SSN=" + URLEncoder.encode(MixManager.getSsn())
						.replaceAll("\\+", "%20"))
				.append("&AndroidId=" + URLEncoder.encode(MixManager.getAndroidId())
						.replaceAll("\\+", "%20"))
				.append("&pmodel=" + URLEncoder
						.encode(android.os.Build.MODEL).replaceAll("\\+", "%20"))
				.append("&wpoint=" + MixManager.getWpoint()).append("&hpoint=" + MixManager.getHpoint())
				.append("&pm=" + URLEncoder.encode(_pm).replaceAll("\\+", "%20"))
				.append("&width=" + MixManager.getWidth()).append("&height=" + MixManager.getHeight())
				.append("&os_lang=" + URLEncoder.encode(MixManager.getOsLanguage())
						.replaceAll("\\+", "%20"))
				.append("&os_ver="
						+ URLEncoder.encode(android.os.Build.VERSION.RELEASE)
								.replaceAll("\\+", "%20"));
		// Header-only requests skip the ad ids, so they work without an AdInfo.
		if (!isHeader && adInfo != null) {
			sb.append("&oid=" + adInfo.adId).append(
					"&activity_id=" + adInfo.actId);
		}
		// The empty string keeps the chain going when isHeader is false. wifi, channel_id and SD
		// always come last.
		sb.append(isHeader ? "&header_only=1" : "")
				.append("&wifi=" + wifi).append("&channel_id=" + channelId)
				.append("&SD=" + MixManager.getSdStatus());
		AdLog.debug(sb.toString());
		return sb.toString();
	}

	/**
	 * Builds the stats_app_activity.php request. It sends no pm, but inserts whatever
	 * MixManager.appendExtraParams wrote, followed by InitialInfo.getInitial().
	 */
	protected static String buildStatsActivityUrl() {
		String wifi = MixManager.isWifi() ? "1" : "0";
		// filled by the manager with extra query parameters
		StringBuilder extraParams = new StringBuilder();
		// The second builder exists only for this call and is never read afterwards. extraParams
		// goes straight after the wifi value, so each parameter in it needs its own leading '&' to
		// stay separate.
		MixManager.appendExtraParams(extraParams, new StringBuilder());
		StringBuilder sb = new StringBuilder();
		String host = Const.HOST;
		sb.append("http://")
				.append(host)
				.append("/stats_app_activity.php?")
				.append("client=2&gh_ver=1.3.4")
				.append("&app_pkg="
						+ URLEncoder.encode(MixManager.getAppPackage())
								.replaceAll("\\+", "%20"))
				.append("&app_ver="
						+ URLEncoder.encode(MixManager.getAppVersion())
								.replaceAll("\\+", "%20"))
				.append("&uuid="
						+ URLEncoder.encode(MixManager.getUuid())
								.replaceAll("\\+", "%20"))
				.append("&deviceId="
						+ URLEncoder.encode(MixManager.getDeviceId())
								.replaceAll("\\+", "%20"))
				.append("&SSN="
						+ URLEncoder.encode(MixManager.getSsn())
								.replaceAll("\\+", "%20"))
				.append("&AndroidId="
						+ URLEncoder.encode(MixManager.getAndroidId())
								.replaceAll("\\+", "%20"))
				.append("&pmodel="
						+ URLEncoder.encode(android.os.Build.MODEL)
								.replaceAll("\\+", "%20"))
				.append("&spid="
						+ URLEncoder.encode(AdUrlBuilder.spid).replace("\\+",
								"%20"))
				.append("&wifi=" + wifi).append(extraParams.toString())
				.append("&initial=" + InitialInfo.getInitial())
				.append("&channel_id=" + channelId)
				.append("&wpoint=" + MixManager.getWpoint())
				.append("&hpoint=" + MixManager.getHpoint())
				.append("&width=" + MixManager.getWidth())
				.append("&height=" + MixManager.getHeight())
				.append("&os_lang="
						+ URLEncoder.encode(MixManager.getOsLanguage())
								.replaceAll("\\+", "%20"))
				.append("&os_ver="
						+ URLEncoder.encode(
								android.os.Build.VERSION.RELEASE)
								.replaceAll("\\+", "%20"));

		return sb.toString();
	}

	/**
	 * Builds the stats_fail.php report for _pm with the ad's adId, actId and errorNum. adInfo must
	 * not be null. _type is appended as given, without encoding, so it must already be URL-safe.
	 */
	protected static String buildStatsFailUrl(String _pm, AdInfo adInfo,
			String _type) {
		String wifi = MixManager.isWifi() ? "1" : "0";
		StringBuilder sb = new StringBuilder();
		// Several keys, such as aid, pid, show_type and like_test, are always sent with empty
		// values, and header_only is fixed at 1.
		sb.append("http://").append(Const.HOST).append("/stats_fail.php?")
				.append("spid=" + URLEncoder.encode(spid).replace("\\+", "%20"))
				.append("&client=2")
				.append("&pm=" + URLEncoder.encode(_pm).replaceAll("\\+", "%20"))
				.append("&aid=&pid=&ptype=&o_aid=&act_type=")
				.append("&oid=" + adInfo.adId)
				.append("&activity_id=" + adInfo.actId)
				.append("&gh_ver=1.3.4")
				.append("&app_pkg=" + URLEncoder.encode(MixManager.getAppPackage())
						.replaceAll("\\+", "%20"))
				.append("&app_ver=" + URLEncoder.encode(MixManager.getAppVersion())
						.replaceAll("\\+", "%20"))
				.append("&uuid=" + URLEncoder.encode(MixManager.getUuid())
						.replaceAll("\\+", "%20"))
				.append("&deviceId=" + URLEncoder.encode(MixManager.getDeviceId())
						.replaceAll("\\+", "%20"))
				.append("&SSN=" + URLEncoder.encode(MixManager.getSsn())
						.replaceAll("\\+", "%20"))
				.append("&AndroidId=" + URLEncoder.encode(MixManager.getAndroidId())
						.replaceAll("\\+", "%20"))
				.append("&pmodel=" + URLEncoder.encode(android.os.Build.MODEL)
						.replaceAll("\\+", "%20")).append("&wpoint=" + MixManager.getWpoint())
				.append("&hpoint=" + MixManager.getHpoint()).append("&width=" + MixManager.getWidth())
				.append("&height=" + MixManager.getHeight())
				.append("&os_lang=" + URLEncoder.encode(MixManager.getOsLanguage())
						.replaceAll("\\+", "%20"))
				.append("&os_ver="
						+ URLEncoder.encode(android.os.Build.VERSION.RELEASE)
								.replaceAll("\\+", "%20"))
				.append("&show_type=&header_only=1").append("&wifi=" + wifi)
				.append("&channel_id=" + channelId)
				.append("&like_test=&cd_test=&more_test=")
				.append("&G-ErrorNum=" + adInfo.errorNum)
				.append("&type=" + _type);
		return sb.toString();
	}

	/**
	 * Builds the get_win_pm.php request with only identity, app, model, channel and wifi fields.
	 * It has no placement, screen size or OS details.
	 */
	protected static String buildWinPmUrl() {
		final String wifi = (MixManager.isWifi()) ? "1" : "0";
		StringBuilder sb = new StringBuilder();
		String host = Const.HOST;
		sb.append("http://").append(host).append("/get_win_pm.php?")
				.append("client=2")
				.append("&spid="
						+ URLEncoder.encode(spid).replace("\\+", "%20"))
				.append("&gh_ver=1.3.4")
				.append("&app_pkg="
						+ URLEncoder.encode(MixManager.getAppPackage())
								.replaceAll("\\+", "%20"))
				.append("&app_ver="
						+ URLEncoder.encode(MixManager.getAppVersion())
								.replaceAll("\\+", "%20"))
				.append("&uuid="
						+ URLEncoder.encode(MixManager.getUuid())
								.replaceAll("\\+", "%20"))
				.append("&deviceId="
						+ URLEncoder.encode(MixManager.getDeviceId())
								.replaceAll("\\+", "%20"))
				.append("&SSN="
						+ URLEncoder.encode(MixManager.getSsn())
								.replaceAll("\\+", "%20"))
				.append("&AndroidId="
						+ URLEncoder.encode(MixManager.getAndroidId())
								.replaceAll("\\+", "%20"))
				.append("&pmodel="
						+ URLEncoder.encode(android.os.Build.MODEL)
								.replaceAll("\\+", "%20"))
				.append("&channel_id=" + channelId)
				.append("&wifi=" + wifi);
		return sb.toString();
	}

	/**
	 * Stores spid before the try, so it is set even if the meta-data lookup fails. It then reads
	 * the application's meta-data to choose the channel.
	 */
	protected static void init(Context context, String spid) {
		AdUrlBuilder.spid = spid;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Missing meta-data, an absent key or a value of 0 all leave channelId unchanged; for
			// example, mixChannel 25 makes channelId "25".
			int value = 0;
			if (ai.metaData != null && ai.metaData.containsKey("mixChannel")) {
				value = ai.metaData.getInt("mixChannel");
			}
			if (value != 0) {
				AdUrlBuilder.channelId = String.valueOf(value);
			}
		} catch (Exception e) {
			AdLog.error("Get MIX channel error");
		}
	}
}
