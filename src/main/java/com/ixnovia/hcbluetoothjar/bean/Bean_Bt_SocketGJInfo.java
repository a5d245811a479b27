/*
 * Plain holder for one record: a file number, path, time and size, a selection flag and four more
 * strings, all empty by default; Bean_Sort orders these records by strGjFileTime.
 */
package com.ixnovia.hcbluetoothjar.bean;

/**
 * 管节Bean
 */

public class Bean_Bt_SocketGJInfo {
    public String strGjNo = "";
    public String strGjFilePath = "";
    public String strGjFileTime = "";
    public String strGjFileSize = "";
    public boolean bGjSel = false;

    public String ceQu = "";
    public String GJNo = "";
    public String qiangD = "";

    public String TestDate = "";
}
