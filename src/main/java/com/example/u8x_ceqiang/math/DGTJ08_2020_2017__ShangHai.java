/*
 * Interpolates angle and face corrections from two fixed tables keyed by rebound value, adjusts an
 * averaged sound speed by test type and face, and computes converted strength as a power law of
 * corrected speed and rebound. The speed and strength methods take their mode and coefficients
 * from the TsHeadSt singleton on each call. dAngleXZ and dFacetXZ only wrap the private lookups
 * and pass the result through Carry with 1.
 */
package com.example.u8x_ceqiang.math;

import com.example.u8x_ceqiang.data.TsHeadSt;

/*******************************************************************************
 DGTJ08_2020_2017__ShangHai 规程算法
 *******************************************************************************/
public class DGTJ08_2020_2017__ShangHai {

    /**
     * fHuanSuanQD uses TsHeadSt's coefficients, so these public values do not feed this class's
     * formula.
     */
    public final static float[] dCoefSH = {(float)0.00846, (float)2.273, (float)1.382};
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

    private static DGTJ08_2020_2017__ShangHai mInstance = null;

    /**
     * The first call creates the shared instance and later calls return it, with no locking.
     */
    public static DGTJ08_2020_2017__ShangHai getInstance() {
        if (mInstance == null) {
            mInstance = new DGTJ08_2020_2017__ShangHai();
        }
        return mInstance;
    }

    public DGTJ08_2020_2017__ShangHai() {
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
        // nAIdx selects header angle column 0 to 8, stored at column nAIdx + 1 because column 0 is
        // the rebound value.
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
        // The 5 step between the first two rows drives both the exact-row test and the row index,
        // so the rows must stay 5 apart.
        double dGap = RuleStrUtil.Carry( dATB[2][0]-dATB[1][0], 1 );
        int nI, nMns = nAIdx+1;
        double dRet = 0.0;
        // Clamps readings below 20 to the first row; the next branch clamps readings above 50 to
        // the last.
        if ( dHTan < dATB[1][0] ) {
            nI = 1;
            dRet = dATB[nI][nMns];
        }
        else if ( dHTan > dATB[nARowCnt-1][0] ) {
            nI = nARowCnt-1;
            dRet = dATB[nI][nMns];
        }
        else if ( (int) ((dHTan-dATB[1][0]+5e-08)*10.0) % (int)((dGap+5e-08)*10.0) == 0 ) {
            // The 5e-08 keeps a reading stored slightly below a row value from truncating a tenth
            // low; at 45 the offset is 250 tenths, 250 % 50 == 0, so nI = 6.
            nI = (int) ((dHTan-dATB[1][0])/dGap)+1;
            dRet = dATB[nI][nMns];
        }
        else {
            // At 42 with nAIdx 5: nI = (int)(22/5) + 1 = 5 (rebound 40), and the result is 1.5 -
            // ((1.5 - 1.3)/5) × 2 = 1.42.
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
            // At 45 with nAIdx 2 this path returns row 6's -0.5; face column 1 is 0 in every row.
            nI=(int) ((dHTan-dFTB[1][0])/dGap)+1;
            dRet = dFTB[nI][nMns];
        }
        else {
            // Between rows the value moves linearly from row nI toward row nI + 1 over the 5 step;
            // for 27.5 and nAIdx 1, nI = 2 and the result is 2 - ((2 - 1.5)/5) × 2.5 = 1.75.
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
        // Test type and face are read from TsHeadSt on each call; type 2 and unknown types return
        // the average untouched.
        switch (TsHeadSt.getInstance().getnTestType()) {
            case 0:
            {
                // Face 0 keeps the average; other faces multiply by 1.034 and pass through Carry
                // with nBaoLiuNum.
                if (TsHeadSt.getInstance().getnCeMian() == 0)
                    dShengSuDBZ = fSVAvg;
                else
                    dShengSuDBZ = RuleStrUtil.Carry(fSVAvg * fBeta[0], nBaoLiuNum);
                break;
            }
            case 1:
            {
                // Type 1 leaves face 0 unscaled and multiplies every other face by fCoefY alone,
                // without the 1.05 or 0.95 entries of fBeta.
                if( TsHeadSt.getInstance().getnCeMian() == 0 )
                {
                    dShengSuDBZ = fSVAvg;
                }
                else {
                    dShengSuDBZ = RuleStrUtil.Carry( fSVAvg * TsHeadSt.getInstance().getfCoefY(), nBaoLiuNum );
                }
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
        // Result = fCoefXZ × speed^fCoefSV × rebound^fCoefHT via Math.pow, passed through Carry
        // with 1 and cast to float; a negative input under a fractional exponent gives NaN.
        float fQDHuanSuan = (float) RuleStrUtil.Carry((TsHeadSt.getInstance().getfCoefXZ()*
                Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV())*
                Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT())), 1 );
        return fQDHuanSuan;
    }
}
