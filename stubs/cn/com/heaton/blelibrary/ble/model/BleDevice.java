/*
 * Small replacement for the BLE library cn.com.heaton.blelibrary (not served by Maven Central).
 * Only the members the bundled com.ixnovia.hcbluetoothjar library calls; the work is done with
 * android.bluetooth (BluetoothLeScanner, BluetoothGatt).
 */
package cn.com.heaton.blelibrary.ble.model;

import android.bluetooth.BluetoothProfile;

/**
 * 一个 BLE 设备：地址、名称和连接状态（BluetoothProfile.STATE_*）。
 */
public class BleDevice {

    private final String bleAddress;
    private String bleName;
    private volatile int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    public BleDevice(String address, String name) {
        this.bleAddress = address;
        this.bleName = name;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public String getBleName() {
        return bleName;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }
}
