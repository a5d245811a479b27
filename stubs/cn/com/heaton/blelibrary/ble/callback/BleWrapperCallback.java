/*
 * Small replacement for the BLE library cn.com.heaton.blelibrary (not served by Maven Central).
 * Only the members the bundled com.ixnovia.hcbluetoothjar library calls; the work is done with
 * android.bluetooth (BluetoothLeScanner, BluetoothGatt).
 */
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * 全局事件回调（Ble.options().setBleWrapperCallback），在各次操作自己的回调之外再通知一次。
 */
public abstract class BleWrapperCallback<T> {

    public void onConnectionChanged(T device) {
    }

    public void onChanged(T device, BluetoothGattCharacteristic characteristic) {
    }
}
