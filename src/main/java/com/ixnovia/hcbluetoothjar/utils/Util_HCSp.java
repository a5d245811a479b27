/*
 * Reads and writes strings in the one private preferences file named by SP_NAME. Each call fetches
 * the preferences again, so the two methods share only that file.
 */
package com.ixnovia.hcbluetoothjar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 蓝牙库的 SharedPreferences 存取（已连接设备 "名称;地址"、BLE 连接记录 json）。
 */
public class Util_HCSp {

	private static final String SP_NAME = "hc_bluetooth";

	public static void putStringToSp(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// apply() updates the in-memory copy at once and writes to disk later, so a following
		// getSpString already sees the value.
		sp.edit().putString(key, value).apply();
	}

	/**
	 * @return 保存的值，没有保存过时返回 null
	 */
	public static String getSpString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}

}
