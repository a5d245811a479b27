package com.ixnovia.hcbluetoothjar.bean;

/**
 * 封装搜索到的蓝牙设备信息
 */
public class Bean_BlueToothDev {

    public String btName; //蓝牙名
    public String brAddr; //蓝牙MAC
    /**
     * Starts at -100 so a device with no reading yet ranks below any measured signal strength when
     * values are compared.
     */
    public int riss = -100; //信号强度
}
