/*
 * Computes a converted compressive strength from two readings and gives an angle correction read
 * from a fixed table. fHuanSuanQD reads its factor and two exponents from the shared TsHeadSt
 * singleton on every call, so those values must be set first. dAngleXZ hands off to
 * CalcAngleXZVal, which clamps, returns a row value or interpolates between rows of dATB, and then
 * passes the result to RuleStrUtil.Carry with 1.
 */
package com.example.u8x_ceqiang.math;

import com.example.u8x_ceqiang.data.TsHeadSt;

/**
 * 公路规程
 */
public class JTG_3450_2019_GongLv {
    private static JTG_3450_2019_GongLv mInstance = null;

    public static JTG_3450_2019_GongLv getInstance() {
        if (mInstance == null) {
            mInstance = new JTG_3450_2019_GongLv();
        }
        return mInstance;
    }

    /*************抗压强度计算系数********************/
    public final static float[][] dCoefT =
            {
                    {1.22f,1.39f},              //K
                    {0.3541f,0.2348f},        //b
                    {0.02334f,0.02646f},      //m
            };

    /************ 换算抗压强度 ********************/
    public float fHuanSuanQD(float dShengSuDBZ, float dHuiTanDBZ)
    {
        // Forms XZ · v^SV · e^(HT·R), where v is the first argument and R the second, then applies
        // Carry with 1 and narrows the result to float.
        return (float)RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefXZ()*
                Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV()) *
                Math.pow(Math.E,TsHeadSt.getInstance().getfCoefHT()*dHuiTanDBZ), 1);
    }
    /**************查表-可自定义***********************/
    private int nARowCnt = 8;
    /**
     * Row 0 only lists column indices and the lookup never reads it; rows 1–7 hold abscissas 20 to
     * 50 at an even step of 5, which the gap and index arithmetic rely on.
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
        // Inputs below 20 or above 50 take the first or last data row, so nothing is extrapolated.
        if(dHTan < dATB[1][0]){
            nIndex = 1;
            dAngleXZVal = dATB[nIndex][nACol];
        }
        else if(dHTan > dATB[nARowCnt - 1][0]){
            nIndex = nARowCnt - 1;
            dAngleXZVal = dATB[nIndex][nACol];
        }
        else{          //恰好落在表行上
            // Only tenths are compared: for 35, (int)(150.0000005) % 50 = 0 selects row 15/5+1 =
            // 4, and truncation makes 25.04 count as on-row too.
            if(((int)((dHTan - dATB[1][0]+0.00000005)*10))%((int)((dGap+0.00000005)*10)) == 0)
            {
                nIndex = (int)((dHTan - dATB[1][0]) / dGap) + 1;
                dAngleXZVal = dATB[nIndex][nACol];
            }
            else
            {    //插值
                nIndex = (int)((dHTan - dATB[1][0]) / dGap + 0.00000005) + 1;
                // For 32 at index 0, row 3 (30) holds -5 and row 4 holds -4.5, so the result is -5
                // - (-0.5/5)·2 = -4.8.
                dAngleXZVal = dATB[nIndex][nACol] - (dATB[nIndex][nACol] - dATB[nIndex+1][nACol])/dGap*(dHTan - dATB[nIndex][0]);
            }
        }

        return dAngleXZVal;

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

}
