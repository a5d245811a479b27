package com.example.u8x_ceqiang.constant;

/**
 * Description:  通讯模块使用的常量
 */

public class Const_HandlerWhat_CJ {

    /**
     * 开始采集
     */
    public static final int start_Cj = 0;

    /**
     * 停止采集
     */

    public static final int stop_Cj = 1;

    /**
     * 设置波头
     */
    public static final int SET_HEAD_VALUE = 3;

    /**
     * 设置高压增益序号
     */

    public static final int SET_GAOYA_XUHAO = 4;

    /**
     * 寻找波头
     */

    public static final int FIND_HEAD = 15;
}
