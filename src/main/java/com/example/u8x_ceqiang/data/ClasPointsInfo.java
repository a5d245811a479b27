/*
 * A waveform as parallel X and Y float lists, plus index and cursor values. These can be copied
 * into another instance.
 */
package com.example.u8x_ceqiang.data;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *@description： 点集合信息 <br/>
 */


public class ClasPointsInfo {

    /**
     * Index i of m_ListX pairs with index i of m_ListY. addPoint keeps both lists the same length.
     */
    public List<Float> m_ListX = new ArrayList<>();
    public List<Float> m_ListY = new ArrayList<>();

    //测深波形索引参数
    public int listNidx;
    public short nSTSite,nSASite;
    public float fMeasurePointSite;

    /**
     * Works only on its arguments and ignores this. The dst lists are cleared and refilled rather
     * than replaced, so other holders of those list references see the new points. If dst and src
     * are the same object, clear empties the source first and the lists end up empty.
     */
    public void copyPointsInfo(ClasPointsInfo dst,ClasPointsInfo src)	{
        dst.listNidx = src.listNidx;
        dst.m_ListX.clear();
        dst.m_ListX.addAll(src.m_ListX);
        dst.m_ListY.clear();
        dst.m_ListY.addAll(src.m_ListY);
        dst.nSTSite = src.nSTSite;
        dst.nSASite = src.nSASite;
        dst.fMeasurePointSite = src.fMeasurePointSite;
    }

    public void addPoint(float xVal,float yVal){
        m_ListX.add(xVal);
        m_ListY.add(yVal);
    }
}
