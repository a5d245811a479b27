/*
 * Turns test readings into correction values and a strength estimate for one rule set. dAngleXZ
 * and dFacetXZ look a key up in the first column of a fixed table. Outside the key range they
 * clamp to an end row, inside it they interpolate linearly, and they pass the result through Carry
 * with 1. dShengSuXZ scales an average by a factor chosen from the test type and side read from
 * TsHeadSt. fHuanSuanQD combines two readings and a depth with coefficients also read from
 * TsHeadSt, so those settings must be in place before calling.
 */
package com.example.u8x_ceqiang.math;

import com.example.u8x_ceqiang.data.TsHeadSt;

public class DB37T_2361_2013_ShanDong {
    /**
     * Created on the first getInstance call and reused after that; all tables are set by field
     * initialisers and the shown methods only read them.
     */
    private static DB37T_2361_2013_ShanDong mInstance = null;

    public static DB37T_2361_2013_ShanDong getInstance() {
        if(mInstance == null) {
            mInstance = new DB37T_2361_2013_ShanDong();
        }
        return mInstance;
    }

    public static final float dCoefSD[] =  {0.00214f, 1.559f, 2.047f, -0.0106f};        //A = 0.00214, B = 1.559, C=2.047, D=-0.0106
    public static final float dCoefSD_QingDao[] =  {0.0074f, 1.1598f, 1.9065f, -0.0200f};//青岛市A = 0.0074, B=1.1598, C=1.9065, D=-0.0200

    /**
     * Public entry for the dATB lookup; nAIdx selects value columns 1 to 9, so its valid range is
     * 0 to 8, and larger values throw an array index exception.
     */
    public double dAngleXZ(double dHTan, int nAIdx) {
        double dValue = CalcAngleXZVal(dHTan, nAIdx);
        return RuleStrUtil.Carry(dValue, 1);
    }

    public double dFacetXZ(double dHTan, int nAIdx) {
        double dValue = CalcFacetXZVal(dHTan, nAIdx);
        return RuleStrUtil.Carry(dValue, 1);
    }

    /**
     * Finds dHTan among the keys in column 0 of dATB. Below the first key it returns row 1, and
     * above the last key it returns the last row. Otherwise it takes the row at or below dHTan and
     * interpolates toward the next row. For dHTan 27.5 and nAIdx 0 the gap is 5, so nRow = 1 +
     * floor(7.5 / 5) = 2, and the result is -5.5 - (-5.5 - -5.0) / 5 * 2.5 = -5.25.
     */
    private double CalcAngleXZVal(double dHTan, int nAIdx) {
        if (nARowCnt < 1) {
            return 0;
        }

        // 分3步
        // 节点在范围内, 先找到相应的档位
        // 节点小于最小
        // 节点大于最大
        double dGap = RuleStrUtil.Carry(dATB[2][0] - dATB[1][0], 1);
        // Column 0 holds the keys, so value columns start at 1.
        int nCol = nAIdx + 1;
        int nRow = 1;
        double dAngleXZ = 0;

        if (dHTan < dATB[1][0]) {
            nRow = 1;
            dAngleXZ = dATB[nRow][nCol];
        } else if (dHTan > dATB[nARowCnt - 1][0]) {
            nRow = nARowCnt - 1;
            dAngleXZ = dATB[nRow][nCol];
        } else {
            // Compares offset and gap in whole tenths, with a tiny addend so a sum like 9.9999999
            // still counts as 10. A zero remainder means dHTan sits on a key: 30 gives 100 % 50 =
            // 0 and row 3. Any part below a tenth is dropped by the int cast, so 30.05 also takes
            // row 3 unchanged.
            if (((int) (((dHTan - dATB[1][0])
                    + 0.00000005) * 10) % (int) ((dGap
                    + 0.00000005) * 10)) == 0) {
                // 丝毫不差
                nRow = 1 + (int) Math.floor(((dHTan - dATB[1][0]) / dGap));
                dAngleXZ = dATB[nRow][nCol];
            } else {
                // 可能含有无穷小数, 使其收敛于2位
                nRow = 1 + (int) Math.floor(((dHTan - dATB[1][0]) / dGap)
                        + 0.00000005);
                dAngleXZ = dATB[nRow][nCol]
                        - (dATB[nRow][nCol] - dATB[nRow + 1][nCol]) / dGap
                        * (dHTan - dATB[nRow][0]);
            }
        }

        return dAngleXZ;
    }

