/*
 * Holds the broadcast action string used to report Bluetooth connection status.
 */
package com.ixnovia.hcbluetoothjar.constant;

public class Const_BroadCast {

    public static final String BT_CONNECT_STATUS = "hc.platform.bluetooth.connect.status";
}
