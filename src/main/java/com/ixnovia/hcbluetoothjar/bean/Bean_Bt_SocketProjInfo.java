/*
 * Holds one project's name, path, time, info text and selection flag, with its list of
 * Bean_Bt_SocketGJInfo records; Bean_Sort orders projects by mProjFileTime.
 */
package com.ixnovia.hcbluetoothjar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目Bean
 */

public class Bean_Bt_SocketProjInfo {

    public String mProjFileName = "";//项目名称
    public String mProjFilePath = "";//项目路径
    public String mProjFileTime = "";//项目时间
    public String mProjFileSize = "";//项目info
    public int nIsSelect = 0;//是否已经被选中

    public List<Bean_Bt_SocketGJInfo> mstrArrFileGJ = new ArrayList<>();
}
