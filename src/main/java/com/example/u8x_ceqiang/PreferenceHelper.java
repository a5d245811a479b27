/*
 * Static helpers over two private SharedPreferences files: "theme" holds the chosen theme style
 * id, and "ProInfo" holds the upload Wi-Fi name under "UploadWifi" plus one password per network
 * name, keyed by the name itself. Each setter writes with commit(), which saves synchronously.
 */
package com.example.u8x_ceqiang;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	
	//偏好设置主题
	public static int getTheme(Context context){
		SharedPreferences mdPreferences = context.getSharedPreferences("theme", android.content.Context.MODE_PRIVATE);
		// Without a stored value, the white app theme style id is returned.
		int mode=mdPreferences.getInt("theme", R.style.AppTheme_White);
		return mode;
	}
	public static void setTheme(Context context,int theme){
		SharedPreferences mdPreferences = context.getSharedPreferences("theme", android.content.Context.MODE_PRIVATE);
		mdPreferences.edit().putInt("theme", theme).commit();
	}
	public static String getUploadWifiName(Context context){
		SharedPreferences mdPreferences = context.getSharedPreferences("ProInfo", android.content.Context.MODE_PRIVATE);
		String strWifiName = mdPreferences.getString("UploadWifi", "");
		// A missing entry comes back as an empty string, and surrounding whitespace is trimmed, so
		// "  " reads as "".
		return strWifiName.trim();
	}
	public static void setUploadWifiName(Context context,String strWifiName){
		SharedPreferences mdPreferences = context.getSharedPreferences("ProInfo", android.content.Context.MODE_PRIVATE);
		mdPreferences.edit().putString("UploadWifi", strWifiName).commit();
	}
	public static String getUploadWifiPass(Context context,String strWifiName){
		SharedPreferences mdPreferences = context.getSharedPreferences("ProInfo", android.content.Context.MODE_PRIVATE);
		String strWifiPass = mdPreferences.getString(strWifiName, "");
		return strWifiPass.trim();
	}
	public static void setUploadWifiPass(Context context,String strWifiName,String strWifiPass){
		SharedPreferences mdPreferences = context.getSharedPreferences("ProInfo", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mdPreferences.edit();
		mEditor.putString(strWifiName,strWifiPass).commit();
	}
}
