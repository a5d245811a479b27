/*
 * Small replacement for the BLE library cn.com.heaton.blelibrary (not served by Maven Central).
 * Only the members the bundled com.ixnovia.hcbluetoothjar library calls; the work is done with
 * android.bluetooth (BluetoothLeScanner, BluetoothGatt).
 */
package cn.com.heaton.blelibrary.ble.callback;

import android.bluetooth.BluetoothGatt;

public abstract class BleConnectCallback<T> {

    /** 连接状态变化（连接中/已连接/已断开），状态见 device.getConnectionState() */
    public abstract void onConnectionChanged(T device);

    /** 连接失败（重试用完或超时） */
    public void onConnectFailed(T device, int errorCode) {
    }

    /** 服务已发现，可以读写 */
    public void onReady(T device) {
    }

    public void onServicesDiscovered(T device, BluetoothGatt gatt) {
    }

    /** 连接过程中被 disconnectAll 取消 */
    public void onConnectCancel(T device) {
    }
}
