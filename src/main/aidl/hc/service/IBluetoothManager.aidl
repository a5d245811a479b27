package hc.service;

import hc.service.IBtActionCallback;
import hc.service.IBtDataCallback;

/**
 * The platform's Bluetooth server (action "com.hc.u9.hcu9bluetooth.BluetoothServer",
 * package com.hc.start), used through bluetooth/BtRemoteManager.
 */
interface IBluetoothManager {
    void registerBluetoothAction(IBtActionCallback callback);
    void registerBtDataCallback(IBtDataCallback callback);
    void openBt();
    void closeBt();
    void startScanBT();
    void stopScanBT();
    void connectBtSocket(String address);
    void closeBtSocket();
    String getConnectAddress();
    boolean getConnectState();
    boolean isAutoConn();
    void setAutoConn(boolean bAutoConn);
    void openDir();
    void openFolder(String filepath);
    void openHTFile(String path);
    void resetReadDataCount();
}
