/*
 * Small replacement for the BLE library cn.com.heaton.blelibrary (not served by Maven Central).
 * Only the members the bundled com.ixnovia.hcbluetoothjar library calls; the work is done with
 * android.bluetooth (BluetoothLeScanner, BluetoothGatt).
 */
package cn.com.heaton.blelibrary.ble;

import android.util.Log;

/**
 * 库内日志，Ble.options().setLogBleEnable 控制是否输出。
 */
public class BleLog {

    static boolean isDebug = false;
    static String TAG = "AndroidBLE";

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(TAG + "-" + tag, msg);
        }
    }

    static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(TAG + "-" + tag, msg);
        }
    }
}
