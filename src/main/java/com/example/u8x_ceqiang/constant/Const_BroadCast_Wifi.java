/*
 * Action strings for Wi-Fi connect and disconnect broadcasts, plus a dialog action.
 */
package com.example.u8x_ceqiang.constant;

public class Const_BroadCast_Wifi {

    /**
     * 连接Wifi标志
     */
    public static final String CONNECT_WIFI = "ceshen.connect.wifi";

    /**
     * 断开连接Wifi标志
     */

    public static final  String DISCONNECT_WIFI = "ceshen.dis.connect.wifi";

    /**
     * Unlike the two final constants above, this one is reassignable.
     */
    public static String ShowWifiCon = "Action.ShowWifiCon";
}
