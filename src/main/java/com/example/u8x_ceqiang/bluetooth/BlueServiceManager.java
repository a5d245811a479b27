/*
 * Static holder that binds BlueService with BIND_AUTO_CREATE, stores the service instance in
 * bindService once binding completes, and then tells one registered OnConListener.
 */
package com.example.u8x_ceqiang.bluetooth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class BlueServiceManager {
    /**
     * Broadcast by BlueService.connect around each connection attempt.
     */
    public static final String BT_CONNECT_STATUS = "hc.platform.bluetooth.connect.status"; //蓝牙连接状态更新
    /**
     * Becomes true in onServiceConnected, so unBind only unbinds after a successful bind.
     */
    private static boolean flag = false;//服务是否绑定成功
    public static BlueService bindService; //BlueService 蓝牙功能类
    private static OnConListener onConListenerSelf;//回调监听

    private static ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // bindService and flag keep their values here, so the old instance stays reachable.
            Log.i("蓝牙", "蓝牙断开");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works because BlueService.onBind always returns its MyBinder.
            BlueService.MyBinder binder = (BlueService.MyBinder) service;
            bindService = binder.getService();
            flag = true;
            Log.i("蓝牙", "服务绑定成功");
            if (onConListenerSelf!=null){
                onConListenerSelf.onServiceConnected();
            }
        }
    };

    public static void bindService(Context mContext) {
        Intent intent = new Intent(mContext, BlueService.class);
        // Binding is asynchronous: bindService stays null until onServiceConnected runs.
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);

    }

    public static void unBind(Context mContext) {
        if (flag) {
            mContext.unbindService(conn);
            flag = false;
        }
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public static void setOnConListener(OnConListener onConListener) {
        onConListenerSelf = onConListener;
    }

    public interface OnConListener{
       void onServiceConnected();
    }

}
