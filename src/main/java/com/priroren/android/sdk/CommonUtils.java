/*
 * Static helpers: great-circle distance between two coordinates, pulling a bitmap out of an
 * ImageView, formatting the current local time, and DES-encrypting bytes into a Base64 string.
 */
package com.priroren.android.sdk;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.Base64;
import android.widget.ImageView;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CommonUtils
{
	// 计算两个坐标点之间的距离
	public static double distance(double latitude1, double longitude1, double latitude2, double longitude2)
	{
		double Lat1=Math.PI*latitude1/180;
		double Lat2=Math.PI*latitude2/180;
		// Earth radius in metres, so the distance comes out in metres.
		double R = 6378137;
		double D;
		// Haversine formula. Longitudes are converted to radians inline here, while the latitudes
		// were converted above.
		D = Math.asin(Math.sqrt(Math.pow(Math.sin((Lat1-Lat2)/2),2)+Math.cos(Lat1)*Math.cos(Lat2)*Math.pow(Math.sin((longitude1-longitude2)*Math.PI/180/2),2)))*2*R;
		// Rounds to four decimal places, so 1234.567891 becomes 1234.5679.
		D=	Math.round(D*10000)/10000.0;
		return D;
	}
	
	// 将ImageView中的Bitmap对象提取出来，如果对象不存在，则返回空值
	static Bitmap getBitmapOf(ImageView view)
	{
		Bitmap ret=null;
		if (view==null)
			return ret;
		Drawable dr=view.getDrawable();
		if (dr==null)
			return ret;
		else
			ret=((BitmapDrawable)dr).getBitmap();
		return ret;
	}
	
	// 返回当前时间
	static String currentTime()
	{
		Time t=new Time();
		t.setToNow();
		int  year=t.year;       //  年
		// Time.month is zero-based, hence the +1.
		int  month=t.month+1;     //  月
		int  day=t.monthDay;       //  日
		int  hour=t.hour;	// 小时
		int  minute=t.minute;	// 分钟
		int  second=t.second;	// 秒
		
		StringBuffer sb = new StringBuffer();
		// Builds zero-padded yyyy-MM-dd HH:mm:ss in local time.
		sb.append(String.format("%04d", year)).append("-");
		sb.append(String.format("%02d", month)).append("-");
		sb.append(String.format("%02d", day)).append(" ");
		sb.append(String.format("%02d", hour)).append(":");
		sb.append(String.format("%02d", minute)).append(":");
		sb.append(String.format("%02d", second));
		return sb.toString();
	}
	
	// DES加密方法 Android用
	static String encryptDes(String key, byte[] value) throws Exception
	{
		  try
		  {
			   // Only the first eight characters of the key are used, both as DES key material and
			   // as the CBC IV. A key shorter than eight characters makes substring throw.
			   DESKeySpec desKeySpec = new DESKeySpec( key.substring(0,8).getBytes());
			   SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			   SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
			   
			   // 采用加密数据块模式，并用PKCS#5的填充方式填充数据块
			   Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			   IvParameterSpec iv = new IvParameterSpec( key.substring(0,8).getBytes());
			   
			   cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			   
			   // Base64.DEFAULT wraps long output into lines and ends it with a newline.
			   return Base64.encodeToString(cipher.doFinal(value), Base64.DEFAULT);
		  }
		  catch (Exception e)
		  {
			   // Any failure is rethrown wrapped in a plain Exception.
			   throw new Exception(e);
		  }
	}
	
}
