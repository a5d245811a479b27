/*
 * Holds a project header as fixed-size byte fields plus a decoded project name. On construction
 * the name defaults to one built from the current year and month. Parse reads the fields either
 * from the start of a file or from a given offset and decodes the name from GBK.
 * SaveProjInfoStrData packs the fields back into a list of byte arrays in the same order and
 * passes them with two file names to FileUtil.SaveFile. The instance is shared through
 * getInstance.
 */
package com.example.u8x_ceqiang.data;

import android.content.Context;
import android.util.Log;

import com.example.u8x_ceqiang.utils.BytesTransUtil;
import com.example.u8x_ceqiang.utils.FileUtil;
import com.ixnovia.hcbluetoothjar.utils.Util_BytesTransUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Project header. Parse, Parse with an offset, and SaveProjInfoStrData all use the same field
 * order and sizes: 4 + 2 + 9 * 80 + 5 * 24 + 120 + 24 + 2 + 24 + 2 + 582 = 1600 bytes. Change all
 * three together.
 */
public class ProjInfoStr {

    private  static ProjInfoStr mInstance;
    /**
     * Default value until Parse overwrites it with the file's first 4 bytes.
     */
    private int productCode = 9001;//厂商编号
    private short productVersion = 100;//软件版本编号
    /**
     * Parse swaps in a new array. transProjectName writes into whichever array is current at the
     * time.
     */
    private byte[] strArrProjName = new byte[80];// 工程名称 左对齐 GBK
    private byte[] strProjAddr = new byte[80];// 工程地址
    private byte[] strSheJiUnit = new byte[80];// 设计单位
    private byte[] strShiGongUnit = new byte[80];// 施工单位
    private byte[] strJianSheUnit = new byte[80];// 建设单位
    private byte[] strJianLiUnit = new byte[80];// 监理单位
    private byte[] strJianDuUnit = new byte[80];// 监督单位
    private byte[] strWeiTuoUnit = new byte[80];// 委托单位
    private byte[] strTestUnit = new byte[80];// 测试单位
    private byte[] strHeTongNO = new byte[24];// 合同编号
    private byte[] strZiZhiNO = new byte[24];// 资质编号
    private byte[] strWeiTuoNO = new byte[24];// 委托编号
    private byte[] strWeiTuoDate = new byte[24];// 委托日期
    private byte[] strBaoGaoNO = new byte[24];// 报告编号
    public byte[] reservedOne = new byte[120];//120保留空间（本处预留120字节用来存储新增字段）。
    private byte[] strTestDate = new byte[24];// 测试日期
    /**
     * Kept as raw bytes, whereas sGJNum is decoded to a short.
     */
    private byte[] nTestCycle = new byte[2];// 完成周期
    private byte[] strJieGouType = new byte[24];// 结构类型
    public short sGJNum = 1;//工程册编号
    public byte[] reservedTwo = new byte[582];

    /**
     * The saved name is rebuilt from this string rather than from strArrProjName, so
     * setStrProjName decides what SaveProjInfoStrData writes.
     */
    private String strProjName = "";

    private DecimalFormat dfs;

    public static ProjInfoStr getInstance(){
        if(mInstance == null){
            mInstance = new ProjInfoStr();
        }
        return mInstance;
    }

