/*
 * Device type for the BLE library, holding only the address and name passed to the base class.
 */
package com.ixnovia.hcbluetoothjar.ble;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

/**
 * 本库使用的 BLE 设备实体，由 BleFactory 以地址和名称创建。
 */
public class BleRssiDevice extends BleDevice {

    public BleRssiDevice(String address, String name) {
        super(address, name);
    }
}
