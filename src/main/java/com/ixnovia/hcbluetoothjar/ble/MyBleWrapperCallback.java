/*
 * Global BLE callback that only logs connection changes, with name, address and state, and
 * incoming notifications, with address and characteristic UUID.
 */
package com.ixnovia.hcbluetoothjar.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import cn.com.heaton.blelibrary.ble.callback.BleWrapperCallback;

/**
 * 交给 BLE 配置的全局事件回调，只记录日志；具体处理在 BleBlueService 的各回调里。
 */
public class MyBleWrapperCallback extends BleWrapperCallback<BleRssiDevice> {

    private static final String TAG = "MyBleWrapperCallback";

    @Override
    public void onConnectionChanged(BleRssiDevice device) {
        Log.i(TAG, "连接状态变化: " + device.getBleName() + " " + device.getBleAddress() + " state=" + device.getConnectionState());
    }

    @Override
    public void onChanged(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
        // Only the characteristic's UUID is logged, not its value.
        Log.d(TAG, "通知数据: " + device.getBleAddress() + " " + characteristic.getUuid());
    }
}
