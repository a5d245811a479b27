package com.example.net;

/**
 * 时间服务器地址：由调用者在 NetTime.getNetTime 之前设置，没有默认地址
 */
public class Info {
    /**
     * IP stays null and Port stays 0 until a caller assigns them.
     */
    public static String IP;
    public static int Port;
}
