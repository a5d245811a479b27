/*
 * Shared constants: a table of app entries with index, display name and short code, device type
 * codes, two string keys, and a lazily created instance.
 */
package com.ixnovia.hcbluetoothjar.constant;

public class Const_Para {

	/**
	 * all apps array
	 */
	public final static String[][] APPS_INFO = {{ "0", "低应变", "DT" },
			{"1", "回弹测强", "HT" }};

	public final static String GY91 = "GY91";
	public final static String GY81 = "GY81";
	public final static String LB_DEVTYPE_91 = "HD91";
	public final static String LB_DEVTYPE_851 = "HD851";
	public static final String MD60 = "MD";
	public static final String D10S = "HCD10S";
	
	public static final String BLECONNECTED="bleConnected";
	public static final String BLETOOTH="bleTooth";

    // 全局实例化对象
	private static Const_Para mInstance = null;

	/**
	 * @Description：获取对象
	 */
	public static Const_Para getInstance() {
		// Created on the first call and returned unchanged on every later call.
		if (mInstance == null) {
			mInstance = new Const_Para();
		}

		return mInstance;
	}

}