    /**
     * Same clamp-or-interpolate lookup as CalcAngleXZVal, over dFTB, whose keys run 20 to 50 in
     * steps of 5 and whose three value columns allow nAIdx 0 to 2. For dHTan 22 and nAIdx 1, nRow
     * is 1 and the result is 2.5 - (2.5 - 2.0) / 5 * 2 = 2.3.
     */
    private double CalcFacetXZVal(double dHTan, int nAIdx)
    {
        if (nFRowCnt < 1)
        {
            return 0;
        }

        //只关注与表格的某一具体值, 不需要从表格的位置关注每列的规律
        //分3步
        //节点在范围内，先找到相应的档位
        //节点小于最小
        //节点大于最大
        double dGap = RuleStrUtil.Carry(dFTB[2][0] - dFTB[1][0], 1);
        int nCol	= nAIdx + 1;
        int nRow	= 1;
        double dFacetXZ = 0;

        if (dHTan < dFTB[1][0]) {
            nRow = 1;
            dFacetXZ = dFTB[nRow][nCol];
        } else if (dHTan > dFTB[nFRowCnt - 1][0]) {
            nRow = nFRowCnt - 1;
            dFacetXZ = dFTB[nRow][nCol];
        } else {
            //0.1误差补正, 1.丝毫不差 2.可能含有无穷小数, 使其收敛于2位
            if (((int)(((dHTan - dFTB[1][0]) + 0.00000005) * 10) % (int)((dGap + 0.00000005) * 10)) == 0) {
                nRow = 1 + (int)Math.floor(((dHTan - dFTB[1][0]) / dGap));
                dFacetXZ = dFTB[nRow][nCol];
            } else {
                nRow = 1 + (int)Math.floor(((dHTan - dFTB[1][0]) / dGap) + 0.00000005);
                dFacetXZ = dFTB[nRow][nCol] - (dFTB[nRow][nCol] - dFTB[nRow + 1][nCol]) / dGap * (dHTan - dFTB[nRow][0]);
            }
        }

        return dFacetXZ;
    }

    //线性插值法在回弹值中的应用表格
    private int nFRowCnt = 8;
    /**
     * Keys from row 1 on must rise in one equal step, because the step is taken only from rows 1
     * and 2.
     */
    private double[][] dFTB = {{0.0, 0.0, 1.0, 2.0},{20.0, 0.0, 2.5, -3.0},{25.0, 0.0, 2.0, -2.5},
            {30.0, 0.0, 1.5, -2.0},{35.0, 0.0, 1.0, -1.5},{40.0, 0.0, 0.5, -1.0},{45.0, 0.0, 0.0, -0.5}, {50.0, 0.0, 0.0, 0.0} };

