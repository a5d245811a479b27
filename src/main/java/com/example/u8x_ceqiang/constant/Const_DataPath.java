/*
 * Paths under external storage used to locate waveform test files, plus the suffix that marks a
 * transfer as complete.
 */
package com.example.u8x_ceqiang.constant;

import android.os.Environment;

/**
 * ExtSD_PATH is read once during class initialization. TEST_PATH ends in a slash so file names can
 * be appended directly.
 */
public class Const_DataPath {

    /**
     * 外置SDcard
     */
    public static final String ExtSD_PATH = Environment.getExternalStorageDirectory().getPath();

    /**
     * 数据测试文件地址
     */
    public static final String TEST_PATH = ExtSD_PATH + "/测强首波实验数据/";

    /**
     * 接收完成标识
     */
    public static final  String TEST_END = ".del";
}
