/*
 * Public-field entry for one file in a list, with selection off and upload state 0 by default.
 */
package com.example.u8x_ceqiang.bean;

public class Bean_GJFileInfo
{
    public boolean bIsSelect = false;	//是否选中
    public String  mFileGJName;			//桩号
    public String  mFileGJDir;			//文件路径
    public String  mFileGJTime;			//时间
    public int     bIsUpload = 0;	     //上传状态
    public float   mfPileLength;		//桩长
    public int     mnGuanNum;			//管数
    public int     mGJRecordNum;
}
