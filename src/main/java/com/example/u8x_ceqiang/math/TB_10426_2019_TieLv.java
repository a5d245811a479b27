/*
 * Supplies strength calculations for one code set: a sound-velocity correction chosen by test type
 * and face, a power-law conversion of two readings, and angle and facet corrections read from
 * fixed tables. dShengSuXZ and fHuanSuanQD read their branch selectors or coefficients from the
 * TsHeadSt singleton, so those values must be filled in before either is called. The two table
 * lookups share one algorithm over dATB and dFTB: clamp, return an exact row value or interpolate.
 * Each public result passes through RuleStrUtil.Carry with 1.
 */
package com.example.u8x_ceqiang.math;

import android.util.Log;

import com.example.u8x_ceqiang.data.TsHeadSt;

/**
 * 铁路规程
 */
public class TB_10426_2019_TieLv {
    private static TB_10426_2019_TieLv mInstance = null;

    public static TB_10426_2019_TieLv getInstance() {
        if (mInstance == null) {
            mInstance = new TB_10426_2019_TieLv();
        }
        return mInstance;
    }

    /*************抗压强度计算系数********************/
    public final static float[][] dCoefSC =
            {
                    {0.0056f,0.0162f,0.117081f},
                    {1.439f,1.656f,0.539038f},
                    {1.769f,1.410f,1.33947f},
            };

    /**************C-可自定义***********************/
    private int nARowCnt = 8;
    /**
     * Row count of dFTB including its header, so the last data row is index nFRowCnt - 1 = 7.
     */
    private int nFRowCnt = 8;//面角
    /**
     * Row 0 lists column indices only; data rows 1–7 run from 20 to 50 at a step of 5, and the gap
     * is measured from rows 1 and 2.
     */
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
            if(((int)((dHTan - dATB[1][0]+0.00000005)*10))%((int)((dGap+0.00000005)*10)) == 0)
            {
                nIndex = (int)((dHTan - dATB[1][0]) / dGap) + 1;
                dAngleXZVal = dATB[nIndex][nACol];
            }
            else
            {    //插值
                // For 47 at index 8, (int)(270.0000005) % 50 = 20, so this branch runs with index
                // 27/5+1 = 6, giving 2.8 - (2.8-2.5)/5·2 = 2.68.
                nIndex = (int)((dHTan - dATB[1][0]) / dGap + 0.00000005) + 1;
                dAngleXZVal = dATB[nIndex][nACol] - (dATB[nIndex][nACol] - dATB[nIndex+1][nACol])/dGap*(dHTan - dATB[nIndex][0]);
            }
        }

        return dAngleXZVal;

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
        // Below 20 the value clamps to row 1, and above 50 it clamps to row 7.
        if(dHTan < dFTB[1][0]){
            nIndex = 1;
            dFacetXZVal = dFTB[nIndex][nACol];
        }
        else if(dHTan > dFTB[nFRowCnt - 1][0]){
            nIndex = nFRowCnt - 1;
            dFacetXZVal = dFTB[nIndex][nACol];
        }
        else{          //恰好落在表行上
            if(((int)((dHTan - dFTB[1][0]+0.00000005)*10))%((int)((dGap+0.00000005)*10)) == 0)
            {
                nIndex = (int)((dHTan - dFTB[1][0]) / dGap) + 1;
                dFacetXZVal = dFTB[nIndex][nACol];
            }
            else
            {    //插值
                // For 37 at index 2, row 4 (35) holds -1.5 and row 5 holds -1, so the result is
                // -1.5 - (-0.5/5)·2 = -1.3.
                nIndex = (int)((dHTan - dFTB[1][0]) / dGap + 0.00000005) + 1;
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
        return  RuleStrUtil.Carry(dCarry, 1);
    }

    /**
     * 声速修正
     * @param fSVAvg 声速均值
     * @param bMesrNum 保留小数位数
     * @return 修正后的值
     */
    public double dShengSuXZ(double fSVAvg, int bMesrNum){
        // Applies a face factor and, for test type 1, the TsHeadSt Y coefficient; the branches
        // that pass the input through return fSVAvg without Carry.
        double dShengSu = 0;
        // Index 0 serves any non-zero face under test type 0, while indices 1 and 2 serve faces 1
        // and 2 under test type 1 only.
        final float[] fCoefCeMian = {1.034f,1.05f,0.95f};//按测面取用的修正系数
        switch (TsHeadSt.getInstance().getnTestType())
        {
            case 0:
                if(TsHeadSt.getInstance().getnCeMian() == 0) {
                    //无修正
                    dShengSu = fSVAvg;
                }
                else {
                    // Example: 4.20 · 1.034 = 4.3428 before Carry with bMesrNum digits.
                    dShengSu = RuleStrUtil.Carry(fSVAvg*fCoefCeMian[0], bMesrNum);
                }
                break;
            case 1:
                // Face 0 scales only by the Y coefficient; a face value other than 0, 1 or 2
                // matches no branch and leaves the result at 0.
                if(TsHeadSt.getInstance().getnCeMian() == 0) {
                    dShengSu = RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefY()* fSVAvg, bMesrNum);
                }
                else if(TsHeadSt.getInstance().getnCeMian() == 1){
                    dShengSu = RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefY()* fSVAvg * fCoefCeMian[1], bMesrNum);
                }
                else if(TsHeadSt.getInstance().getnCeMian() == 2){
                    dShengSu = RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefY()* fSVAvg * fCoefCeMian[2], bMesrNum);
                }
                break;
            // Type 2 and any unlisted type return the average unchanged.
            case 2:
                //无修正
                dShengSu = fSVAvg;
                break;
            default:
                dShengSu = fSVAvg;
                break;

        }
        return dShengSu;
    }

    /************ 换算抗压强度 ********************/
    public float fHuanSuanQD(float dShengSuDBZ, float dHuiTanDBZ)
    {
        // Logs the first argument and the three TsHeadSt coefficients under an empty tag on every
        // call.
        Log.d("","dev,dShengSuDBZ:" + dShengSuDBZ + ",a:" + TsHeadSt.getInstance().getfCoefXZ() + ",b:" + TsHeadSt.getInstance().getfCoefSV() + ",c:" + TsHeadSt.getInstance().getfCoefHT());
        // Computes XZ · v^SV · R^HT from TsHeadSt values read at call time, then applies Carry
        // with 1 and casts to float.
        return (float)RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefXZ()*
                Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV()) *
                Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT()), 1);
    }

}
