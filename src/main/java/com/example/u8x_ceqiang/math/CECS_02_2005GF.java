/*
 * Looks up angle and facet correction values from two fixed tables by linear interpolation on a
 * key from 20 to 50. It also corrects an average speed and turns speed plus a second value into a
 * strength through a power formula. The speed and strength steps read their mode and coefficients
 * from the shared TsHeadSt singleton, so that state must be set before they are called.
 */
package com.example.u8x_ceqiang.math;

import com.example.u8x_ceqiang.data.TsHeadSt;

public class CECS_02_2005GF {
    private static CECS_02_2005GF mInstance = null;

    public static CECS_02_2005GF getInstance() {
        if(mInstance == null){
            mInstance = new CECS_02_2005GF();
        }
        return mInstance;
    }

    /**
     * Both counts include header row 0, so the last data row is index 7 in each table.
     */
    private int nARowCnt = 8, nFRowCnt = 8;

    /* coefficient table */
    public static final float [][] dCoefT2005 = new float[][] {
            {0.0056f, 0.0162f},
            {1.439f, 1.656f},
            {1.769f, 1.41f}
    };

    /* Angle correction table */
    private double[][] dATB = {
            { 0.00, 0, 1, 2, 3, 4, 5, 6, 7, 8 },
            { 20.00,  -6, -5, -4, -3, 0, 2.5, 3, 3.5, 4},
            { 25.00,  -5.5, -4.5, -3.8, -2.8, 0, 2.3, 2.8, 3.3, 3.8},
            { 30.00,  -5, -4, -3.5, -2.5, 0, 2, 2.5, 3, 3.5},
            { 35.00,  -4.5, -3.8, -3.3, -2.3, 0, 1.8, 2.3, 2.8, 3.3},
            { 40.00,  -4, -3.5, -3, -2, 0, 1.5, 2, 2.5, 3},
            { 45.00,  -3.8, -3.3, -2.8, -1.8, 0, 1.3, 1.8, 2.3, 2.8},
            { 50.00,  -3.5, -3, -2.5, -1.5, 0, 1, 1.5, 2, 2.5}
    };

    /* Facet correction table  */
    private double[][] dFTB = {
            { 0.00, 0.0,  1,  2   	},
            { 20.00, 0.0,  2.5, -3     },
            { 25.00, 0.0,  2, -2.5 },
            { 30.00, 0.0,  1.5, -2    	},
            { 35.00, 0.0,  1, -1.5 	},
            { 40.00, 0.0,  0.5, -1    	},
            { 45.00, 0.0,  0, -0.5},
            { 50.00, 0.0,  0,   0  	}
    };

    /**
     * In both tables, row 0 holds the column indices (0 to 8 for angles, 0 to 2 for facets). Rows
     * 1 to 7 are keyed 20 to 50 in steps of 5, so nAIdx outside those ranges throws.
     */
    public double dAngleXZ(double dHTan, int nAIdx){
        return RuleStrUtil.Carry(CalcAngleXZVal(dHTan, nAIdx), 1);
    }
    public double dFacetXZ(double dHTan, int nAIdx){
        return RuleStrUtil.Carry(CalcFacetXZVal(dHTan, nAIdx), 1);
    }

