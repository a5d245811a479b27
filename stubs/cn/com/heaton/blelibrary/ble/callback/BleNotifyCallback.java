/*
 * Small replacement for the BLE library cn.com.heaton.blelibrary (not served by Maven Central).
 * Only the members the bundled com.ixnovia.hcbluetoothjar library calls; the work is done with
 * android.bluetooth (BluetoothLeScanner, BluetoothGatt).
 */
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class BleNotifyCallback<T> {

    /** 收到通知数据，值在 characteristic.getValue() */
    public abstract void onChanged(T device, BluetoothGattCharacteristic characteristic);

    /** 通知已打开 */
    public void onNotifySuccess(T device) {
    }

    /** 通知已关闭 */
    public void onNotifyCanceled(T device) {
    }

    public void onNotifyFailed(T device, int failedCode) {
    }
}
