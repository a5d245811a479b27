/*
 * A component's name and test date as raw byte arrays, plus its test-area count.
 */
package com.example.u8x_ceqiang.data;

/**
 * @description： 存储回弹模块的公共部分代码
 */


public class DataHtModel {

    /**
     * 构件名称
     */
    private byte[] strGJName;
    /**
     * 测试日期
     */
    private byte[] strTestDate;

    /**
     * 测区数量
     */
    private int nCQCnt;

    public byte[] getStrGJName() {
        return strGJName;
    }

    /**
     * Stores the given array reference without copying. Later edits the caller makes to that array
     * show through getStrGJName.
     */
    public void setStrGJName(byte[] strGJName) {
        this.strGJName = strGJName;
    }

    public byte[] getStrTestDate() {
        return strTestDate;
    }

    /**
     * Same as above: the array reference is kept as given.
     */
    public void setStrTestDate(byte[] strTestDate) {
        this.strTestDate = strTestDate;
    }

    public int getnCQCnt() {
        return nCQCnt;
    }

    /**
     * No range check is made here, so a negative or zero count is stored as given.
     */
    public void setnCQCnt(int nCQCnt) {
        this.nCQCnt = nCQCnt;
    }
}
