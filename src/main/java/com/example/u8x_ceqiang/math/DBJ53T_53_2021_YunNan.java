/*
 * Turns rebound and sound-speed readings into a converted strength: dAngleXZ and dFacetXZ
 * interpolate correction values from two fixed tables keyed by rebound value, dShengSuXZ scales an
 * averaged sound speed by test type and face, and fHuanSuanQD applies a power-law formula. The
 * last two read their mode and coefficients from the TsHeadSt singleton on every call, so those
 * settings must be in place before they are used. The tables are filled once in the constructor
 * and no shown method changes them.
 */
package com.example.u8x_ceqiang.math;

import com.example.u8x_ceqiang.data.TsHeadSt;

/*******************************************************************************
                      DBJ53T_53_2021_YunNan 规程算法
*******************************************************************************/
public class DBJ53T_53_2021_YunNan {
    /**
     * fHuanSuanQD reads its coefficients from TsHeadSt, not from these public arrays, so editing
     * them leaves this class's results unchanged.
     */
    public final static float[][] dCoefY = {{(float)0.1472, (float)0.1472}, {(float)1.0271, (float)1.0271},{(float)1.1274, (float)1.1274}};
    public final static float[] dCoefYN = {(float)0.112, (float)0.635, (float)1.3671};
    /*******************************************************************************
        角度修正表 (第0行为表头, 第0列为回弹值, 其余列为各角度的修正值)
    *******************************************************************************/
    private double dATB[][];

    // 角度表、面表行数
    private int nARowCnt = 8, nFRowCnt = 8;

    /******************************************************************************
        面修正表 (第0行为表头, 第0列为回弹值, 其余列为各面的修正值)
    *******************************************************************************/
    private double dFTB[][];

    private static DBJ53T_53_2021_YunNan mInstance = null;

    /**
     * Creates the shared instance on the first call, without synchronization; the public
     * constructor still allows separate instances.
     */
    public static DBJ53T_53_2021_YunNan getInstance() {
        if (mInstance == null) {
            mInstance = new DBJ53T_53_2021_YunNan();
        }
        return mInstance;
    }

    public DBJ53T_53_2021_YunNan () {
        dATB = new double[][]{
                {0, 0, 1, 2, 3, 4, 5, 6, 7, 8},     // 第0行为 角表头
                {20, -6, -5, -4, -3, 0, 2.5, 3, 3.5, 4},
                {25, -5.5, -4.5, -3.8, -2.8, 0, 2.3, 2.8, 3.3, 3.8},
                {30, -5, -4, -3.5, -2.5, 0, 2, 2.5, 3, 3.5},
                {35, -4.5, -3.8, -3.3, -2.3, 0, 1.8, 2.3, 2.8, 3.3},
                {40, -4, -3.5, -3, -2, 0, 1.5, 2, 2.5, 3},
                {45, -3.8, -3.3, -2.8, -1.8, 0, 1.3, 1.8, 2.3, 2.8},
                {50, -3.5, -3, -2.5, -1.5, 0, 1, 1.5, 2, 2.5}
        };

        dFTB = new double[][]{
                {0, 0, 1, 2},     // 第0行为 面表头
                {20, 0, 2.5, -3},
                {25, 0, 2, -2.5},
                {30, 0, 1.5, -2},
                {35, 0, 1, -1.5},
                {40, 0, 0.5, -1},
                {45, 0, 0, -0.5},
                {50, 0, 0, 0}
        };
    }

    /***********************************************
        角度修正值
    ************************************************/
    public double dAngleXZ ( double dHTan, int nAIdx ) {
        // nAIdx picks header column 0 to 8, stored at column nAIdx + 1 because column 0 holds the
        // rebound value; any index outside that range makes the array access throw
        // ArrayIndexOutOfBoundsException.
        return RuleStrUtil.Carry(CalcAngleXZVal(dHTan, nAIdx), 1 );
    }

    /***********************************************
        面修正值
    ************************************************/
    public double dFacetXZ ( double dHTan, int nAIdx ) {
        return RuleStrUtil.Carry(CalcFacetXZVal(dHTan, nAIdx), 1 );
    }

