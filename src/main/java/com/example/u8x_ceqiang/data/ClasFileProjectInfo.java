/*
 * One project record with its file info and its list of component records.
 */
package com.example.u8x_ceqiang.data;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：常用项目信息<br/>
 */

public class ClasFileProjectInfo {

    public String mFileProjectName;  //文件名称
    public String mFileProjectDir;      //文件路径
    public String mFileProjectTime;    //文件时间
    public int mFileProjectNum;        // 记录数量
    /**
     * Selection uses an int rather than a boolean: 0 means unselected and 1 means selected.
     */
    public int nIsSelect = 0 ;       //Type：0，表示没有选择；1：代表被选择
    /**
     * 相应项目的构件列表
     */
    public List<ClasFileGJInfo> mstrArrFileGJ = new ArrayList<>();


}
