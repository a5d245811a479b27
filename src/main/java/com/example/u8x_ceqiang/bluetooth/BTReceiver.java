/*
 * Registers itself with the given context on construction, for device found, discovery finished,
 * disconnect, adapter state change and a platform connection status broadcast. On every received
 * broadcast it passes its current listener to BlueServiceManager.bindService. Call
 * unRegisterListener once when done to detach it.
 */
package com.example.u8x_ceqiang.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.u8x_ceqiang.listener.Lns_BTStatusListener;

public class BTReceiver extends BroadcastReceiver {
    private Lns_BTStatusListener mListener;
    private Context mContext;

    public BTReceiver(Context mContext) {
        this.mContext = mContext;
        registerListener();
    }

    public void setListener(Lns_BTStatusListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before any action check, so a listener set with setListener reaches the service
        // only on the next broadcast.
        BlueServiceManager.bindService.setListener(mListener);
        String action = intent.getAction();
        // 各广播目前不做处理
        if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 找到设备

        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

        } else if ("hc.platform.bluetooth.connect.status".equals(action)) {

        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

        }
    }

    public void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND); // 注册广播以接收扫描到的设备
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); // 当搜索结束,
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED); // 连接断开
        filter.addAction("hc.platform.bluetooth.connect.status");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The context passed to the constructor must stay valid until unRegisterListener runs.
        mContext.registerReceiver(this, filter);
    }

    public void unRegisterListener() {
        // Android throws IllegalArgumentException if this receiver is not currently registered,
        // for example on a second call.
        mContext.unregisterReceiver(this);
        mListener = null;
    }

}
