package com.example.u8x_ceqiang.constant;

/**
 * Description:文件拷贝广播标志
 */

public class Const_BroadCast_CopyFile {


    /**
     * 更新文件拷贝进度
     */
    public static final int UPDATE_File_PROGRESS = 0;
    /**
     * 显示覆盖确认对话框
     */
    public static final int SHOW_FUGAI_DIALOG = 1;
    /**
     * 未插上U盘
     */
    public static final int SAVE_UNMOUNT_U = 2;

}
