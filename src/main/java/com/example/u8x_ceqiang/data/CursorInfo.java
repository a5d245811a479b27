/*
 * A lazily created single instance that holds the live waveform's S and A cursor positions, the AD
 * interval value and the measuring point distance, shared by every caller.
 */
package com.example.u8x_ceqiang.data;

/**
 * 测强测距单例
 */

public class CursorInfo {
    /**
     * Created on the first getInstance call. Later calls return the same object.
     */
    private static CursorInfo instance = null;
    /**
     *实时波形数据S触点位置
     */
    private short m_nSTSite = 0;
    /**
     * 实时波形数据A触点
     */
    private short m_nSASite = 0;
    /**
     * 数据精度(AD采集间隔)
     */
    public int niAdDelayD = 0;
    /**
     * 测点距离
     */
    public float fMeasurePointSite = 0f;

    public static CursorInfo getInstance(){
        if(instance ==null){
            instance = new CursorInfo();
        }
        return instance;
    }

    public short getnSTSite() {
        return m_nSTSite;
    }

    public void setnSTSite(short m_nSTSite) {
        this.m_nSTSite = m_nSTSite;
    }

    public int getNiAdDelayD() {
        return niAdDelayD;
    }

    public void setNiAdDelayD(int niAdDelayD) {
        this.niAdDelayD = niAdDelayD;
    }

    /**
     * The short field widens to int on return, while setnSASite still takes a short.
     */
    public int getnSASite() {
        return m_nSASite;
    }

    public void setnSASite(short m_nSASite) {
        this.m_nSASite = m_nSASite;
    }
}
