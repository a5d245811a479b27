/*
 * Integer codes posted on the event bus to report Bluetooth socket and connection state.
 */
package com.example.u8x_ceqiang.constant;

/**
 * Description: EventBus指令
 */

public class Const_EventBus {

    /**
     * 蓝牙接收socket端断开
     */
    public static final int BULETOOTHSOCKETBREAK = 1003;

    /**
     * 蓝牙连接失败
     */
    public static final int BULETOOTHCONNECTFAILED = 1014;
    /**
     * 1016 differs from 1003 and 1014, so one subscriber can switch on all three.
     */
    public static final int BULETOOTHSTATECHANGED = 1016;
}
