/*
 * Keeps three device strings, empty by default, on one lazily created shared instance returned by
 * getInstance; the public constructor still allows separate instances.
 */
package com.ixnovia.hcbluetoothjar.bean;

public class Bean_RemoteDevInfo {
    private static Bean_RemoteDevInfo instance = null;

    public String strDevNo = "";
    public String strSoft = "";
    public String strHD = "";

    public Bean_RemoteDevInfo()
    {

    }

    public static Bean_RemoteDevInfo getInstance()
    {
        if(instance == null)
        {
            instance = new Bean_RemoteDevInfo();
        }

        return instance;
    }
}
