/*
 * Small replacement for the BLE library cn.com.heaton.blelibrary (not served by Maven Central).
 * Only the members the bundled com.ixnovia.hcbluetoothjar library calls; the work is done with
 * android.bluetooth (BluetoothLeScanner, BluetoothGatt).
 */
package cn.com.heaton.blelibrary.ble.model;

/**
 * 由地址和名称创建使用方自己的 BleDevice 子类。
 */
public interface BleFactory<T extends BleDevice> {
    T create(String address, String name);
}
