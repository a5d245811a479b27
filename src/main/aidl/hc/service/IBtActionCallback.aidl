package hc.service;

/**
 * Bluetooth events from the platform's Bluetooth server
 * (action "com.hc.u9.hcu9bluetooth.BluetoothServer", package com.hc.start).
 */
interface IBtActionCallback {
    void btConnectionChangedState(int nState, String strMsg);
    void btChangedState(int nState, String strMsg);
    void btDeviceFound(String strName, String strAddress);
    void btDiscoveryState(String action, String strMsg);
}
