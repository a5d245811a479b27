/*
 * Turns stored rebound and ultrasonic readings into corrected rebound values, sound speeds and
 * concrete strength figures. Every correction and conversion formula is chosen by the rule number
 * in the shared TsHeadSt header. Readings live in the shared TsDataSt list, where a test zone
 * spans bMesrNum consecutive rows and zone-level results sit on the zone's first row. SetPHTData
 * starts the chain: it writes corrected rebound values, CalcVai computes speeds, CalcQD converts
 * one zone to strength, and CalcTuiDingQD recomputes mean, standard deviation and inferred
 * strength over all zones into the header. Carry supplies the round-half-to-even rounding used at
 * each step.
 */
package com.example.u8x_ceqiang.math;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RuleStrUtil {
    private static RuleStrUtil mInstance=null;
    public final static double DTOI_XZ=0.00000005;//修正
    /**
     * The single instance is created on the first call and returned on every later call.
     */
    public static RuleStrUtil getInstance(){
        if (mInstance==null){
            mInstance=new RuleStrUtil();
        }
        return mInstance;
    }

    /**
     * 计算回弹值（角度修正和测面修正）
     * @param bHTAvg    回弹平均值
     * @param nTSIdx    测区索引
     */
    public float CalcHTai(float bHTAvg, int nTSIdx) {//计算回弹值
        double dAngleXZ = 0;//角度修正值
        double d = 0;//测面修正值
        Base_App.g_bPHFull = true;
        if (!Base_App.g_bPHFull)//g_bPHFull为false时直接返回0
            return 0;

        short nAngle=0;
        short nFacet=0;
        // The angle and facet codes come from the header and are shared by all zones; nTSIdx only
        // gates them, so a missing list or an out-of-range index leaves both at 0.
        if (TsDataSt.getInstance().GetDataStList() != null && nTSIdx < TsDataSt.getInstance().GetDataStList().size()) {
            nAngle = TsHeadSt.getInstance().getnAngle();
            nFacet=TsHeadSt.getInstance().getnCeMian();
        }
        // The angle correction is applied and rounded to one decimal first, and the facet
        // correction is looked up from that rounded value, so the order matters; e.g. an average
        // of 36.25 with zero corrections becomes 36.2, because the kept digit 2 is even.
        dAngleXZ=getdAngleXZ(bHTAvg,dAngleXZ,nAngle);
        double d1 = Carry(bHTAvg + dAngleXZ, 1);//角度修正保留位数
        d=getdFacetXZ(d1,d,nFacet);
        d1 = (float) Carry(d1 + d, 1);//测面修正保留位数
        // A non-positive corrected value is clamped to 0.
        if (d1 > 0)
            return (float) d1;
        else
            return 0;
    }

    /**
     * 四舍六入五成双修约
     *
     * @param nGills 保留小数位数
     */
    public static double Carry(double dValue, int nGills) {
        // Scales so that two extra digits sit below the kept ones. The ±0.05 nudge absorbs binary
        // error, such as 2.35*1000 landing at 2349.999.... The int cast truncates everything past
        // those two digits.
        int nTemp =(int) (dValue * (Math.pow(10, nGills + 2)) + (dValue < 0 ? -0.05 : 0.05));
        int nTemp2=Math.abs(nTemp%100);//末两位数
        // Only an exact 50 in the two extra digits counts as a tie. 2.25 gives 2250 with front
        // part 22, which is even, so (2250-50)/100 = 22 and the result is 2.2. 2.35 gives front
        // part 23, which is odd, so it falls to the else branch and becomes 2.4.
        if(nTemp2==50&&(nTemp/100)%2==0){//末两位数为50且前一位为偶数时舍去
            nTemp=(nTemp + (nTemp < 0 ? 50 : -50)) / 100;
        }
        else//其余情况四舍五入
            nTemp=(nTemp + (nTemp >= 0 ? 50 :-50)) / 100;
        return nTemp / (Math.pow(10, nGills));//(Math.pow(10,nGills))为修约保留位数，例如保留1位小数为10，保留2位小数为100
    }
    /**
     * 计算声波声速
     * @param nIdx    测区索引
     */
    public void CalcVai(int nIdx){
        double dAvg=0;
        float t=0;
        double d=0;
        double dSpeedTime=0;
        int nDelayTime=0;
        int nSameIdx=0;
        // nIdx is the first row of a zone. The row count is the number of records left from nIdx,
        // capped at bMesrNum, so a trailing partial zone uses only the rows that exist.
        nSameIdx=TsHeadSt.getInstance().getnRecordNum() - nIdx;
        int nTemp=TsHeadSt.getInstance().getbMesrNum();
        if (nSameIdx >= nTemp)
            nSameIdx = nTemp;
        int nTime=0;
        for (int i=0;i<nSameIdx;i++){
            if (TsDataSt.getInstance().GetDataStList() != null && nIdx + i < TsDataSt.getInstance().GetDataStList().size()){
                int nGap=TsDataSt.getInstance().GetDataStList().get(nIdx + i).getnGap();
                t=TsDataSt.getInstance().GetDataStList().get(nIdx + i).getfST();
                d=0;
                // Speed per point is nGap divided by fST; a zero time leaves the speed at 0, so
                // the point is skipped below.
                if(0!=t)
                    d = nGap / t;
                // Only positive speeds are stored on the point and counted; e.g. speeds 4.0 and
                // 4.2 plus one zero-time point give nTime 2 and an average of 4.1.
                if (d > 0){
                    TsDataSt.getInstance().GetDataStList().get(nIdx + i).setfSV((float)d);
                    dAvg = dAvg + d;
                    dSpeedTime = dSpeedTime + t;
                    nDelayTime = nDelayTime + nGap;
                    nTime++;
                }
            }
        }

        if ( 1 > nTime )
            dAvg = 0;
        if ( 1 > nTime )
            dSpeedTime = 0;
        if ( 1 > nTime )
            nDelayTime = 0;
        d = 0;
        // Zone averages are formed only when at least one point counted; otherwise d stays 0 and
        // the speed correction below receives 0.
        if (TsDataSt.getInstance().GetDataStList() != null && nIdx < TsDataSt.getInstance().GetDataStList().size() && nTime != 0) {
            if (Base_App.isShenSuShowFive) {//声速精度为5位小数点
                TsDataSt.getInstance().GetDataStList().get(nIdx).setfSVAvg((float)Carry(dAvg / nTime, 5));//声速平均值在TsDataStList里的其中一个数据的fSVAvg
            } else {//默认为2位小数点
                TsDataSt.getInstance().GetDataStList().get(nIdx).setfSVAvg((float)Carry(dAvg / nTime, 2));//例如TsDataStList[0].fSVAvg
            }
            // d is re-read from the stored float, so the correction works on the already rounded
            // average rather than on dAvg/nTime.
            d = TsDataSt.getInstance().GetDataStList().get(nIdx).getfSVAvg();
            dSpeedTime = dSpeedTime / nTime;//平均声时
            // Integer division truncates the mean delay: a total of 601 over 3 points gives 200.
            nDelayTime = nDelayTime / nTime;//平均延时
        }
        // The rule-specific correction is passed 2 decimals regardless of the display setting
        // above. Its result becomes the zone's final speed fSVai, which CalcQD then converts to
        // strength.
        d = getdShengSuXZ(d, 2, nIdx, dSpeedTime, nDelayTime);
        if (TsDataSt.getInstance().GetDataStList() != null)
            TsDataSt.getInstance().GetDataStList().get(nIdx).setfSVai((float)d);
        CalcQD(nIdx);
    }

    /**
     * 计算强度
     * @param nRow 测区索引
     */
    public void CalcQD(int nRow)
    {
        int i;
        float d, y, d2;
        if (TsDataSt.getInstance().GetDataStList() != null) {
            // All inputs come from the zone's first row nRow: the final speed, fTHSD and the raw
            // rebound average.
            d = TsDataSt.getInstance().GetDataStList().get(nRow).getfSVai();//重新取值最终声速Vai
            d2 = TsDataSt.getInstance().GetDataStList().get(nRow).getfTHSD();
            byte nTemp = TsHeadSt.getInstance().getbMesrNum();
            y = TsDataSt.getInstance().GetDataStList().get(nRow).getHtAvg();//取回弹平均值HTAvg
            // The corrected rebound is recomputed from the stored HtAvg on each call, then copied
            // to every point of the zone that lies within the list.
            y = CalcHTai(y, nRow);//重新计算回弹值（角度修正和测面修正）
            if (TsDataSt.getInstance().GetDataStList() != null && nRow < TsDataSt.getInstance().GetDataStList().size()) {
                for (i = 0; i < nTemp; i++)
                {
                    if (nRow + i < TsDataSt.getInstance().GetDataStList().size()) {
                        TsDataSt.getInstance().GetDataStList().get(nRow + i).setfHTai(y);//例如TsDataSt.GetDataStList().get(0).fHTai的值赋为y
                    }
                }
            }
            // Strength comes from the rule's conversion formula and is rounded to one decimal. It
            // is stored on the first row only, where CalcTuiDingQD reads it back.
            y = (float) Carry(getfQGHuanSuanQD(d, y, d2), 1);//y=最终回弹值（角度修正和测面修正），d=声速Vai，d2=fTHSD，最终取值根据换算方法调整
            TsDataSt.getInstance().GetDataStList().get(nRow).setfQD(y);//换算强度值赋给TsDataSt里的其中一个数据的fQD
        }
        // Each single-zone update refreshes the summary statistics for all zones.
        CalcTuiDingQD();
    }

    /**
     * 计算平均换算强度值、标准差、推定强度值
     */
    public void CalcTuiDingQD(){
        float t = 0;
        byte nTemp = TsHeadSt.getInstance().getbMesrNum();//测区测点数
        int nCeQuNum;
        // The zone count is the integer quotient of records by points per zone; e.g. 31 records
        // with 3 points give 10 zones. bMesrNum must be non-zero when records exist, since integer
        // division by zero throws.
        if(TsHeadSt.getInstance().getnRecordNum() > 0)
            nCeQuNum = TsHeadSt.getInstance().getnRecordNum() / nTemp;//测区数
        else
            return;
        List<Float> arr= new ArrayList<Float>();
        if (TsDataSt.getInstance().GetDataStList() == null)
            return;
        for (int i = 0; i < nCeQuNum; i++)
        {
            // One strength per zone, read from the zone's first row.
            if (i * nTemp < TsDataSt.getInstance().GetDataStList().size())
                arr.add( TsDataSt.getInstance().GetDataStList().get(i * nTemp).getfQD());
        }
        // With no strengths, minimum and average become -1, while the header's previous standard
        // deviation and inferred value are left as they were.
        if (arr.size() <=0)//没数
        {
            TsHeadSt.getInstance().setfQDMin(-1);
            TsHeadSt.getInstance().setfQDAvg(-1);
            return;
        }
        int j = 0;//循环次数，同时作为取最小值的下标
        boolean bGnnIsOk=true;
        boolean bGn1IsOk=true;
        double fAvg=0;
        boolean bIgnoreIsError = false;
        // Each pass sorts ascending, takes t from index j, averages, and for rules 7/12 may drop
        // one extreme value. The loop repeats only when the maximum was dropped; removing the
        // minimum, or removing nothing, sets bGnnIsOk false.
        do {
            Collections.sort(arr);
            // On the first pass j is 0, so t is the minimum; each later pass reads index j of the
            // shortened sorted list.
            t= arr.get(j);//推定强度值为最小值
            double dSD=0;//标准差，此时尚未计算
            fAvg=0;
            for (int i = 0; i < arr.size(); i++)
            {
                fAvg = fAvg + arr.get(i);
                // The -1 flag is never reset, so it stays set once any pass has seen a -1
                // strength.
                if (arr.get(i) == -1)
                    bIgnoreIsError = true;
            }
            if (TsHeadSt.getInstance().getnRule() == 10)//规程10中存在-1的强度值时，结果都为-1
                if (bIgnoreIsError) {
                    TsHeadSt.getInstance().setfQDMin(-1);
                    TsHeadSt.getInstance().setfQDAvg(-1);
                    TsHeadSt.getInstance().setfQDSD(-1);
                    TsHeadSt.getInstance().setfQDInfer(-1);
                    return;
                }
            fAvg = Carry(fAvg / arr.size(), 1);
            if ((TsHeadSt.getInstance().getnRule() == 7 || TsHeadSt.getInstance().getnRule() == 12)
                    && nCeQuNum >= 10 && TsHeadSt.getInstance().isTichuYichang())//只有测区>9并且需要剔除异常值时才会进入
            {
                // The critical-value row depends on the original zone count, not the current list
                // size, so m stays fixed while values are removed.
                double m = DB37T_2361_2022_ShanDong.getInstance().dShanDongJiaoYan[nCeQuNum - 9][0];
                for (int i = 0; i < arr.size(); i++)
                {
                    dSD = dSD + Math.pow((arr.get(i) - fAvg), 2);
                }
                // Sample standard deviation with n-1 over the current list, rounded to 2 decimals.
                // Gnn and Gn1 measure how many deviations the maximum and the minimum lie from the
                // mean.
                dSD = Carry(Math.sqrt(dSD / (arr.size() - 1)), 2);//标准差
                double Gnn = (arr.get(arr.size() - 1) - fAvg) / dSD;
                double Gn1 = (fAvg - arr.get(0)) / dSD;
                // Only the more extreme side can be removed in a pass, and only when its ratio
                // exceeds m.
                if (Gnn > Gn1 && Gnn > m)
                {
                    arr.remove(arr.size() - 1);//最大值超过异常取值范围，剔除它
                    bGnnIsOk=true;
                }
                else
                    bGnnIsOk=false;
                if (Gn1 > Gnn && Gn1 > m)
                {
                    if (arr.size()>0) {
                        arr.remove(0);//最小值超过异常取值范围，剔除它
                        bGn1IsOk=true;
                    }
                    else
                        bGn1IsOk=false;
                }
                else
                    bGn1IsOk=true;
            }
            else
            {
                // Without outlier removal both flags go false, so the loop runs exactly once.
                bGnnIsOk=false;
                bGn1IsOk=false;
            }
            j++;
        }while (bGnnIsOk&&bGn1IsOk&&j < arr.size());
        // The stored average and t are those computed at the start of the last pass, before any
        // removal made in that pass.
        TsHeadSt.getInstance().setfQDAvg((float)fAvg);//平均换算强度值
        TsHeadSt.getInstance().setfQDMin((float)t);//推定强度值
        double d=0;
        if (nCeQuNum > 1)
        {
            for (int i = 0; i < arr.size(); i++)
            {
                d = d + Math.pow((arr.get(i) - fAvg),2);
            }
            // The divisor is nCeQuNum - 1 from the original zone count, even if values were
            // removed; with one zone the deviation stays 0.
            d = Carry(Math.sqrt(d / (nCeQuNum - 1)), 2);
        }
        TsHeadSt.getInstance().setfQDSD((float)d);//标准差
        if (TsHeadSt.getInstance().getnRule() == 15)
        {
            double f=0;
            // Coefficient f by zone count; below 10 zones f stays 0, so Ramn reduces to 1.18 times
            // the average.
            if (nCeQuNum >= 10 && nCeQuNum <= 14)
                f = 1.70;
            else if (nCeQuNum >= 15 && nCeQuNum <= 24)
                f = 1.65;
            else if (nCeQuNum >= 25)
                f = 1.60;

            // Example: average 30.0, deviation 2.00 and 12 zones give f 1.70 and (30.0 - 3.4) *
            // 1.18 = 31.388. With t at 28, Rmin is 33.04, so 31.388 is stored without rounding.
            double Ramn=(fAvg - f * d) * 1.18;
            double Rmin =1.18* t;
            TsHeadSt.getInstance().setfQDInfer((float) (Ramn < Rmin ? Ramn : Rmin));//取两者中的较小值
        }
        else
        {
            // A t below 10, which includes a -1 strength, clears average and deviation to -1 and
            // infers t itself.
            if (t < 10)//最小值<10时推定强度值为最小值
            {
                TsHeadSt.getInstance().setfQDAvg(-1);//平均换算强度值和标准差为-1
                TsHeadSt.getInstance().setfQDSD(-1);
                TsHeadSt.getInstance().setfQDInfer(t);
            }
            else if (nCeQuNum < 10)//<10推定强度值为最小值,平均换算强度值和标准差都有值
                TsHeadSt.getInstance().setfQDInfer(t);
            else
            {
                // With 10 or more zones, the inferred value is the mean minus 1.645 deviations,
                // rounded: 30.0 - 1.645*2.00 = 26.71, stored as 26.7.
                TsHeadSt.getInstance().setfQDInfer((float)Carry(fAvg - 1.645 * d, 1));
            }
        }
    }
    /**
     * 计算回弹值
     * @param hts 回弹值
     * @param nTSRow 测区下标
     */
    public float getHTai(int nTSRow,float hts)
    {
        int nTemp = TsHeadSt.getInstance().getbMesrNum();
        // Passes the zone's first row index, which CalcHTai uses only to check that data exists;
        // nothing is stored.
        float htai=CalcHTai(hts, nTSRow * nTemp);
        return htai;
    }
    /**
     * 计算回弹值，并保存声波声速回弹值强度
     * @param nRow 测区下标
     * @param hts 回弹值
     */
    public void SetPHTData(int nRow,float hts) {
        int nTemp = TsHeadSt.getInstance().getbMesrNum();
        // The corrected value is written to every point of zone nRow. When the data list exists,
        // CalcQD later recomputes it from the stored HtAvg and overwrites it, so the strength
        // depends on HtAvg rather than on hts.
        float htai=CalcHTai(hts, nRow * nTemp);
        if (TsDataSt.getInstance().GetDataStList() != null && nRow * nTemp < TsDataSt.getInstance().GetDataStList().size()) {
        for (int i = 0; i < nTemp; i++) {
            if (nRow * nTemp + i < TsDataSt.getInstance().GetDataStList().size())
                TsDataSt.getInstance().GetDataStList().get(nRow * nTemp + i).setfHTai(htai);
                }
        }
        // Runs CalcVai, then CalcQD, then CalcTuiDingQD for this zone's first row.
        CalcVai(nRow*nTemp);
    }

    /**
     * 角度修正
     * @param dHT 回弹值
     * @param dAngleXZ 角度修正初值
     * @param nAngle 测试角度
     * @return 角度修正
     */
    private double getdAngleXZ(double dHT,double dAngleXZ, short nAngle) {
        // Dispatch by rule number. Rules 1 and 11 use no angle correction, and a rule not listed
        // returns the dAngleXZ passed in, which is 0 from CalcHTai.
        switch (TsHeadSt.getInstance().getnRule()){
            case 0:
            case 13:{
                dAngleXZ= CECS_02_2005GF.getInstance().dAngleXZ(dHT,nAngle);
            }
            break;
            case 1:
                dAngleXZ=0;
                break;
            case 2:
                dAngleXZ=DBJ53T_53_2021_YunNan.getInstance().dAngleXZ(dHT,nAngle);
                break;
            case 3:
                dAngleXZ= DGJ32TJ_144_2012_JiangSu.getInstance().dAngleXZ(dHT,nAngle);
                break;
            case 4:
                dAngleXZ=DB61T_1084_2017_ShanXi.getInstance().dAngleXZ(dHT,nAngle);
                break;
            case 5:
                dAngleXZ=DGTJ08_2020_2017__ShangHai.getInstance().dAngleXZ(dHT,nAngle);
                break;
            case 6:
                dAngleXZ=DB51T_1996_2015_SiChuan.getInstance().dAngleXZ(dHT,nAngle);
                break;
            case 7:
            case 12:
                dAngleXZ=DB37T_2361_2022_ShanDong.getInstance().dAngleXZ(dHT,nAngle);
                break;
            case 8:
                dAngleXZ=JTS_239_2015_ShuiYun.getInstance().dAngleXZ(dHT,nAngle);
                break;
            case 9:
                dAngleXZ=ZhuanYongGF.getInstance().dAngleXZ(dHT,nAngle);
                break;
            case 10:
            case 14:
                dAngleXZ= CECS_T_02_2020.getInstance().dAngleXZ(dHT,nAngle);
                break;
            case 11:
                dAngleXZ=0;
                break;
            case 15:
                dAngleXZ= JTG_3450_2019_GongLv.getInstance().dAngleXZ(dHT,nAngle);
                break;
            case 16:
            case 17:
                dAngleXZ= TB_10426_2019_TieLv.getInstance().dAngleXZ(dHT,nAngle);
                break;
            case 18:
                dAngleXZ= DBJ52_T043_2019_GuiZhou.getInstance().dAngleXZ(dHT,nAngle);
                break;
        }
        return dAngleXZ;
    }

    /**
     * 测面修正
     * @param dHT 回弹值
     * @param d 测面修正
     * @param nFacet 测面
     * @return 测面修正
     */
    private double getdFacetXZ(double dHT,double d, short nFacet) {
        // Same dispatch as the angle correction. Rules 1, 11 and 15 use no facet correction, and a
        // rule not listed returns the incoming d.
        switch (TsHeadSt.getInstance().getnRule()){
            case 0:
            case 13:{
                d= CECS_02_2005GF.getInstance().dFacetXZ(dHT,nFacet);
            }
            break;
            case 1:
                d=0;
                break;
            case 2:
                d=DBJ53T_53_2021_YunNan.getInstance().dFacetXZ(dHT,nFacet);
                break;
            case 3:
                d= DGJ32TJ_144_2012_JiangSu.getInstance().dFacetXZ(dHT,nFacet);
                break;
            case 4:
                d=DB61T_1084_2017_ShanXi.getInstance().dFacetXZ(dHT,nFacet);
                break;
            case 5:
                d=DGTJ08_2020_2017__ShangHai.getInstance().dFacetXZ(dHT,nFacet);
                break;
            case 6:
                d=DB51T_1996_2015_SiChuan.getInstance().dFacetXZ(dHT,nFacet);
                break;
            case 7:
            case 12:
                d=DB37T_2361_2022_ShanDong.getInstance().dFacetXZ(dHT,nFacet);
                break;
            case 8:
                d=JTS_239_2015_ShuiYun.getInstance().dFacetXZ(dHT,nFacet);
                break;
            case 9:
                d=ZhuanYongGF.getInstance().dFacetXZ(dHT,nFacet);
                break;
            case 10:
            case 14:
                d= CECS_T_02_2020.getInstance().dFacetXZ(dHT,nFacet);
                break;
            case 11:
            case 15:
                d=0;
                break;
            case 16:
            case 17:
                d= TB_10426_2019_TieLv.getInstance().dFacetXZ(dHT,nFacet);
                break;
            case 18:
                d= DBJ52_T043_2019_GuiZhou.getInstance().dFacetXZ(dHT,nFacet);
                break;
        }
        return d;
    }

    /**
     * 声速修正
     * @param dSVAvg 声速平均值
     * @param nBaoLiuNum 保留小数位数
     * @param nIdx 测区索引
     * @param dSTAvg 平均声时
     * @param nGapAvg 平均延时
     * @return  声速修正
     */
    private double getdShengSuXZ(double dSVAvg, int nBaoLiuNum,int nIdx,double dSTAvg,int nGapAvg) {
        double d=0;
        // Rules 7/12 and 10/14 also receive the zone index, mean time and mean delay. Rules 8, 11
        // and 15 only round the average, rule 1 takes no decimal count, and a rule not listed
        // yields 0.
        switch (TsHeadSt.getInstance().getnRule()){
            case 0:
            case 13:{
                d= CECS_02_2005GF.getInstance().dShengSuXZ(dSVAvg, nBaoLiuNum);
            }
            break;
            case 1:
                d= DB11T_1446_2017_BeiJing.getInstance().dShengSuXZ(dSVAvg);
                break;
            case 2:
                d=DBJ53T_53_2021_YunNan.getInstance().dShengSuXZ(dSVAvg, nBaoLiuNum);
                break;
            case 3:
                d= DGJ32TJ_144_2012_JiangSu.getInstance().dShengSuXZ(dSVAvg, nBaoLiuNum);
                break;
            case 4:
                d=DB61T_1084_2017_ShanXi.getInstance().dShengSuXZ(dSVAvg, nBaoLiuNum);
                break;
            case 5:
                d=DGTJ08_2020_2017__ShangHai.getInstance().dShengSuXZ(dSVAvg, nBaoLiuNum);
                break;
            case 6:
                d=DB51T_1996_2015_SiChuan.getInstance().dShengSuXZ(dSVAvg, nBaoLiuNum);
                break;
            case 7:
            case 12:
                d=DB37T_2361_2022_ShanDong.getInstance().dShengSuXZ(dSVAvg, nBaoLiuNum,nIdx,dSTAvg,nGapAvg);
                break;
            case 8:
            case 11:
            case 15:
                d= Carry(dSVAvg, nBaoLiuNum);
                break;
            case 9:
                d=ZhuanYongGF.getInstance().dShengSuXZ(dSVAvg, nBaoLiuNum);
                break;
            case 10:
            case 14:
                d= CECS_T_02_2020.getInstance().dShengSuXZ(dSVAvg, nBaoLiuNum,nIdx,dSTAvg,nGapAvg);
                break;
            case 16:
            case 17:
                d= TB_10426_2019_TieLv.getInstance().dShengSuXZ(dSVAvg, nBaoLiuNum);
                break;
            case 18:
                d= DBJ52_T043_2019_GuiZhou.getInstance().dShengSuXZ(dSVAvg, nBaoLiuNum);
                break;
        }
        return d;
    }

    /**
     * 强度换算
     * @param dShengSuDBZ 声速
     * @param dHuiTanDBZ 回弹值
     * @param fTHSD 测点的fTHSD值
     * @return 强度值
     */
    private double getfQGHuanSuanQD(float dShengSuDBZ, float dHuiTanDBZ,float fTHSD) {
        double dQDHuanSuan=0;
        // Rules 3, 7/12 and 9 also use fTHSD; a rule not listed yields 0 strength.
        switch (TsHeadSt.getInstance().getnRule()){
            case 0:
            case 13:{
                dQDHuanSuan= CECS_02_2005GF.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
            }
            break;
            case 1:
                dQDHuanSuan=DB11T_1446_2017_BeiJing.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
                break;
            case 2:
                dQDHuanSuan=DBJ53T_53_2021_YunNan.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
                break;
            case 3:
                dQDHuanSuan= DGJ32TJ_144_2012_JiangSu.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ,fTHSD);
                break;
            case 4:
                dQDHuanSuan=DB61T_1084_2017_ShanXi.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
                break;
            case 5:
                dQDHuanSuan=DGTJ08_2020_2017__ShangHai.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
                break;
            case 6:
                dQDHuanSuan=DB51T_1996_2015_SiChuan.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
                break;
            case 7:
            case 12:
                dQDHuanSuan=DB37T_2361_2022_ShanDong.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ,fTHSD);
                break;
            case 8:
                dQDHuanSuan=JTS_239_2015_ShuiYun.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
                break;
            case 9:
                dQDHuanSuan=ZhuanYongGF.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ,fTHSD);
                break;
            // Rule 10 answers speeds outside 3.80 to 5.34 with -1, which CalcTuiDingQD then
            // spreads to every summary value; rule 14 uses the same formula without this range
            // check.
            case 10:
                if(dShengSuDBZ < 3.80 || dShengSuDBZ > 5.34)//直接返回-1，使强度等于-1
                    dQDHuanSuan=-1;
                else
                    dQDHuanSuan=CECS_T_02_2020.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
                break;
            case 14:
                dQDHuanSuan=CECS_T_02_2020.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
                break;
            case 11:
                dQDHuanSuan= JGJ_T_294_2013_GaoQiang.getInstance().fHuanSuanQD(dShengSuDBZ,dHuiTanDBZ);
                break;
            case 15:
                dQDHuanSuan= JTG_3450_2019_GongLv.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
                break;
            case 16:
            case 17:
                dQDHuanSuan= TB_10426_2019_TieLv.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
                break;
            case 18:
                dQDHuanSuan= DBJ52_T043_2019_GuiZhou.getInstance().fHuanSuanQD(dShengSuDBZ, dHuiTanDBZ);
                break;
        }
        return dQDHuanSuan;
    }
    /**
     * 获得回弹值范围
     * @return 最小值和最大值
     */
    public float[] getMaxAndMinValue(){
        // Index 0 holds the lower bound and index 1 the upper bound; a rule not listed leaves both
        // at 0.
        float[] HTAvgs=new float[2];
        switch (TsHeadSt.getInstance().getnRule()){
            case 0:
            case 13:
            case 1:
            case 3:
            case 4:
            case 9:
            case 8:
            case 15:{
                HTAvgs[0]=10;
                HTAvgs[1]=1000;
            }
            break;
            case 2:
                HTAvgs[0]=15;
                HTAvgs[1]=70;
                break;
            case 5:
                HTAvgs[0]=10;
                HTAvgs[1]=65;
                break;
            case 10:
            case 14:
                HTAvgs[0]=10;
                HTAvgs[1]=70;
                break;
            case 12:
            case 7:
                if(TsHeadSt.getInstance().getsHunNTType()==2) {//sHunNTType为2的曲线
                    HTAvgs[0]=60;
                    HTAvgs[1]=80;
                }
                else {//其他曲线
                    HTAvgs[0]=10;
                    HTAvgs[1]=60;
                }
                break;
            case 6:
                HTAvgs[0]=10;
                HTAvgs[1]=1000;
                break;
            case 11:
                HTAvgs[0]=20;
                HTAvgs[1]=110;
                break;
            case 18:
                if(TsHeadSt.getInstance().getsHunNTType()==0) {//第一条曲线
                    HTAvgs[0]=10;
                    HTAvgs[1]=1000;
                }
                else {//其他曲线
                    HTAvgs[0]=60;
                    HTAvgs[1]=1000;
                }
                break;
            case 16:
            case 17:
                // Rules 16 and 17 allow 0 as the lower bound.
                HTAvgs[0]= 0;
                HTAvgs[1]= 1000;
            break;
        }
        return HTAvgs;
    }
}
