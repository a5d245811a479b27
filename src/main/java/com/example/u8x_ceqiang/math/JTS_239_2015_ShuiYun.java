/*
 * Computes a strength value as a power law of two readings and offers two table corrections: by
 * angle, using columns 0–8 of dATB, and by facet, using columns 0–2 of dFTB. fHuanSuanQD logs and
 * then reads its factor and exponents from the TsHeadSt singleton, so they must be set before the
 * call. Each public lookup hands off to a private routine that clamps out-of-range inputs and then
 * returns an exact row value or interpolates linearly. Every result then goes through
 * RuleStrUtil.Carry with 1.
 */
package com.example.u8x_ceqiang.math;

import android.util.Log;

import com.example.u8x_ceqiang.data.TsHeadSt;

public class JTS_239_2015_ShuiYun {
    private static JTS_239_2015_ShuiYun mInstance = null;

    public static JTS_239_2015_ShuiYun getInstance() {
        if (mInstance == null) {
            mInstance = new JTS_239_2015_ShuiYun();
        }
        return mInstance;
    }

    public final static float[] dCoefSD = {
            //公式系数
            0.008f,1.72f,1.57f,0
    };



    /************shishiqiangdu ********************/
    public float fHuanSuanQD(float dShengSuDBZ, float dHuiTanDBZ)
    {
        // Logs the first argument and the three TsHeadSt coefficients under an empty tag on every
        // call.
        Log.d("","dev,dShengSuDBZ:" + dShengSuDBZ + ",a:" + TsHeadSt.getInstance().getfCoefXZ() + ",b:" + TsHeadSt.getInstance().getfCoefSV() + ",c:" + TsHeadSt.getInstance().getfCoefHT());
        // The result is XZ · v^SV · R^HT, with v the first argument and R the second, then Carry
        // with 1 and a cast to float; Math.pow gives NaN for a negative base with a non-integer
        // exponent.
        return (float)RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefXZ()*
                Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV()) *
                Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT()), 1);
    }
    /**************查表-可自定义***********************/
    private int nARowCnt = 8;
    /**
     * Row count of dFTB including its header row; the lookup treats index nFRowCnt - 1 as the last
     * data row, so this count must change with the table.
     */
    private int nFRowCnt = 8;//面角
    private double[][] dATB =
            {   //首列为横坐标值，其余为各列修正值
                    {0,0,1,2,3,4,5,6,7,8},
                    {20d,-6d,-5d,-4d,-3d, 0d, 2.5d,3d, 3.5d,4d},
                    {25d,-5.5d,-4.5d,-3.8d,-2.8d,0, 2.3d,2.8d,3.3d,3.8d},
                    {30d,-5d,-4d,-3.5d,-2.5d, 0d, 2d,  2.5d,3d, 3.5d},
                    {35d,-4.5d,-3.8d, -3.3d, -2.3d, 0d, 1.8d,2.3d,2.8d,3.3d},
                    {40d,-4d,-3.5d, -3d, -2d, 0d, 1.5d,2d, 2.5d,3d},
                    {45d,-3.8d, -3.3d, -2.8d, -1.8d, 0d, 1.3d, 1.8d, 2.3d, 2.8d},
                    {50d,-3.5d, -3d, -2.5d, -1.5d, 0d, 1d, 1.5d, 2d, 2.5d},
            };
    /**
     * Column 1 is all zeros, so index 0 always yields 0; the other two columns move toward 0 as
     * the abscissa grows, and the rows keep the step of 5 the lookup assumes.
     */
    private double[][] dFTB =
            {   //面角修正系数，首列为横坐标值
                    {0,0,1,2},
                    {20d,0,2.5d,-3d},
                    {25d,0,2d,-2.5d},
                    {30d,0,1.5d,-2d},
                    {35d,0,1d, -1.5d},
                    {40d,0,0.5d,-1d},
                    {45d,0,0d, -0.5d},
                    {50d,0,0d, 0.d},
            };
    /**
     * 面角系数确定
     * @param dHTan 横坐标
     * @param nAIdx 纵坐标 0～2
     * @return 查表值
     */
    public double dFacetXZ(double dHTan, int nAIdx){
        //计算结果保留1位小数
        double dCarry = CalcFacetXZVal(dHTan,nAIdx);
        return  RuleStrUtil.Carry(dCarry, 1);
    }
    /**
     * 查表取值,带线性插值
     * @param dHTan 横坐标
     * @param nAIdx 纵坐标 0～2
     * @return 查表值
     */
    private double CalcFacetXZVal(double dHTan, int nAIdx){
        if(nFRowCnt < 1){
            return 0;
        }
        double dFacetXZVal = 0;
        //表行横坐标的固定间隔
        double dGap = RuleStrUtil.Carry(dFTB[2][0] - dFTB[1][0], 1);
        int nIndex = 0;
        int nACol = nAIdx + 1; // 首列为横坐标，纵坐标列号+1
        if(dHTan < dFTB[1][0]){
            nIndex = 1;
            dFacetXZVal = dFTB[nIndex][nACol];
        }
        else if(dHTan > dFTB[nFRowCnt - 1][0]){
            nIndex = nFRowCnt - 1;
            dFacetXZVal = dFTB[nIndex][nACol];
        }
        else{          //恰好落在表行上
            // Row test on tenths: for 40, (int)(200.0000005) % 50 = 0, so row 20/5+1 = 5 is
            // returned directly.
            if(((int)((dHTan - dFTB[1][0]+0.00000005)*10))%((int)((dGap+0.00000005)*10)) == 0)
            {
                nIndex = (int)((dHTan - dFTB[1][0]) / dGap) + 1;
                dFacetXZVal = dFTB[nIndex][nACol];
            }
            else
            {    //插值
                nIndex = (int)((dHTan - dFTB[1][0]) / dGap + 0.00000005) + 1;
                // For 22 at index 1, row 1 gives 2.5 and row 2 gives 2, so the result is 2.5 -
                // (0.5/5)·2 = 2.3.
                dFacetXZVal = dFTB[nIndex][nACol] - (dFTB[nIndex][nACol] - dFTB[nIndex+1][nACol])/dGap*(dHTan - dFTB[nIndex][0]);
            }
        }

        return dFacetXZVal;

    }

    /**************查表结束***********************/

    /**
     * 角度修正 1位小数
     * @param dHTan 横坐标
     * @param nAIdx 纵坐标 0～8
     * @return 查表值
     */
    public double dAngleXZ(double dHTan, int nAIdx){
        //计算结果保留1位小数
        double dCarry = CalcAngleXZVal(dHTan,nAIdx);
        // An index of 9 or more falls outside the 10 columns of dATB and throws
        // ArrayIndexOutOfBoundsException.
        return  RuleStrUtil.Carry(dCarry, 1);
    }

    /**
     * 查表取值,带线性插值
     * @param dHTan 横坐标
     * @param nAIdx 纵坐标 0～8
     * @return 查表值
     */
    private double CalcAngleXZVal(double dHTan, int nAIdx){
        if(nARowCnt < 1){
            return 0;
        }
        double dAngleXZVal = 0;
        //表行横坐标的固定间隔
        double dGap = RuleStrUtil.Carry(dATB[2][0] - dATB[1][0], 1);
        int nIndex = 0;
        int nACol = nAIdx + 1; // 首列为横坐标，纵坐标列号+1
        if(dHTan < dATB[1][0]){
            nIndex = 1;
            dAngleXZVal = dATB[nIndex][nACol];
        }
        else if(dHTan > dATB[nARowCnt - 1][0]){
            nIndex = nARowCnt - 1;
            dAngleXZVal = dATB[nIndex][nACol];
        }
        else{          //恰好落在表行上
            // A value such as 20.05 truncates to 0 here and returns the row-20 entry instead of an
            // interpolated one.
            if(((int)((dHTan - dATB[1][0]+0.00000005)*10))%((int)((dGap+0.00000005)*10)) == 0)
            {
                nIndex = (int)((dHTan - dATB[1][0]) / dGap) + 1;
                dAngleXZVal = dATB[nIndex][nACol];
            }
            else
            {    //插值
                nIndex = (int)((dHTan - dATB[1][0]) / dGap + 0.00000005) + 1;
                dAngleXZVal = dATB[nIndex][nACol] - (dATB[nIndex][nACol] - dATB[nIndex+1][nACol])/dGap*(dHTan - dATB[nIndex][0]);
            }
        }

        return dAngleXZVal;

    }

}
