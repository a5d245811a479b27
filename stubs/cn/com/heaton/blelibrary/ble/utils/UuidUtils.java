/*
 * Small replacement for the BLE library cn.com.heaton.blelibrary (not served by Maven Central).
 * Only the members the bundled com.ixnovia.hcbluetoothjar library calls; the work is done with
 * android.bluetooth (BluetoothLeScanner, BluetoothGatt).
 */
package cn.com.heaton.blelibrary.ble.utils;

public class UuidUtils {

    private static final String BASE_UUID_END = "-0000-1000-8000-00805f9b34fb";

    /**
     * 16 位短 UUID（如 "fd00"）转为蓝牙基础 UUID 下的 128 位字符串
     */
    public static String uuid16To128(String uuid16) {
        return "0000" + uuid16.toLowerCase() + BASE_UUID_END;
    }
}