    //线性插值法在回弹值中的应用表格
    private int 	nARowCnt	= 9;
    /**
     * Keys in column 0 run 20 to 55 in steps of 5, and nAIdx + 1 picks among columns 1 to 9.
     * nARowCnt must match the row count here.
     */
    private double[][] dATB = {
            {0.0, 	0.0, 	1.0, 	2.0, 	3.0, 	4.0, 	5.0, 	6.0, 	7.0, 	8.0},
            {20.0, 	-6.0,  -5.0, 	-4.0, 	-3.0, 	0.0, 	2.5, 	3.0, 	3.5, 	4.0},
            {25.0, 	-5.5,  -4.5, 	-3.8, 	-2.8, 	0.0, 	2.3, 	2.8, 	3.3, 	3.8},
            {30.0, 	-5.0,  -4.0, 	-3.5, 	-2.5, 	0.0, 	2.0, 	2.5, 	3.0, 	3.5},
            {35.0, 	-4.5,  -3.8, 	-3.3, 	-2.3, 	0.0, 	1.8, 	2.3, 	2.8, 	3.3},
            {40.0, 	-4.0,  -3.5, 	-3.0, 	-2.0, 	0.0, 	1.5, 	2.0, 	2.5, 	3.0},
            {45.0, 	-3.8,  -3.3, 	-2.8, 	-1.8, 	0.0, 	1.3, 	1.8, 	2.3, 	2.8},
            {50.0, 	-3.5,  -3.0, 	-2.5, 	-1.5, 	0.0, 	1.0, 	1.5, 	2.0, 	2.5},
            {55.0, 	-3.3,  -2.8, 	-2.3, 	-1.3, 	0.0, 	0.8, 	1.3, 	1.8, 	2.3},
    };

    //山东校验参考值
    double dShanDongJiaoYan[][] = {{2.215, 2.387},
            {2.290, 2.482},
            {2.355, 2.564},
            {2.412, 2.636},
            {2.462, 2.699},
            {2.507, 2.755},
            {2.549, 2.806},
            {2.585, 2.852},
            {2.620, 2.894},
            {2.651, 2.932},
            {2.681, 2.968},
            {2.709, 3.001},
            {2.733, 3.031},
            {2.758, 3.060},
            {2.781, 3.087},
            {2.802, 3.112},
            {2.822, 3.135},
            {2.841, 3.157},
            {2.859, 3.178},
            {2.876, 3.199},
            {2.893, 3.218},
            {2.908, 3.236},
            {2.924, 3.253},
            {2.938, 3.270},
            {2.952, 3.286},
            {2.965, 3.301},
            {2.979, 3.316},
            {2.991, 3.330},
            {3.003, 3.343},
            {3.014, 3.356},
            {3.025, 3.369},
            {3.036, 3.381},
            {3.046, 3.393},
            {3.057, 3.404},
            {3.067, 3.415},
            {3.075, 3.425},
            {3.085, 3.435},
            {3.094, 3.445},
            {3.103, 3.455},
            {3.111, 3.464},
            {3.120, 3.474},
            {3.128, 3.483},
            {3.136, 3.491},
            {3.143, 3.500},
            {3.151, 3.507},
            {3.158, 3.516},
            {3.166, 3.524},
            {3.172, 3.531},
            {3.180, 3.539},
            {3.186, 3.546},
            {3.193, 3.553},
            {3.199, 3.560},
            {3.205, 3.566},
            {3.212, 3.573},
            {3.218, 3.579},
            {3.224, 3.586},
            {3.230, 3.592},
            {3.235, 3.598},
            {3.241, 3.605},
            {3.246, 3.610},
            {3.252, 3.617},
            {3.257, 3.622},
            {3.262, 3.627},
            {3.267, 3.633},
            {3.272, 3.638},
            {3.278, 3.643},
            {3.282, 3.648},
            {3.291, 3.658},
            {3.297, 3.663},
            {3.301, 3.669},
            {3.305, 3.673},
            {3.309, 3.677},
            {3.315, 3.682},
            {3.319, 3.687},
            {3.323, 3.691},
            {3.327, 3.695},
            {3.331, 3.699},
            {3.335, 3.704},
            {3.339, 3.708},
            {3.343, 3.712},
            {3.347, 3.716},
            {3.350, 3.720},
            {3.355, 3.725},
            {3.358, 3.728},
            {3.362, 3.732},
            {3.365, 3.736},
            {3.369, 3.739},
            {3.372, 3.744},
            {3.377, 3.747},
            {3.380, 3.750},
            {3.383, 3.754},
    };

