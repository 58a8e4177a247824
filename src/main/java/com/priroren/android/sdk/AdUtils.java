package com.priroren.android.sdk;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Static helpers that assemble the name/value lists sent with ad requests and reports. The static
 * fields are shared process-wide state.
 */
class AdUtils {
	public static Context context = null;
	static String pid = "",version="";
	static String deviceId = null,mac=null,imsi = null,networkType=null,sdkVersion=null;
	static String model = null,brand = null,board=null;
	/**
	 * Both sizes start at -256 until something assigns them.
	 */
	static int adWidth = -256,adHeight = -256;
	static String adId = null,adType = null,adKey=null,adSlot = null,adSource=null;
	static String createdTime=null;
	/** The client key that every encrypted request carries, Base64-encoded, as "p". */
	static String clientKey = "";
	/**获得前台定位用户和该点的距离，无定位时返回-100*/
	static double getDistance(final Context context,double lontitude,double latitude){
		LocationManager locationManager  = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
		criteria.setAltitudeRequired(false);//无海拔要求
		criteria.setBearingRequired(false);//无方位要求
		criteria.setCostAllowed(true);//允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
		// Passing true limits the choice to enabled providers. The result is null when location is
		// switched off or no provider fits the criteria.
		String providerName = locationManager.getBestProvider(criteria, true);
		double dSlatitude=0,dSlongitude=0;
		if(providerName == null){
			dSlongitude = 0;
			dSlatitude = 0;
		}else{
			// This reads only the cached fix and starts no new request, so it may be stale, or
			// null if the provider has never produced one.
			Location location = locationManager.getLastKnownLocation(providerName);
			if(location != null){
				dSlongitude = location.getLongitude();
				dSlatitude = location.getLatitude();
			
			}else{
				dSlongitude = 0;
				dSlatitude = 0;
			}
		}
		// A fix lying exactly at 0,0 is treated the same as having no fix and also yields -100.
		// Callers must test for -100 before using the result as a distance.
		if(dSlongitude == 0 && dSlatitude == 0){
			return -100;
		}else{
			// The stored fix goes in latitude first, then the longitude, but this method takes
			// (lontitude, latitude). Keep the swap when editing either signature, or the distance
			// is computed from transposed coordinates.
			return CommonUtils.distance(dSlatitude,dSlongitude,latitude,lontitude);
		}
		
	}
	/**创建基本参数*/
	static List getAdParams(final Context context){
		// Builds the common request parameters. It returns null when getNetworkType reports no
		// usable network.
		List params = new ArrayList();
		// getDeviceId needs the phone-state permission and may return null on devices without
		// telephony.
		params.add(new BasicNameValuePair("deviceid", 
				((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDeviceId()));
		// "3.0" is repeated in every builder. Change all of them together, or requests and reports
		// will disagree.
		params.add(new BasicNameValuePair("adversion","3.0"));
		LocationManager locationManager  = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
		criteria.setAltitudeRequired(false);//无海拔要求
		criteria.setBearingRequired(false);//无方位要求
		criteria.setCostAllowed(true);//允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
		
		String providerName = locationManager.getBestProvider(criteria, true);
		if(providerName == null){
			// When no enabled provider matches, this builder sends a fixed coordinate pair instead
			// of an empty value. The server cannot tell it from a real fix.
			params.add(new BasicNameValuePair("gps", 116.40372935678+","+39.938554329735));
		}else{
			Location location = locationManager.getLastKnownLocation(providerName);
			if(location != null){
				double dSlongitude = location.getLongitude();
				double dSlatitude = location.getLatitude();
				// The value is "longitude,latitude" in that order, using Double's default text
				// form. For example, "12.5,41.9".
				params.add(new BasicNameValuePair("gps", dSlongitude+","+dSlatitude));
			}else{
				params.add(new BasicNameValuePair("gps", 116.40372935678+","+39.938554329735));
				
			}
			
		}
		
		
		params.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		
		// Build.VERSION.SDK is the API level as a string, for example "8".
		params.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("screen",
				""+AdSize.adStyle));
		params.add(new BasicNameValuePair("time", CommonUtils.currentTime()));
		
		params.add(new BasicNameValuePair("width",""+AdSize.screenWidth));
		params.add(new BasicNameValuePair("height",""+AdSize.adHeight));
		
		int nType = getNetworkType(context);
		switch(nType){
		case -1:
			// With no active network the whole builder returns null, not a partial list. Every
			// caller must check for null before sending.
			return null;
		case 1:
			params.add(new BasicNameValuePair("nettype", "1"));
			
			WifiManager wifiManager = null;
			WifiInfo wifiInfo = null;
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			// The Wi-Fi branch reads the MAC address without the null checks used in the mobile
			// branch.
			params.add(new BasicNameValuePair("mac", wifiInfo.getMacAddress()));
			params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSubscriberId()));
			break;
		case 2:
			// With a ready SIM, nettype carries the operator name instead of "2", so the server
			// can see any string here, including an empty one.
			if(((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSimState()==TelephonyManager.SIM_STATE_READY)
			{

				params.add(new BasicNameValuePair("nettype", 
						(((TelephonyManager)context.getSystemService(
								Context.TELEPHONY_SERVICE)).getSimOperatorName())));

			}
			else
			{

				params.add(new BasicNameValuePair("nettype", "2"));

			}
			WifiManager wifiManager2 = null;
			WifiInfo wifiInfo2 = null;
			wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager2==null)
			{
				// When Wi-Fi info is unavailable, mac is sent as the four-letter text "null", not
				// as a missing value.
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo2 = wifiManager2.getConnectionInfo();
				if(wifiInfo2==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo2.getMacAddress()));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
			break;
		default:
			WifiManager wifiManager3 = null;
			WifiInfo wifiInfo3 = null;
			wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager3==null)
			{
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo3 = wifiManager3.getConnectionInfo();
				if(wifiInfo3==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo3.getMacAddress()));
					params.add(new BasicNameValuePair("nettype", "-1"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
		}
		
		return params;
	}
	
	
	/**创建广告播放完的上报参数*/
	static List getReportParams(final Context context,final String playTime){
		// Builds the report sent after an ad finishes playing. playTime is passed through as
		// given, and the result is null with no active network.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("deviceid", 
				((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDeviceId()));
		params.add(new BasicNameValuePair("adversion","3.0"));
		params.add(new BasicNameValuePair("pid", pid));
		// The location, screen and network steps here are copies of those in the other builders. A
		// change to one needs the same change in each.
		LocationManager locationManager  = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
		criteria.setAltitudeRequired(false);//无海拔要求
		criteria.setBearingRequired(false);//无方位要求
		criteria.setCostAllowed(true);//允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
		String providerName = locationManager.getBestProvider(criteria, true);
		if(providerName == null){
			// This builder sends the literal text "null,null" when there is no fix, unlike
			// getAdParams, which falls back to a fixed pair.
			params.add(new BasicNameValuePair("gps", "null,null"));
		}else{
			Location location = locationManager.getLastKnownLocation(providerName);
			if(location != null){
				double dSlongitude = location.getLongitude();
				double dSlatitude = location.getLatitude();
				
				params.add(new BasicNameValuePair("gps", dSlongitude+","+dSlatitude));
			}else{
				params.add(new BasicNameValuePair("gps", "null,null"));
			}
		}
		
		
		params.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		
		params.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		
		int screenType = 0;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		int heightPixel = metrics.heightPixels;
		int widthPixel = metrics.widthPixels;
		/*竖屏的时候*/
		if(widthPixel<heightPixel){
			if(widthPixel < 450){
				screenType = 0;
			}else if(widthPixel>=450 && widthPixel <= 800){
				screenType = 1;
			}else if(widthPixel >800){
				screenType = 2;
			}
		}
		/* 横屏的时候*/
		if(widthPixel > heightPixel){
			if(widthPixel < 450){
				screenType = 3;
			}else if(widthPixel >=450 && widthPixel <=800){
				screenType = 4;
			}else if(widthPixel > 800){
				screenType = 5;
			}
		}
		
		
		params.add(new BasicNameValuePair("screen",
				screenType+""));
		// Play reports carry playTime and omit the "time" field that the request builders add.
		params.add(new BasicNameValuePair("playTime", playTime));
		int nType = getNetworkType(context);
		switch (nType) {
		case -1:
			return null;
		case 1:
			params.add(new BasicNameValuePair("nettype", "1"));
			
			WifiManager wifiManager = null;
			WifiInfo wifiInfo = null;
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			params.add(new BasicNameValuePair("mac", wifiInfo.getMacAddress()));
			params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSubscriberId()));
			break;
		case 2:
			if(((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSimState()==TelephonyManager.SIM_STATE_READY)
			{
				
				params.add(new BasicNameValuePair("nettype", 
						(((TelephonyManager)context.getSystemService(
								Context.TELEPHONY_SERVICE)).getSimOperatorName())));
				
			}
			else
			{
				
				params.add(new BasicNameValuePair("nettype", "2"));
				
			}
			WifiManager wifiManager2 = null;
			WifiInfo wifiInfo2 = null;
			wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager2==null)
			{
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo2 = wifiManager2.getConnectionInfo();
				if(wifiInfo2==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo2.getMacAddress()));
					
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
			break;
		default:
			params.add(new BasicNameValuePair("nettype", "-1"));
			
			WifiManager wifiManager3 = null;
			WifiInfo wifiInfo3 = null;
			wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager3==null)
			{
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo3 = wifiManager3.getConnectionInfo();
				if(wifiInfo3==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo3.getMacAddress()));
					
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
			break;
		}
		
