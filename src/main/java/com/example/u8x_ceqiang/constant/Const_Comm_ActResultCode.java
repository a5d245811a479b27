/*
 * Request and result codes for launching activities and reading what they return.
 */
package com.example.u8x_ceqiang.constant;

/**
 * Description: 公共请求码/结果码
 */

public class Const_Comm_ActResultCode {

    /**
     * 蓝牙开启请求码
     */
    public static final int REQUEST_CODE_BLUETOOTH_ON = 0X10;


    /**
     * 设置界面结果
     */
    public static final int SETTING_ACTIVITY_RESULT_CHG_PARA = 0; // 参数设置发生了变化
    /**
     * Result codes 0 and 1 tell a caller whether settings changed.
     */
    public static final int SETTING_ACTIVITY_RESULT_UNCHG_PARA = 1; // 参数没有发生变化
    /**
     * 0x62 (98) is distinct from 0 and 1, so a caller can tell the new-item path from the plain
     * changed and unchanged results.
     */
    public static final int SETTING_ACTIVITY_RESULT_XINJIAN = 0x62; // 参数设置新建功能


    /**
     * openfile
     */
    public static final int OPEN_FILE_ACTIVITY = 100;

    /**
     * 设置界面
     */
    public static final int OPEN_SETTING_ACTIVITY = 101;


    /**
     * 拷贝USB
     */
    public static final int COPYU_REQUEST_CODE = 0x2a;

}
