/*
 * Small replacement for the BLE library cn.com.heaton.blelibrary (not served by Maven Central).
 * Only the members the bundled com.ixnovia.hcbluetoothjar library calls; the work is done with
 * android.bluetooth (BluetoothLeScanner, BluetoothGatt).
 */
package cn.com.heaton.blelibrary.ble.callback;

public abstract class BleScanCallback<T> {

    /** 扫描到设备（rssi 信号强度，scanRecord 广播数据） */
    public abstract void onLeScan(T device, int rssi, byte[] scanRecord);

    /** 扫描开始 */
    public void onStart() {
    }

    /** 扫描结束（到时或 stopScan） */
    public void onStop() {
    }

    /** 扫描失败 */
    public void onScanFailed(int errorCode) {
    }
}
