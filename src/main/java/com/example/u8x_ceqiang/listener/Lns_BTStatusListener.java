/*
 * Callback set for Bluetooth events: adapter state, found devices, link loss, connection state and
 * end of discovery.
 */
package com.example.u8x_ceqiang.listener;

import com.ixnovia.hcbluetoothjar.bean.Bean_BlueToothDev;

public interface Lns_BTStatusListener {
    void btStatus(boolean status);        //是否开启蓝牙
    void btFound(Bean_BlueToothDev device); //发现设备
    void btAclDisconnected();
    void btConnectStatus();           //蓝牙连接状态
    void btDiscoveryFinished();       //扫描完成
}
