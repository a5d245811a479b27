/*
 * Listens for classic Bluetooth broadcasts and passes each to one listener: a found device with
 * its signal strength, the end of discovery, a lost link, and the adapter being switched on or
 * off. It registers with the given context as soon as it is built. It stays registered until
 * unRegisterListener, which also drops the listener.
 */
package com.ixnovia.hcbluetoothjar.normal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 经典蓝牙广播接收：扫描到设备、扫描结束、蓝牙开关、连接断开，转给 NormalBlueService.Lns_BTStatusListener。
 * Registers itself with the given context on construction, so unRegisterListener must be called
 * before that context is destroyed.
 */
public class NormalBTReceiver extends BroadcastReceiver {
    private NormalBlueService.Lns_BTStatusListener mListener;
    private Context mContext;

    public NormalBTReceiver(Context mContext) {
        this.mContext = mContext;
        registerListener();
    }

    public void setListener(NormalBlueService.Lns_BTStatusListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before setListener, or after unregistering, are dropped.
        if (mListener == null) {
            return;
        }
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 找到设备
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Short.MIN_VALUE is what the listener receives when the RSSI extra is missing.
            short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
            mListener.btFound(device, rssi);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { // 搜索结束
            mListener.btDiscoveryFinished();
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) { // 连接断开
            mListener.btAclDisconnected();
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) { // 蓝牙开关
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Only the final ON and OFF states are reported; the turning-on and turning-off steps
            // are ignored.
            if (state == BluetoothAdapter.STATE_ON) {
                mListener.btStatus(true);
            } else if (state == BluetoothAdapter.STATE_OFF) {
                mListener.btStatus(false);
            }
        }
    }

    public void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND); // 注册广播以接收扫描到的设备
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); // 当搜索结束
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 蓝牙开关
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED); // 连接断开
        // From here on, the context holds this receiver until unregisterReceiver is called.
        mContext.registerReceiver(this, filter);
    }

    public void unRegisterListener() {
        // Android throws IllegalArgumentException for a receiver that is not registered, so each
        // call must match one earlier registration.
        mContext.unregisterReceiver(this);
        mListener = null;
    }

}
