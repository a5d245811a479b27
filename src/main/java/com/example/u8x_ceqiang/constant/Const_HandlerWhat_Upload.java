/*
 * Handler message what codes for Wi-Fi setup and data upload. Wi-Fi steps use 0 to 6, upload steps
 * use 7 to 11, and view setup uses 50. Every value is distinct, so a single Handler can switch
 * over all of them without ambiguity.
 */
package com.example.u8x_ceqiang.constant;

/**
 * @description：上传所有使用的变量
 */


public class Const_HandlerWhat_Upload {

    //wifi连接
    public static final int WIFI_CONFIG = 0;
    public static final int WIFI_CONNECT = 1;
    public static final int WIFI_SET_CONNECT = 2; //软件设置自己建的wifi
    public static final int WIFI_SET_STOP = 3;
    public static final int WIFI_CONNECT_SUCCESS = 4;
    public static final int WIFI_CONNECT_FAIL = 5;
    /**
     * Success, fail and stop outcomes each have their own code, so a handler can branch on the
     * result.
     */
    public static final int WIFI_CONNECT_STOP = 6;


    //上传
    /**
     * 上传所有数据
     */
    public static final int UPLOAD = 7;
    /**
     * 上传完成
     */
    public static final int UPLOAD_SUCCESS = 8;

    /**
     * 上传失败
     */
    public static final int UPLOAD_FAIL = 9;

    /**
     * 上传暂停
     */
    public static final int UPLOAD_STOP = 10;


    /**
     * 更新上传进度
     */
    public static final int UPLOAD_PROGRESS_UPDATE = 11;

    /**
     * 上传界面设置
     */
    public static final int Upload_SetView = 50;

}
