/*
 * Action strings for upload progress broadcasts. The fields are public static but not final, so
 * any assignment changes the action that every later sender and receiver uses.
 */
package com.example.u8x_ceqiang.constant;

public class Const_BroadCast_Upload {

    /**
     * 更新进度
     */
    public static String SetProgress = "Action.SetProgress";
    /**
     * 完成上传
     */
    public static String FinishUpload = "Action.FinishUpload";
    /**
     * 上传失败
     */
    public static String UploadFail = "Action.UploadFail";

    /**
     * 暂停上传
     */
    public static String UploadStop = "Action.UploadStop";

    /**
     * 继续上传
     */
    public static String UploadContinue = "Action.UploadContinue";

    /**
     * 上传界面设置
     */
    public static  String Upload_SetView = "Action.Upload_SetView";

}