    /**
     * Fills the default name as DT + two-digit year + two-digit month. For example, year 2024
     * month 3 gives "DT2403", both in strProjName and in the 80-byte field.
     */
    public ProjInfoStr() {
        if (dfs == null) {
            dfs = new DecimalFormat("00");
        }
        Calendar calendar = Calendar.getInstance();
        int now_y = calendar.get(Calendar.YEAR);
        int now_m = calendar.get(Calendar.MONTH) + 1;
        // 默认工程名称：DT + 年(两位) + 月(两位)
        strProjName = "DT" + dfs.format(now_y % 2000) + dfs.format(now_m);
        // The name is all ASCII, so getBytes yields 6 bytes, which fit in the 80-byte field.
        byte[] bProjName = strProjName.getBytes();
        System.arraycopy(bProjName, 0, strArrProjName, 0, bProjName.length);
    }
    /**
     * Reads from byte 0 in the fixed order, replacing each field with the array read. If an
     * exception is thrown, fields already assigned keep their new values and later ones keep their
     * old values.
     */
    public void Parse(String FilePath) {
        File file = new File(FilePath);
        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                productCode = BytesTransUtil.getInstance().getInt(FileUtil.readFile(inputStream, 4));//厂商编号
                productVersion = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputStream, 2));//软件版本编号
                strArrProjName = FileUtil.readFile(inputStream, 80);// 工程名称 左对齐 GBK
                // The two results are used as offset and length into the 80 name bytes for the GBK
                // decode below.
                int[] getvalidByte = Util_BytesTransUtil.getInstance().GetvalidByte(strArrProjName);
                strProjName = new String(strArrProjName, getvalidByte[0], getvalidByte[1], "gbk");
                // 将名称中的"/"替换为"-"
                this.strProjName = strProjName.replace("/", "-");
                strProjAddr = FileUtil.readFile(inputStream, 80);// 工程地址
                strSheJiUnit = FileUtil.readFile(inputStream, 80);// 设计单位
                strShiGongUnit = FileUtil.readFile(inputStream, 80);// 施工单位
                strJianSheUnit = FileUtil.readFile(inputStream, 80);// 建设单位
                strJianLiUnit = FileUtil.readFile(inputStream, 80);// 监理单位
                strJianDuUnit = FileUtil.readFile(inputStream, 80);// 监督单位
                strWeiTuoUnit = FileUtil.readFile(inputStream, 80);// 委托单位
                strTestUnit = FileUtil.readFile(inputStream, 80);// 测试单位
                strHeTongNO = FileUtil.readFile(inputStream, 24);// 合同编号
                strZiZhiNO = FileUtil.readFile(inputStream, 24);// 资质编号
                strWeiTuoNO = FileUtil.readFile(inputStream, 24);// 委托编号
                strWeiTuoDate = FileUtil.readFile(inputStream, 24);// 委托日期
                strBaoGaoNO = FileUtil.readFile(inputStream, 24);// 报告编号
                reservedOne = FileUtil.readFile(inputStream, 120);
                strTestDate = FileUtil.readFile(inputStream, 24);// 测试日期
                nTestCycle = FileUtil.readFile(inputStream, 2);// 完成周期
                strJieGouType = FileUtil.readFile(inputStream, 24);// 结构类型
                // Decoded through BytesTransUtil like productVersion, unlike the raw text fields
                // around it.
                sGJNum = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputStream, 2));
                reservedTwo = FileUtil.readFile(inputStream, 582);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same reads as Parse(String), but starting nPos bytes into the file. The return value of skip
     * is not checked.
     */
    public void Parse(String FilePath, long nPos) {
        File file = new File(FilePath);
        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                inputStream.skip(nPos);

                productCode = BytesTransUtil.getInstance().getInt(FileUtil.readFile(inputStream, 4));
                productVersion = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputStream, 2));
                strArrProjName = FileUtil.readFile(inputStream, 80);
                int[] getvalidByte = Util_BytesTransUtil.getInstance().GetvalidByte(strArrProjName);
                strProjName = new String(strArrProjName, getvalidByte[0], getvalidByte[1], "gbk");
                // 将名称中的"/"替换为"-"
                this.strProjName = strProjName.replace("/", "-");
                strProjAddr = FileUtil.readFile(inputStream, 80);
                strSheJiUnit = FileUtil.readFile(inputStream, 80);
                strShiGongUnit = FileUtil.readFile(inputStream, 80);
                strJianSheUnit = FileUtil.readFile(inputStream, 80);
                strJianLiUnit = FileUtil.readFile(inputStream, 80);
                strJianDuUnit = FileUtil.readFile(inputStream, 80);
                strWeiTuoUnit = FileUtil.readFile(inputStream, 80);
                strTestUnit = FileUtil.readFile(inputStream, 80);
                strHeTongNO = FileUtil.readFile(inputStream, 24);
                strZiZhiNO = FileUtil.readFile(inputStream, 24);
                strWeiTuoNO = FileUtil.readFile(inputStream, 24);
                strWeiTuoDate = FileUtil.readFile(inputStream, 24);
                strBaoGaoNO = FileUtil.readFile(inputStream, 24);
                reservedOne = FileUtil.readFile(inputStream, 120);
                strTestDate = FileUtil.readFile(inputStream, 24);
                nTestCycle = FileUtil.readFile(inputStream, 2);
                strJieGouType = FileUtil.readFile(inputStream, 24);
                sGJNum = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputStream, 2));
                reservedTwo = FileUtil.readFile(inputStream, 582);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the decoded name with "/" turned into "-", or the date-based default if nothing was
     * parsed or set.
     */
    public String getValProjName() {
        return strProjName;
    }

    public void setStrProjName(String strProjName) {
        this.strProjName = strProjName;
    }

    /**
     * Zero-filling first means a shorter name leaves no trailing bytes of the old one. For
     * example, writing 2 bytes over an 8-byte name leaves bytes 2 to 79 zero. Input longer than 80
     * bytes makes arraycopy throw.
     */
    public void transProjectName(byte[] bProjectName) {
        for (int i = 0; i < strArrProjName.length; i++) {
            strArrProjName[i] = 0;
        }
        System.arraycopy(bProjectName, 0, strArrProjName, 0, bProjectName.length);
    }
    
    /**
     * Adds the arrays in the same order Parse reads them. Fields are added by reference, so the
     * list holds the live arrays.
     */
    public void SaveProjInfoStrData(Context context, String filename1, String filename2) {
    	ArrayList<byte[]> ProjInfoList = new ArrayList<byte[]>();
		ProjInfoList.add(BytesTransUtil.getInstance().getBytes(productCode));
		ProjInfoList.add(BytesTransUtil.getInstance().getBytes(productVersion));
		// Rewrites the name bytes in place from strProjName, so the saved name follows
		// setStrProjName and the "/" replacement, not the bytes Parse read.
		transProjectName(BytesTransUtil.getInstance().getBytes(strProjName));
		ProjInfoList.add(strArrProjName);
		ProjInfoList.add(strProjAddr);
		ProjInfoList.add(strSheJiUnit);
		ProjInfoList.add(strShiGongUnit);
		ProjInfoList.add(strJianSheUnit);
		ProjInfoList.add(strJianLiUnit);
		ProjInfoList.add(strJianDuUnit);
		ProjInfoList.add(strWeiTuoUnit);
		ProjInfoList.add(strTestUnit);
		ProjInfoList.add(strHeTongNO);
		ProjInfoList.add(strZiZhiNO);
		ProjInfoList.add(strWeiTuoNO);
		ProjInfoList.add(strWeiTuoDate);
		ProjInfoList.add(strBaoGaoNO);
    	ProjInfoList.add(reservedOne);
		ProjInfoList.add(strTestDate);
		ProjInfoList.add(nTestCycle);
		ProjInfoList.add(strJieGouType);
		ProjInfoList.add(BytesTransUtil.getInstance().getBytes(sGJNum));
    	ProjInfoList.add(reservedTwo);
		// Logs both target paths under an empty tag before the save.
		Log.d("", "dbg,strProPath:" + filename1 + ",strGjPath:" + filename2);
		FileUtil.getInstance().SaveFile(context, ProjInfoList, filename1, filename2);
    }
}
