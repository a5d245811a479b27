package com.example.u8x_ceqiang.constant;

/**
 * Description:Wifi处理器指令类
 */

public class Const_HandlerWhat_Wifi {

    /**
     * 连接wifi
     */
    public static final int CONNECT_CONFIG_WIFI = 0;

    /**
     * 断开wifi
     */
    public static final int DISCONNECT_CONFIG_WIFI = 1;

    /**
     * 更新wifi状态
     */
    public static final int UPDATE_WIFI_STATUS = 2;

    /**
     * 显示扫描到的wifi
     */
    public static final int SHOW_SCAN_WIFI = 3;

    /**
     * 连接wifi成功
     */
    public static final int CONNECT_CONFIG_WIFI_YES = 4 ;

}
