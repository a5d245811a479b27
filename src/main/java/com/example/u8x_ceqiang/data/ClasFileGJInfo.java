/*
 * One component record: name, directory, time, record count, and two flags.
 */
package com.example.u8x_ceqiang.data;

public class ClasFileGJInfo {

    /**
     * Defaults to false, so new records start unselected and not marked for upload.
     */
    public boolean bIsUpload = false;  //判断是否上传该批次

    public boolean bIsSelect = false;  //判断是否是被选择的批次

    public String mFileGJName;
    public String mFileGJDir;
    public String mFileGJTime;
    public int mGJRecordNum;
}