    /***********************************************
        角度修正表取值 -- 线性插值
    ************************************************/
    private double CalcAngleXZVal ( double dHTan, int nAIdx ) {
        if (nARowCnt < 1 )
            return 0;
        // Every row must be this step apart (25 - 20 = 5), because both the exact-row test and the
        // row index are derived from it.
        double dGap = RuleStrUtil.Carry( dATB[2][0]-dATB[1][0], 1 );
        int nI, nMns = nAIdx+1;
        double dRet = 0.0;
        // Readings below 20 or above 50 take the first or last row's value instead of being
        // extrapolated; exactly 50 reaches the exact-row test and lands on row 7.
        if ( dHTan < dATB[1][0] ) {
           nI = 1;
           dRet = dATB[nI][nMns];
        }
        else if ( dHTan > dATB[nARowCnt-1][0] ) {
            nI = nARowCnt-1;
            dRet = dATB[nI][nMns];
        }
        else if ( (int) ((dHTan-dATB[1][0]+5e-08)*10.0) % (int)((dGap+5e-08)*10.0) == 0 ) {
            // Reached when the offset from 20, counted in whole tenths, is a multiple of 50; the
            // 5e-08 keeps values like 29.99999999 from truncating a tenth low. 30 gives 100 % 50
            // == 0 and row 10/5 + 1 = 3, and 30.05 also truncates to 100 and is read as row 3.
            nI = (int) ((dHTan-dATB[1][0])/dGap)+1;
            dRet = dATB[nI][nMns];
        }
        else {
            // For 32.5 and nAIdx 0: nI = (int)(12.5/5) + 1 = 3, and the result is -5 - ((-5 -
            // -4.5)/5) × 2.5 = -4.75 before dAngleXZ passes it through Carry.
            nI = (int) ((dHTan-dATB[1][0])/dGap+5e-08) + 1;
            dRet = dATB[nI][nMns]-(((dATB[nI][nMns]-dATB[nI+1][nMns])/dGap))*(dHTan-dATB[nI][0]);
        }
        return  dRet;
    }

    /***********************************************
        面修正表取值 -- 线性插值
    ************************************************/
    private double CalcFacetXZVal ( double dHTan, int nAIdx ) {
        if (nFRowCnt < 1 )
            return 0;
        double dGap = RuleStrUtil.Carry( dFTB[2][0]-dFTB[1][0], 1 );
        int nI, nMns = nAIdx+1;
        double dRet = 0.0;
        if ( dHTan < dFTB[1][0] ) {
            nI = 1;
            dRet = dFTB[nI][nMns];
        }
        else if ( dHTan > dFTB[nFRowCnt-1][0] ) {
            nI = nFRowCnt-1;
            dRet = dFTB[nI][nMns];
        }
        else if ( (int) ((dHTan-dFTB[1][0]+5e-08)*10.0) % (int)((dGap+5e-08)*10.0) == 0 ) {
            nI=(int) ((dHTan-dFTB[1][0])/dGap)+1;
            dRet = dFTB[nI][nMns];
        }
        else {
            // Face column 1 is zero in every row; for nAIdx 1 at 22, nI = 1 and the result is 2.5
            // - (0.5/5) × 2 = 2.3.
            nI = (int) ((dHTan-dFTB[1][0])/dGap+5e-08)+1;
            dRet = dFTB[nI][nMns]-(((dFTB[nI][nMns]-dFTB[nI+1][nMns])/dGap))*(dHTan-dFTB[nI][0]);
        }
        return dRet;
    }

    /*****************************************************
        按测试类型和测面修正声速
    *****************************************************/
    public double dShengSuXZ (double fSVAvg, int nBaoLiuNum ) {
        double dShengSuDBZ = 0;
        float[] fBeta = {(float)1.034, (float)1.05, (float)0.95};
        // Type 0 on face 0, type 2 and any other type return the average as given; every scaled
        // result goes through Carry with nBaoLiuNum.
        switch (TsHeadSt.getInstance().getnTestType()) {
            case 0:
            {
                // A nonzero face multiplies by 1.034, so 4.00 becomes about 4.136.
                if (TsHeadSt.getInstance().getnCeMian() == 0)
                    dShengSuDBZ = fSVAvg;
                else
                    dShengSuDBZ = RuleStrUtil.Carry(fSVAvg * fBeta[0], nBaoLiuNum);
                break;
            }
            case 1:
            {
                // Type 1 applies fCoefY on face 0, times 1.05 on face 1 or 0.95 on face 2; any
                // other face matches no branch and returns 0.
                if (TsHeadSt.getInstance().getnCeMian() == 0)
                    dShengSuDBZ = RuleStrUtil.Carry(fSVAvg * TsHeadSt.getInstance().getfCoefY(), nBaoLiuNum);
                else
                if (TsHeadSt.getInstance().getnCeMian() == 1)
                    dShengSuDBZ = RuleStrUtil.Carry(fSVAvg * TsHeadSt.getInstance().getfCoefY() * fBeta[1], nBaoLiuNum);
                else
                if (TsHeadSt.getInstance().getnCeMian() == 2)
                    dShengSuDBZ = RuleStrUtil.Carry(fSVAvg * TsHeadSt.getInstance().getfCoefY() * fBeta[2], nBaoLiuNum);
                break;
            }
            case 2:
            {
                dShengSuDBZ = fSVAvg;
                break;
            }
            default:
            {
                dShengSuDBZ = fSVAvg;
                break;
            }
        }
        return dShengSuDBZ;
    }

    /*****************************************************
        求换算强度
    *****************************************************/
    public float fHuanSuanQD (float dShengSuDBZ, float dHuiTanDBZ ) {
        // Multiplies fCoefXZ by speed^fCoefSV and rebound^fCoefHT, passes the product through
        // Carry with 1 and narrows it to float. A zero input under a positive exponent yields 0,
        // and a negative one under a fractional exponent yields NaN.
        float fQDHuanSuan = (float) RuleStrUtil.Carry((TsHeadSt.getInstance().getfCoefXZ()*
                Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV())*
                Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT())), 1 );
        return fQDHuanSuan;
    }
}
