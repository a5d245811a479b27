/*
 * Reads a file laid out as a 1024-byte header followed by fixed-size records. From each record it
 * takes only a 52-byte name, a 14-byte date and a one-byte count, and steps over everything else.
 * It keeps records whose name is not all zero as DataHtModel entries in a list, which
 * GetDataHtList returns. The instance is shared through getInstance. After Parse, strGJName,
 * strTestDate and nCQCnt hold the values of the last record read, even if that record was dropped.
 */
package com.example.u8x_ceqiang.data;

import com.example.u8x_ceqiang.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;

public class HtDataSt {

    private static HtDataSt mInstance;
    /**
     * Record size: 52 + 28 + 14 + 14 + 1 bytes of fields are read per record and the rest of this
     * value is skipped. The loop and m_nCnt use this same size, so keep them in step when either
     * changes.
     */
    private static final int HT_DATA_LGTH = 1296;
    private File file;

    private byte[] strGJName = new byte[52]; // 工程册名
    private byte[] strTestDate = new byte[24]; // 测试日期
    private byte[] m_strCQCnt = new byte[24]; // 完成次数
    private int nCQCnt; // 完成次数
    private byte[][] bHTDat; // 回弹数据
    private int m_nSel; // 设定重弹能量

    private int nLgth; // 数据长度
    private int m_nCnt; // 工程册数

    private ArrayList<DataHtModel> m_DataHtList;
    private DataHtModel dataHtModel;

    public HtDataSt() {
        // Array.newInstance with dimensions {30, 16} builds byte[30][16]; Parse never touches it.
        bHTDat = (byte[][]) Array.newInstance(byte.class, new int[]{30, 16});
        m_nSel = 0;
        nLgth = 0;
        m_nCnt = 0;
        m_DataHtList = null;
        dataHtModel = null;
    }
    public static HtDataSt getInstance() {
        if (mInstance == null) {
            mInstance = new HtDataSt();
        }
        return mInstance;
    }
    /**
     * The same list object is cleared and refilled on each call, so a list returned earlier by
     * GetDataHtList changes when Parse runs again.
     */
    public void Parse(String FilePath) {
        file = new File(FilePath);
        if (m_DataHtList == null) {
            m_DataHtList = new ArrayList<DataHtModel>();
        } else
            m_DataHtList.clear();
        // For a missing file the list stays empty, so GetDataHtList then returns null.
        if (file != null && file.exists()) {
            nLgth = (int) file.length();

            // 跳过1024字节的文件头
            int nSite = 1024 + 1;
            // A trailing partial record is dropped; for a 3716-byte file, (3716 - 1024) / 1296 = 2
            // records.
            m_nCnt = (nLgth - 1024) / HT_DATA_LGTH;
            try {
                FileInputStream inputStream = new FileInputStream(file);
                // Skipping nSite - 1, that is 1024 bytes, puts the first read at the start of the
                // first record.
                inputStream.skip(nSite - 1);

                int mGJNameLength = 0;
                for (int i = 0; i < m_nCnt; i++) {
                    dataHtModel = new DataHtModel();
                    strGJName = FileUtil.readFile(inputStream, 52);//工程名称
                    FileUtil.readFile(inputStream, 28);//位置
                    strTestDate = FileUtil.readFile(inputStream, 14);//测试时间
                    FileUtil.readFile(inputStream, 14);//结构类型
                    // The byte is sign-extended into the int, so values above 0x7F come out
                    // negative.
                    nCQCnt = FileUtil.readFile(inputStream, 1)[0];//完成次数
                    // Reads and discards 1296 - 109 = 1187 bytes so the next pass starts exactly
                    // at the next record.
                    FileUtil.readFile(inputStream, HT_DATA_LGTH - 52 - 28 - 14 - 14 - 1);//余下数据

                    // 名称全为0的记录视为空记录
                    for (int j = 0; j < strGJName.length; j++) {
                        // Counts the zero bytes; a name with even one non-zero byte gives at most
                        // 51 and is kept.
                        if (strGJName[j] == 0x00) {
                            mGJNameLength = mGJNameLength + 1;
                        }
                    }

                    if (mGJNameLength != strGJName.length) {
                        dataHtModel.setStrGJName(strGJName);
                        dataHtModel.setStrTestDate(strTestDate);
                        dataHtModel.setnCQCnt(nCQCnt);
                        m_DataHtList.add(dataHtModel);
                    }
                    // Reset so the next record's count starts from zero.
                    mGJNameLength = 0;
                }
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null both before any Parse and when no record was kept, so callers must test for
     * null rather than for an empty list.
     */
    public ArrayList<DataHtModel> GetDataHtList() {
        if ((m_DataHtList != null) && (m_DataHtList.size() != 0)) {
            return m_DataHtList;
        }
        return null;
    }

    public byte[] getStrGJName() {
        return strGJName;
    }

    public void setStrGJName(byte[] strGJName) {
        this.strGJName = strGJName;
    }

    public byte[] getStrTestDate() {
        return strTestDate;
    }

    public void setStrTestDate(byte[] strTestDate) {
        this.strTestDate = strTestDate;
    }

    public int getnCQCnt() {
        return nCQCnt;
    }

    public void setnCQCnt(int nCQCnt) {
        this.nCQCnt = nCQCnt;
    }

    public byte[][] getbHTDat() {
        return bHTDat;
    }

    public void setbHTDat(byte[][] bHTDat) {
        this.bHTDat = bHTDat;
    }

    public int getM_nSel() {
        return m_nSel;
    }

    public void setM_nSel(int m_nSel) {
        this.m_nSel = m_nSel;
    }
}
