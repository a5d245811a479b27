/*
 * Small replacement for the BLE library cn.com.heaton.blelibrary (not served by Maven Central).
 * Only the members the bundled com.ixnovia.hcbluetoothjar library calls; the work is done with
 * android.bluetooth (BluetoothLeScanner, BluetoothGatt).
 */
package cn.com.heaton.blelibrary.ble.callback;

import cn.com.heaton.blelibrary.ble.model.BleDevice;

public abstract class BleMtuCallback<T> {

    /** requestMtu 的结果 */
    public void onMtuChanged(BleDevice device, int mtu, int status) {
    }
}