    private double CalcAngleXZVal(double dHTan, int nAIdx) {
        if (nARowCnt < 1)
            return 0;
        // The step comes from the first two data rows and is assumed equal for every row; here it
        // is 5.
        double dGap = dATB[2][0] - dATB[1][0];
        dGap = RuleStrUtil.Carry(dGap, 1);
        double dAngleXZ = 0;
        int nRow = 0, nCol = 1 + nAIdx;

        // Keys below 20 or above 50 are clamped to the first or last data row, with no
        // extrapolation.
        if (dHTan < dATB[1][0]) {
            nRow = 1;
            dAngleXZ = dATB[nRow][nCol];
        } else if (dHTan > dATB[nARowCnt - 1][0]) {
            nRow = nARowCnt - 1;
            dAngleXZ = dATB[nRow][nCol];
        } else {
            // The on-grid test works in tenths, and the epsilon stops values such as 29.9999999
            // from truncating down. For 30 it computes 100 % 50 = 0 and reads row 10/5+1 = 3.
            if ((int) ((dHTan - dATB[1][0] + 0.00000005) * 10) % (int) ((dGap + 0.00000005) * 10) == 0) {
                nRow = (int) ((dHTan - dATB[1][0]) / dGap) + 1;
                dAngleXZ = dATB[nRow][nCol];
            } else {
                nRow = (int) ((dHTan - dATB[1][0]) / dGap + 0.00000005) + 1;
                // Off-grid keys blend toward the next row. For example, 32 with nAIdx 0 gives -5 -
                // (-5 - -4.5)/5*2 = -4.8.
                dAngleXZ = dATB[nRow][nCol] - (dATB[nRow][nCol] - dATB[nRow + 1][nCol]) / dGap * (dHTan - dATB[nRow][0]);
            }
        }
        return dAngleXZ;
    }
    private double CalcFacetXZVal(double dHTan, int nAIdx) {
        if (nFRowCnt < 1)
            return 0;
        double dGap = dFTB[2][0] - dFTB[1][0];
        dGap = RuleStrUtil.Carry(dGap, 1);
        double dFacetXZ = 0;
        int nRow = 0, nCol = 1 + nAIdx;
        // Same lookup as the angle table. Column 1 is all zeros, so nAIdx 0 gives 0 for every key.
        if (dHTan < dFTB[1][0]) {
            nRow = 1;
            dFacetXZ = dFTB[nRow][nCol];
        } else if (dHTan > dFTB[nFRowCnt - 1][0]) {
            nRow = nFRowCnt - 1;
            dFacetXZ = dFTB[nRow][nCol];
        } else {
            if ((int) ((dHTan - dFTB[1][0] + 0.00000005) * 10) % (int) ((dGap + 0.00000005) * 10) == 0) {
                nRow = (int) ((dHTan - dFTB[1][0]) / dGap) + 1;
                dFacetXZ = dFTB[nRow][nCol];
            } else {
                nRow = (int) ((dHTan - dFTB[1][0]) / dGap + 0.00000005) + 1;
                dFacetXZ = dFTB[nRow][nCol] - (dFTB[nRow][nCol] - dFTB[nRow + 1][nCol]) / dGap * (dHTan - dFTB[nRow][0]);
            }
        }
        return dFacetXZ;
    }

    public double dShengSuXZ(double fSVAvg, int bMesrNum){
        double dShengSuDBZ = 0;
        final float [] fβ = {(float)1.034, (float)1.05, (float)0.95};
        // Test type and sub-mode are read from TsHeadSt on each call. Types outside 0 to 2 return
        // the average unchanged.
        switch (TsHeadSt.getInstance().getnTestType()){
            case 0://对测
                if(TsHeadSt.getInstance().getnCeMian() == 0)//声速
                    dShengSuDBZ = fSVAvg;
                else
                    dShengSuDBZ = RuleStrUtil.Carry(fβ[0] * fSVAvg, bMesrNum);
                break;
            case 1://单面平测
                // With fCoefY 1.0 and an average of 4.0, sub-modes 0, 1 and 2 give 4.0, 4.2 and
                // 3.8 before Carry. Any other sub-mode leaves the result at 0.
                if(TsHeadSt.getInstance().getnCeMian() == 0)//单面平测小于100mm
                    dShengSuDBZ = RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefY() * fSVAvg, bMesrNum);
                else if(TsHeadSt.getInstance().getnCeMian() == 1)//单面平测≥100mm且≤200mm
                    dShengSuDBZ = RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefY() * fSVAvg * fβ[1], bMesrNum);
                else if(TsHeadSt.getInstance().getnCeMian() == 2)//单面平测>200mm
                    dShengSuDBZ = RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefY() * fSVAvg * fβ[2], bMesrNum);

                break;
            case 2://钻孔对测
                dShengSuDBZ = fSVAvg;
                break;
            default:
                dShengSuDBZ = fSVAvg;
                break;
        }
        return dShengSuDBZ;
    }
    public float fHuanSuanQD(float dShengSuDBZ, float dHuiTanDBZ){
        // Computes coefXZ * v^coefSV * R^coefHT, taking all three from TsHeadSt rather than
        // dCoefT2005. For example, 0.01, 2 and 1 with v 4 and R 30 give 0.01*16*30 = 4.8.
        float fQDHuanSuan = (float) RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefXZ()
                * Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV())
                * Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT()), 1);
        return fQDHuanSuan;
    }
}
