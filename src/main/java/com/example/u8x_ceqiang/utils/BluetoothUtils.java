/*
 * Static helpers that turn on Bluetooth, start device discovery, open an RFCOMM socket to a chosen
 * address and report the result. The adapter, socket and result listener are static and shared by
 * all calls. Each helper sets the adapter lazily, except initBlothSocket, which needs it set by an
 * earlier call. Discovery and connection each run on a new thread. The connection result goes
 * through mHandler, which calls the listener's onSuccess or onFailure.
 */
package com.example.u8x_ceqiang.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.net.OnNetWorkListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothUtils {
    /**
     * Set lazily to the default adapter by whichever helper runs first.
     */
    public static BluetoothAdapter m_BluetoothAdapter;
    public static BluetoothSocket m_BluetoothSocket;
    public static OnNetWorkListener m_listener;

    // SPP UUID
    public final static UUID MY_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Cleared at the start of each search.
     */
    public static List<String> m_ListBluetoothAdress = new ArrayList<String>();//蓝牙地址

    //打开蓝牙
    public static void OpenBluetooth() {
        if (m_BluetoothAdapter == null) {
            m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // 打开蓝牙，并等待打开完成
        if (!m_BluetoothAdapter.isEnabled() && m_BluetoothAdapter.enable()) {
            boolean turningOn = false;
            int state;
            // Polls every 100 ms until the state reads ON.
            while ((state = m_BluetoothAdapter.getState()) != BluetoothAdapter.STATE_ON) {// 如果没有打开
                if (state == BluetoothAdapter.STATE_TURNING_ON) {
                    turningOn = true;
                } else if (turningOn) {
                    // Once TURNING_ON has been seen, any other state than ON means start-up
                    // stopped, so waiting ends.
                    break; // startup ended without reaching the on state
                }
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //获取蓝牙地址
    public static String GetLocalMacAddress() {
        if (m_BluetoothAdapter == null) {
            m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // Can block while the adapter turns on, since the address is read only after that.
        OpenBluetooth();

        return m_BluetoothAdapter.getAddress(); //获取蓝牙地址
    }


    //搜索蓝牙设备
    public static void SearchBluetooth() {
        // Runs off the calling thread because OpenBluetooth may block while polling.
        new Thread() {
            @Override
            public void run() {
                if (m_BluetoothAdapter == null) {
                    m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                }
                m_BluetoothAdapter.enable();
                OpenBluetooth();

                // Any running discovery is stopped before a fresh one starts.
                m_BluetoothAdapter.cancelDiscovery();
                try {
                    m_ListBluetoothAdress.clear();
                    m_BluetoothAdapter.startDiscovery();
                    // The thread ends after one second; discovery goes on in the system after the
                    // thread is gone.
                    Thread.sleep(1000);//等待一秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * @param listener 蓝牙socket连接结果回调
     */
    public static void setOnSocketListener(OnNetWorkListener listener) {
        m_listener = listener;
    }

    /**
     * Needs m_BluetoothAdapter already set by OpenBluetooth, GetLocalMacAddress or
     * SearchBluetooth; getRemoteDevice is outside the try block.
     */
    public static void initBlothSocket(final String address) {
        new Thread() {
            @Override
            public void run() {
                BluetoothDevice btDev = m_BluetoothAdapter
                        .getRemoteDevice(address);
                Log.i("main", address);
                try {
                    // Closes the socket from any earlier connection; a closed socket reports not
                    // connected, so a new one is then created.
                    if (m_BluetoothSocket != null) {
                        m_BluetoothSocket.close();
                    }
                    if (m_BluetoothSocket == null
                            || !m_BluetoothSocket.isConnected()) {
                        m_BluetoothSocket = btDev
                                .createRfcommSocketToServiceRecord(MY_UUID);
                        Log.i("main", "蓝牙socket");
                        // Discovery is cancelled first, since an ongoing scan slows a connection
                        // attempt.
                        m_BluetoothAdapter.cancelDiscovery();
                        // connect blocks this worker thread until it succeeds or throws.
                        m_BluetoothSocket.connect();
                        mHandler.sendEmptyMessage(SUCCESS);
                    }
                } catch (Exception e1) {
                    Log.i("main", "蓝牙socket失败");
                    // Every exception, including a failed connect, is reported as FAILURE with an
                    // empty message.
                    mHandler.sendEmptyMessage(FAILURE);
                    e1.printStackTrace();
                }
            }
        }.start();

    }

    public final static int SUCCESS = 0;
    public final static int FAILURE = 1;

    /**
     * Passes the worker thread's result to the listener; if no listener is set, the result is
     * dropped.
     */
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    if (m_listener != null) {
                        m_listener.onSuccess();
                    }
                    break;
                case FAILURE:
                    if (m_listener != null) {
                        m_listener.onFailure("");
                    }
                    break;
            }
        }
    };

    //关闭连接
    public static void CloseBlueConnect() {
        try {
            // Closes only a connected socket, and any error on close is ignored.
            if (m_BluetoothSocket != null && m_BluetoothSocket.isConnected()) {
                m_BluetoothSocket.close();
            }
        } catch (Exception e) {
        }
    }
}
