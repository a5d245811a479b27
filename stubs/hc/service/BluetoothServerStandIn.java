/*
 * STAND-IN, not the real thing: a small replacement for the platform's Bluetooth server (package
 * com.hc.start, action "com.hc.u9.hcu9bluetooth.BluetoothServer") that bluetooth/BtRemoteManager
 * binds through IBluetoothManager. There is no remote Bluetooth device behind it: the adapter can
 * be switched on and off, a scan finds nothing, a connection never comes up, and no data arrives.
 */
package hc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BluetoothServerStandIn extends Service {

    private volatile IBtActionCallback mActionCallback;
    private volatile IBtDataCallback mDataCallback;
    private volatile boolean mBtOn;
    private volatile boolean mAutoConn;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final IBluetoothManager.Stub mBinder = new IBluetoothManager.Stub() {
        @Override
        public void registerBluetoothAction(IBtActionCallback callback) {
            mActionCallback = callback;
        }

        @Override
        public void registerBtDataCallback(IBtDataCallback callback) {
            mDataCallback = callback;
        }

        @Override
        public void openBt() {
            mBtOn = true;
        }

        @Override
        public void closeBt() {
            mBtOn = false;
        }

        @Override
        public void startScanBT() {
            // no device in range
        }

        @Override
        public void stopScanBT() {
        }

        @Override
        public void connectBtSocket(String address) {
            // no device to connect to
        }

        @Override
        public void closeBtSocket() {
        }

        @Override
        public String getConnectAddress() {
            return null;
        }

        @Override
        public boolean getConnectState() {
            return false;
        }

        @Override
        public boolean isAutoConn() {
            return mAutoConn;
        }

        @Override
        public void setAutoConn(boolean bAutoConn) {
            mAutoConn = bAutoConn;
        }

        @Override
        public void openDir() {
        }

        @Override
        public void openFolder(String filepath) {
        }

        @Override
        public void openHTFile(String path) {
        }

        @Override
        public void resetReadDataCount() {
        }
    };
}