    /**
     * Type 0 with side 0, type 2 with any side but 2, and unknown types all return fSVAvg
     * unchanged and unrounded. The other cases multiply by an fBeta entry and/or getfCoefY and
     * pass the product through Carry with bMesrNum. For type 0 and side 1, 4.0 becomes 4.0 * 1.034
     * = 4.136 before Carry.
     */
    public double dShengSuXZ(double fSVAvg, int bMesrNum) {
        double dShengSuDBZ = 0;
        float[] fBeta = {1.034f, 1.05f, 0.95f, 0.97f};

        switch (TsHeadSt.getInstance().getnTestType()) {
            case 0: //均测
                if(TsHeadSt.getInstance().getnCeMian() == 0) {
                    dShengSuDBZ = fSVAvg;
                } else {
                    dShengSuDBZ = RuleStrUtil.Carry(fSVAvg * fBeta[0], bMesrNum);
                }
                break;

            case 1: //钻孔测
                // Only sides 0, 1 and 2 are handled; any other side leaves the result at 0.
                if(TsHeadSt.getInstance().getnCeMian() == 0) {
                    dShengSuDBZ = RuleStrUtil.Carry(fSVAvg * TsHeadSt.getInstance().getfCoefY(), bMesrNum);
                } else if(TsHeadSt.getInstance().getnCeMian() == 1) {
                    dShengSuDBZ = RuleStrUtil.Carry(fSVAvg * TsHeadSt.getInstance().getfCoefY() * fBeta[1], bMesrNum);
                } else if(TsHeadSt.getInstance().getnCeMian() == 2) {
                    dShengSuDBZ = RuleStrUtil.Carry(fSVAvg * TsHeadSt.getInstance().getfCoefY() * fBeta[2], bMesrNum);
                }
                break;

            case 2: //内部构件测
                if(TsHeadSt.getInstance().getnCeMian() == 2) {
                    dShengSuDBZ = RuleStrUtil.Carry(fSVAvg * fBeta[3], bMesrNum);
                } else {
                    dShengSuDBZ = fSVAvg;
                }
                break;

            default:
                dShengSuDBZ = fSVAvg;
                break;
        }

        return dShengSuDBZ;
    }

    /**
     * Computes getfCoefXZ * dShengSuDBZ^getfCoefSV * dHuiTanDBZ^getfCoefHT * 10^(getfCoefD *
     * fTHSD), then passes it through Carry with 1. Every coefficient is read from TsHeadSt at call
     * time.
     */
    public float fHuanSuanQD(float dShengSuDBZ, float dHuiTanDBZ, float fTHSD) {
        float fQDHuanSuan = 0;
        //碳化深度
        double dCarbDepth = 0;
        float fCrctCoef = 0;//修正系数

        double dHCA = TsHeadSt.getInstance().getfCoefXZ() * Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV())
                * Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT());

        dCarbDepth = Math.pow(10, TsHeadSt.getInstance().getfCoefD() * fTHSD);

        fQDHuanSuan = (float) RuleStrUtil.Carry(dHCA * dCarbDepth, 1);

        // Under rule 12, values at or below 15 and at or above 50 are scaled by a linear factor.
        // For example, 10 gets 1.5357 - 0.357 = 1.1787 and becomes 11.787, while 50 gets 1.0021.
        // Each factor is near 1 at its boundary (1.0002 at 15), and the scaled value is not
        // rounded again.
        if (TsHeadSt.getInstance().getnRule() == 12){
            if (fQDHuanSuan <= 15) {
                fCrctCoef = 1.5357f - 0.0357f * fQDHuanSuan;
            } else if (fQDHuanSuan >= 50) {
                fCrctCoef = 1.3571f - 0.0071f * fQDHuanSuan;
            } else {
                fCrctCoef = 1;
            }
            fQDHuanSuan *= fCrctCoef;
        }

        return fQDHuanSuan;
    }
}