		return params;
	}
	
	/**创建请求时上报的参数*/
	static List getHeadAdParams(final Context context){
		
		List params = new ArrayList();
		// Builds request parameters with the screen type derived from the current display metrics,
		// using 450/800 bands in both orientations.
		params.add(new BasicNameValuePair("deviceid", 
				((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDeviceId()));
		params.add(new BasicNameValuePair("adversion","3.0"));
		LocationManager locationManager  = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
		criteria.setAltitudeRequired(false);//无海拔要求
		criteria.setBearingRequired(false);//无方位要求
		criteria.setCostAllowed(true);//允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
		
		String providerName = locationManager.getBestProvider(criteria, true);
		if(providerName == null){
			params.add(new BasicNameValuePair("gps", 116.40372935678+","+39.938554329735));
		}else{
			Location location = locationManager.getLastKnownLocation(providerName);
			if(location != null){
				double dSlongitude = location.getLongitude();
				double dSlatitude = location.getLatitude();
				
				params.add(new BasicNameValuePair("gps", dSlongitude+","+dSlatitude));
			}else{
				params.add(new BasicNameValuePair("gps", 116.40372935678+","+39.938554329735));
				
			}
			
		}
		
		
		params.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		
		params.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		params.add(new BasicNameValuePair("pid", pid));
		
		int screenType = 0;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		int heightPixel = metrics.heightPixels;
		int widthPixel = metrics.widthPixels;
		/*竖屏的时候*/
		if(widthPixel<heightPixel){
			if(widthPixel < 450){
				screenType = 0;
			}else if(widthPixel>=450 && widthPixel <= 800){
				screenType = 1;
			}else if(widthPixel >800){
				screenType = 2;
			}
		}
		/* 横屏的时候*/
		if(widthPixel > heightPixel){
			if(widthPixel < 450){
				screenType = 3;
			}else if(widthPixel >=450 && widthPixel <=800){
				screenType = 4;
			}else if(widthPixel > 800){
				screenType = 5;
			}
		}
		
		params.add(new BasicNameValuePair("screen",
				screenType+""));
		
		params.add(new BasicNameValuePair("time", CommonUtils.currentTime()));
		
		int nType = getNetworkType(context);
		switch (nType) {
		case -1:
			return null;
		case 1:
			params.add(new BasicNameValuePair("nettype", "1"));
			
			WifiManager wifiManager = null;
			WifiInfo wifiInfo = null;
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			params.add(new BasicNameValuePair("mac", wifiInfo.getMacAddress()));
			params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSubscriberId()));
			break;
		case 2:
			if(((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSimState()==TelephonyManager.SIM_STATE_READY)
			{
				
				params.add(new BasicNameValuePair("nettype", 
						(((TelephonyManager)context.getSystemService(
								Context.TELEPHONY_SERVICE)).getSimOperatorName())));
				
			}
			else
			{
				
				params.add(new BasicNameValuePair("nettype", "2"));
				
			}
			WifiManager wifiManager2 = null;
			WifiInfo wifiInfo2 = null;
			wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager2==null)
			{
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo2 = wifiManager2.getConnectionInfo();
				if(wifiInfo2==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo2.getMacAddress()));
					
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
			break;
		default:
			
			WifiManager wifiManager3 = null;
			WifiInfo wifiInfo3 = null;
			wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager3==null)
			{
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo3 = wifiManager3.getConnectionInfo();
				if(wifiInfo3==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo3.getMacAddress()));
					params.add(new BasicNameValuePair("nettype", "-1"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
			break;
		}
		
		
		return params;
	}
	
	/**创建请求时上报的参数，横屏按600/800划分*/
	static List getVideoAdParams(final Context context){
		
		// Same as getHeadAdParams except for the landscape width bands.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("deviceid", 
				((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDeviceId()));
		params.add(new BasicNameValuePair("adversion","3.0"));
		LocationManager locationManager  = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
		criteria.setAltitudeRequired(false);//无海拔要求
		criteria.setBearingRequired(false);//无方位要求
		criteria.setCostAllowed(true);//允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
		
		String providerName = locationManager.getBestProvider(criteria, true);
		if(providerName == null){
			params.add(new BasicNameValuePair("gps", 116.40372935678+","+39.938554329735));
		}else{
			Location location = locationManager.getLastKnownLocation(providerName);
			if(location != null){
				double dSlongitude = location.getLongitude();
				double dSlatitude = location.getLatitude();
				
				params.add(new BasicNameValuePair("gps", dSlongitude+","+dSlatitude));
			}else{
				params.add(new BasicNameValuePair("gps", 116.40372935678+","+39.938554329735));
				
			}
			
		}
		
		
		params.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		
		params.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		params.add(new BasicNameValuePair("pid", pid));
		
		int screenType = 0;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		int heightPixel = metrics.heightPixels;
		int widthPixel = metrics.widthPixels;
		/*竖屏的时候*/
		if(widthPixel<heightPixel){
			if(widthPixel < 450){
				screenType = 0;
			}else if(widthPixel>=450 && widthPixel <= 800){
				screenType = 1;
			}else if(widthPixel >800){
				screenType = 2;
			}
		}
		/* 横屏的时候*/
		if(widthPixel > heightPixel){
			// Landscape bands differ from the other builders: below 600 is 3, 600 to 799 is 4, 800
			// and up is 5. For example, 800x480 gives 5 here but 4 in getHeadAdParams.
			if(widthPixel < 600){
				screenType = 3;
			}else if(widthPixel >=600 && widthPixel <800){
				screenType = 4;
			}else if(widthPixel >= 800){
				screenType = 5;
			}
		}
		
		params.add(new BasicNameValuePair("screen",
				screenType+""));
		
		params.add(new BasicNameValuePair("time", CommonUtils.currentTime()));
		
		int nType = getNetworkType(context);
		switch (nType) {
		case -1:
			return null;
		case 1:
			params.add(new BasicNameValuePair("nettype", "1"));
			
			WifiManager wifiManager = null;
			WifiInfo wifiInfo = null;
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			params.add(new BasicNameValuePair("mac", wifiInfo.getMacAddress()));
			params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSubscriberId()));
			break;
		case 2:
			if(((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSimState()==TelephonyManager.SIM_STATE_READY)
			{
				
				params.add(new BasicNameValuePair("nettype", 
						(((TelephonyManager)context.getSystemService(
								Context.TELEPHONY_SERVICE)).getSimOperatorName())));
				
			}
			else
			{
				
				params.add(new BasicNameValuePair("nettype", "2"));
				
			}
			WifiManager wifiManager2 = null;
			WifiInfo wifiInfo2 = null;
			wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager2==null)
			{
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo2 = wifiManager2.getConnectionInfo();
				if(wifiInfo2==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo2.getMacAddress()));
					
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
			break;
		default:
			
			WifiManager wifiManager3 = null;
			WifiInfo wifiInfo3 = null;
			wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager3==null)
			{
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo3 = wifiManager3.getConnectionInfo();
				if(wifiInfo3==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo3.getMacAddress()));
					params.add(new BasicNameValuePair("nettype", "-1"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
			break;
		}
		
		return params;
	}
	/**创建请求时上报的参数，无定位时gps为null*/
	static List getWaitingAdParams(final Context context){
		
		// Same as getVideoAdParams, but with no fix it sends "null,null" instead of the fixed
		// coordinate pair.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("deviceid", 
				((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDeviceId()));
		params.add(new BasicNameValuePair("adversion","3.0"));
		LocationManager locationManager  = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
		criteria.setAltitudeRequired(false);//无海拔要求
		criteria.setBearingRequired(false);//无方位要求
		criteria.setCostAllowed(true);//允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
		
		String providerName = locationManager.getBestProvider(criteria, true);
		if(providerName == null){
			params.add(new BasicNameValuePair("gps", "null,null"));
		}else{
			Location location = locationManager.getLastKnownLocation(providerName);
			if(location != null){
				double dSlongitude = location.getLongitude();
				double dSlatitude = location.getLatitude();
				
				params.add(new BasicNameValuePair("gps", dSlongitude+","+dSlatitude));
			}else{
				params.add(new BasicNameValuePair("gps", "null,null"));
				
			}
			
		}
		
		
		params.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		
		params.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		params.add(new BasicNameValuePair("pid", pid));
		
		int screenType = 0;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		int heightPixel = metrics.heightPixels;
		int widthPixel = metrics.widthPixels;
		/*竖屏的时候*/
		if(widthPixel<heightPixel){
			if(widthPixel < 450){
				screenType = 0;
			}else if(widthPixel>=450 && widthPixel <= 800){
				screenType = 1;
			}else if(widthPixel >800){
				screenType = 2;
			}
		}
		/* 横屏的时候*/
		if(widthPixel > heightPixel){
			if(widthPixel < 600){
				screenType = 3;
			}else if(widthPixel >=600 && widthPixel <800){
				screenType = 4;
			}else if(widthPixel >= 800){
				screenType = 5;
			}
		}
		
		params.add(new BasicNameValuePair("screen",
				screenType+""));
		
		params.add(new BasicNameValuePair("time", CommonUtils.currentTime()));
		
		int nType = getNetworkType(context);
		switch (nType) {
		case -1:
			return null;
		case 1:
			params.add(new BasicNameValuePair("nettype", "1"));
			
			WifiManager wifiManager = null;
			WifiInfo wifiInfo = null;
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			params.add(new BasicNameValuePair("mac", wifiInfo.getMacAddress()));
			params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSubscriberId()));
			break;
		case 2:
			if(((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSimState()==TelephonyManager.SIM_STATE_READY)
			{
				
				params.add(new BasicNameValuePair("nettype", 
						(((TelephonyManager)context.getSystemService(
								Context.TELEPHONY_SERVICE)).getSimOperatorName())));
				
			}
			else
			{
				
				params.add(new BasicNameValuePair("nettype", "2"));
				
			}
			WifiManager wifiManager2 = null;
			WifiInfo wifiInfo2 = null;
			wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager2==null)
			{
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo2 = wifiManager2.getConnectionInfo();
				if(wifiInfo2==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo2.getMacAddress()));
					
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
			break;
		default:
			
			WifiManager wifiManager3 = null;
			WifiInfo wifiInfo3 = null;
			wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager3==null)
			{
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo3 = wifiManager3.getConnectionInfo();
				if(wifiInfo3==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo3.getMacAddress()));
					params.add(new BasicNameValuePair("nettype", "-1"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
			break;
		}
		
		
		return params;
	}
	
	
	/**创建请求时上报的参数，屏幕类型取自已保存的值*/
	static List getAppListParams(final Context context){
		
		// Like getWaitingAdParams, but the screen type comes from AdSize.adStyle.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("deviceid", 
				((TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE)).getDeviceId()));
		params.add(new BasicNameValuePair("adversion","3.0"));
		LocationManager locationManager  = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);//高精度
		criteria.setAltitudeRequired(false);//无海拔要求
		criteria.setBearingRequired(false);//无方位要求
		criteria.setCostAllowed(true);//允许产生资费
		criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗
		
		String providerName = locationManager.getBestProvider(criteria, true);
		if(providerName == null){
			params.add(new BasicNameValuePair("gps", "null,null"));
		}else{
			Location location = locationManager.getLastKnownLocation(providerName);
			if(location != null){
				double dSlongitude = location.getLongitude();
				double dSlatitude = location.getLatitude();
				
				params.add(new BasicNameValuePair("gps", dSlongitude+","+dSlatitude));
			}else{
				params.add(new BasicNameValuePair("gps", "null,null"));
				
			}
			
		}
		
		
		params.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		
		params.add(new BasicNameValuePair("sysversion", android.os.Build.VERSION.SDK));
		params.add(new BasicNameValuePair("pid", pid));
		
		
		context.getResources().getDisplayMetrics();
		
		
		// The screen type is read from AdSize.adStyle instead of being recomputed from the display
		// metrics fetched above.
		params.add(new BasicNameValuePair("screen",
				AdSize.adStyle+""));
		
		params.add(new BasicNameValuePair("time", CommonUtils.currentTime()));
		
		int nType = getNetworkType(context);
		switch (nType) {
		case -1:
			return null;
		case 1:
			params.add(new BasicNameValuePair("nettype", "1"));
			
			WifiManager wifiManager = null;
			WifiInfo wifiInfo = null;
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			params.add(new BasicNameValuePair("mac", wifiInfo.getMacAddress()));
			params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSubscriberId()));
			break;
		case 2:
			if(((TelephonyManager)context.getSystemService(
					Context.TELEPHONY_SERVICE)).getSimState()==TelephonyManager.SIM_STATE_READY)
			{
				
				params.add(new BasicNameValuePair("nettype", 
						(((TelephonyManager)context.getSystemService(
								Context.TELEPHONY_SERVICE)).getSimOperatorName())));
				
			}
			else
			{
				
				params.add(new BasicNameValuePair("nettype", "2"));
				
			}
			WifiManager wifiManager2 = null;
			WifiInfo wifiInfo2 = null;
			wifiManager2 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager2==null)
			{
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo2 = wifiManager2.getConnectionInfo();
				if(wifiInfo2==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo2.getMacAddress()));
					
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
			break;
		default:
			
			WifiManager wifiManager3 = null;
			WifiInfo wifiInfo3 = null;
			wifiManager3 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifiManager3==null)
			{
				params.add(new BasicNameValuePair("mac", "null"));
				params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
						Context.TELEPHONY_SERVICE)).getSubscriberId()));
			}
			else
			{
				wifiInfo3 = wifiManager3.getConnectionInfo();
				if(wifiInfo3==null)
				{
					params.add(new BasicNameValuePair("mac", "null"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
				else
				{
					params.add(new BasicNameValuePair("mac", wifiInfo3.getMacAddress()));
					params.add(new BasicNameValuePair("nettype", "-1"));
					params.add(new BasicNameValuePair("imsi", ((TelephonyManager)context.getSystemService(
							Context.TELEPHONY_SERVICE)).getSubscriberId()));
				}
			}
			break;
		}
				
		return params;
	}
	
	
	/**获取网络类型*/
	static int getNetworkType(final Context context){
		
		// -1 is the "no usable network" value that every builder checks for.
		int nType = -1;
		ConnectivityManager connMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// getActiveNetworkInfo is null when nothing is connected, which leaves nType at -1.
		NetworkInfo netInfo = connMan.getActiveNetworkInfo();
		if (netInfo != null) {
			// Only Wi-Fi (1) and mobile (2) are mapped. Any other active type, and no active
			// network at all, both leave -1, and the builders treat -1 as "do not build".
			switch (netInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
					nType = 1;
				break;
			case ConnectivityManager.TYPE_MOBILE:
					nType = 2;
				break;
			}
		}
		return nType;
		
	}
	
	/** Whether there is a usable network. */
	static boolean isNetworkAvailable(final Context context){
		return getNetworkType(context) != -1;
	}
	
	/**运行在真机上时返回true，检测到模拟器时返回false*/
	static boolean shouldShowAd(final Context context){
		
		// All three build fields must match for this first test to flag an emulator.
		if ("unknown".equals(android.os.Build.BOARD)
				&& "generic".equals(android.os.Build.DEVICE)
				&& "generic".equals(android.os.Build.BRAND)) {
			// false here means the device looks like an emulator. The method returns true only
			// after every check passes.
			return false;
		}
		
		if (android.os.Build.MODEL == null)
            return false;
		// The model is trimmed and lowercased before comparison, so "SDK " and "sdk" both match.
		String model = android.os.Build.MODEL.trim().toLowerCase();
		if (model.equals("sdk"))
            return false;		// emulator
		if (model.equals("google_sdk"))
            return false;		// emulator
		TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
		// A device with no telephony service, or one that reports no device ID, is classed as an
		// emulator too, so tablets without a modem can return false.
		if(tm == null) return false;
		if(tm.getDeviceId() == null) return false;
		// the emulator's default IMEI is 0's
		if(tm.getDeviceId().equals("000000000000000"))
            return false;
		return true;
		
	}
	
}
