/*
 * Interpolates angle and facet corrections from two fixed tables keyed 20 to 50 in steps of 5, and
 * turns speed plus a second value into a strength with a power formula. For the single-face test
 * mode, the speed is the least-squares slope of gap against fST over a window of records, scaled
 * by fCoefY. Mode and coefficients come from the TsHeadSt singleton and the records from TsDataSt,
 * so both must be filled before the speed method runs.
 */
package com.example.u8x_ceqiang.math;

import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;

import java.util.LinkedList;

public class CECS_T_02_2020 {
    private static CECS_T_02_2020 mInstance = null;

    public static CECS_T_02_2020 getInstance() {
        if (mInstance == null) {
            mInstance = new CECS_T_02_2020();
        }
        return mInstance;
    }

    private int nARowCnt = 8, nFRowCnt = 8;

    /* coefficient table */
    public static final float[] dCoefT2020 = new float[]{0.0286f, 1.999f, 1.155f};

    /* Angle correction table */
    private double[][] dATB = {
            {0.0, 0, 1, 2, 3, 4, 5, 6, 7, 8},
            {20.0, -6, -5, -4, -3, 0, 2.5, 3, 3.5, 4},
            {25.0, -5.5, -4.5, -3.8, -2.8, 0, 2.3, 2.8, 3.3, 3.8},
            {30.0, -5, -4, -3.5, -2.5, 0, 2, 2.5, 3, 3.5},
            {35.0, -4.5, -3.8, -3.3, -2.3, 0, 1.8, 2.3, 2.8, 3.3},
            {40.0, -4, -3.5, -3, -2, 0, 1.5, 2, 2.5, 3},
            {45.0, -3.8, -3.3, -2.8, -1.8, 0, 1.3, 1.8, 2.3, 2.8},
            {50.0, -3.5, -3, -2.5, -1.5, 0, 1, 1.5, 2, 2.5}
    };

    /* Facet correction table  */
    private double[][] dFTB = {
            {0.0, 0.0, 1, 2},
            {20.0, 0.0, 2.5, -3},
            {25.0, 0.0, 2, -2.5},
            {30.0, 0.0, 1.5, -2},
            {35.0, 0.0, 1, -1.5},
            {40.0, 0.0, 0.5, -1},
            {45.0, 0.0, 0, -0.5},
            {50.0, 0.0, 0, 0}
    };

    /**
     * nAIdx selects column 1 + nAIdx, so it must be 0 to 8 here and 0 to 2 for dFacetXZ.
     */
    public double dAngleXZ(double dHTan, int nAIdx) {
        return RuleStrUtil.Carry(CalcAngleXZVal(dHTan, nAIdx), 1);
    }

    public double dFacetXZ(double dHTan, int nAIdx) {
        return RuleStrUtil.Carry(CalcFacetXZVal(dHTan, nAIdx), 1);
    }

    private double CalcAngleXZVal(double dHTan, int nAIdx) {
        if (nARowCnt < 1)
            return 0;
        double dGap = dATB[2][0] - dATB[1][0];
        dGap = RuleStrUtil.Carry(dGap, 1);
        double dAngleXZ = 0;
        int nRow = 0, nCol = 1 + nAIdx;

        // Keys outside 20 to 50 clamp to the end rows. Keys on a multiple of 5 read their row
        // directly; this test works in tenths, with an epsilon against truncation.
        if (dHTan < dATB[1][0]) {
            nRow = 1;
            dAngleXZ = dATB[nRow][nCol];
        } else if (dHTan > dATB[nARowCnt - 1][0]) {
            nRow = nARowCnt - 1;
            dAngleXZ = dATB[nRow][nCol];
        } else {
            if ((int) ((dHTan - dATB[1][0] + 0.00000005) * 10) % (int) ((dGap + 0.00000005) * 10) == 0) {
                nRow = (int) ((dHTan - dATB[1][0]) / dGap) + 1;
                dAngleXZ = dATB[nRow][nCol];
            } else {
                nRow = (int) ((dHTan - dATB[1][0]) / dGap + 0.00000005) + 1;
                // Between rows the value is interpolated linearly. For example, 42 with nAIdx 8
                // uses rows 40 and 45: 3 - (3 - 2.8)/5*2 = 2.92.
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
        // Column 1 of the facet table is all zeros, so nAIdx 0 gives 0 for every key.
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

    public double calcBValue(LinkedList<DataStModel> data, int nIdx, double dSTAvg, int nGapAvg) {
        double dSTsPowSum = 0;
        double dSTTGapSum = 0;
        double dBAvlue = 0;
        int nCnt = 0;
        // The window starts at nIdx and spans at most bMesrNum records, fewer near the end of the
        // record count.
        nCnt = TsHeadSt.getInstance().getnRecordNum() - nIdx;
        int bMesrNum = TsHeadSt.getInstance().getbMesrNum();
        nCnt = nCnt < bMesrNum ? nCnt : bMesrNum;

        for (int i = 0; i < nCnt; i++) {
            // Indices past the list are skipped, but nCnt still counts them in the formula below.
            if (nIdx + i < data.size()) {
                dSTTGapSum += data.get(nIdx + i).getfST() * data.get(nIdx + i).getnGap();
                dSTsPowSum += Math.pow(data.get(nIdx + i).getfST(), 2);
            }
        }

        // Slope = (Σ fST*gap - n*meanST*meanGap) / (Σ fST² - n*meanST²). With fST 1, 2, 3 and gaps
        // 100, 200, 300, the means are 2 and 200, giving 200/2 = 100. The caller supplies both
        // means, and they must cover the same window.
        double dDivisor = dSTsPowSum - nCnt * Math.pow(dSTAvg, 2);
        // A zero divisor, as when all fST values are equal, returns 0 instead of dividing.
        if (dDivisor != 0) {
            dBAvlue = (dSTTGapSum - nCnt * dSTAvg * nGapAvg) / dDivisor;
        }
        return dBAvlue;
    }

    public double dShengSuXZ(double fSVAvg, int bMesrNum, int nIdx, double dSTAvg, int nGapAvg) {
        double dShengSuDBZ = 0;
        final float fβ = (float) 1.034;
        // Types outside 0 to 2 return the average unchanged.
        switch (TsHeadSt.getInstance().getnTestType()) {
            case 0://对测
                if (TsHeadSt.getInstance().getnCeMian() == 0)//声速
                    dShengSuDBZ = fSVAvg;
                else
                    dShengSuDBZ = RuleStrUtil.Carry(fβ * fSVAvg, bMesrNum);
                break;
            case 1://单面平测
                LinkedList<DataStModel> data = TsDataSt.getInstance().GetDataStList();
                // Without a record list, this mode returns 0.
                if (data == null)
                    return dShengSuDBZ;
                // Here fSVAvg is ignored; the speed is the slope times fCoefY, passed to Carry
                // with bMesrNum.
                double dVp = calcBValue(data, nIdx, dSTAvg, nGapAvg);
                dShengSuDBZ = RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefY() * dVp, bMesrNum);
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

    public float fHuanSuanQD(float dShengSuDBZ, float dHuiTanDBZ) {
        // Computes coefXZ * v^coefSV * R^coefHT, with all three read from TsHeadSt rather than
        // dCoefT2020.
        float fQDHuanSuan = (float) RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefXZ()
                * Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV())
                * Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT()), 1);
        return fQDHuanSuan;
    }
}
