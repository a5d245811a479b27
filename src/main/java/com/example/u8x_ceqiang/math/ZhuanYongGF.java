/*
 * Maps measured readings to corrected values for a strength calculation. Two private lookup tables
 * keyed by an H-tan value give the X and Z offsets by exact row match, clamping at the ends, or
 * linear interpolation between rows, and the public wrappers pass each result through
 * RuleStrUtil.Carry with 1. dShengSuXZ scales an average wave speed by factors chosen from the
 * test type and face read from the shared TsHeadSt. fHuanSuanQD combines that speed, a rebound
 * value and a third input with TsHeadSt coefficients in a power-law formula.
 */
package com.example.u8x_ceqiang.math;

import android.util.Log;

import com.example.u8x_ceqiang.data.TsHeadSt;

public class ZhuanYongGF {
    private static ZhuanYongGF mInstance = null;

    /**
     * Lazily creates the one shared instance on the first call; later calls return that same
     * object.
     */
    public static ZhuanYongGF getInstance() {
        if (mInstance == null) {
            mInstance = new ZhuanYongGF();
        }
        return mInstance;
    }

    /**
     * 专用公式-偏位X测值
     *
     * @param dHTan Ｈ－ｔａｎｂ值
     * @param nXZ   向值切换
     * @return 偏位X
     */
    public double dAngleXZ(double dHTan, int nXZ) {
        return RuleStrUtil.Carry(CalcAngleXZVal(dHTan, nXZ), 1);
    }

    /**
     * 专用公式-偏位Z测值
     *
     * @param dHTan Ｈ－ｔａｎｂ值
     * @param nXZ   向值切换
     * @return 偏位Z
     */
    public double dFacetXZ(double dHTan, int nXZ) {
        return RuleStrUtil.Carry(CalcFacetXZVal(dHTan, nXZ), 1);
    }

    /**
     * Row counts including header row 0; each lookup treats row count - 1 (row 7, key 50) as the
     * last data row and returns 0 if its count drops below 1.
     */
    private int nARowCnt = 8;
    private int nFRowCnt = 8;

    /**
     * Row 0 is a header; rows 1 to 7 hold an H-tan key in column 0 (20 to 50, step 5) and nine
     * values in columns 1 to 9, picked by nXZ + 1, so nXZ must be 0 to 8.
     */
    private double[][] dATB = {
            {0, 0, 1, 2, 3, 4, 5, 6, 7, 8},
            {20, -6.0, -5.0, -4.0, -3.0, 0.0, 2.5, 3.0, 3.5, 4.0},
            {25, -5.5, -4.5, -3.8, -2.8, 0.0, 2.3, 2.8, 3.3, 3.8},
            {30, -5.0, -4.0, -3.5, -2.5, 0.0, 2.0, 2.5, 3.0, 3.5},
            {35, -4.5, -3.8, -3.3, -2.3, 0.0, 1.8, 2.3, 2.8, 3.3},
            {40, -4.0, -3.5, -3.0, -2.0, 0.0, 1.5, 2.0, 2.5, 3.0},
            {45, -3.8, -3.3, -2.8, -1.8, 0.0, 1.3, 1.8, 2.3, 2.8},
            {50, -3.5, -3.0, -2.5, -1.5, 0.0, 1.0, 1.5, 2.0, 2.5},
    };

    /**
     * Same layout as dATB but with only three value columns, so nXZ must be 0 to 2 for this table.
     */
    private double[][] dFTB = {
            {0, 0, 1, 2},
            {20, 0.0, 2.5,-3.0},
            {25, 0.0, 2.0, -2.5},
            {30, 0.0, 1.5,-2.0},
            {35, 0.0, 1.0, -1.5},
            {40, 0.0, 0.5, -1.0},
            {45, 0.0, 0.0,-0.5},
            {50, 0.0, 0.0, 0.0},
    };

    /// <summary>
    /// 专用表格－偏位X
    /// </summary>
    private double CalcAngleXZVal(double dHtan, int nXZ) {

        if (nARowCnt < 1) {
            return 0;
        }

        int i1 = -1, i2 = -1;
        double f2 = 0;
        double dRet = 0;

        // Row spacing comes from the first two keys (25 - 20), so the index arithmetic below needs
        // every row to keep that same step.
        double dgap = RuleStrUtil.Carry(dATB[2][0] - dATB[1][0], 1);
        if (dHtan < dATB[1][0]) {
            i2 = 1; //取最小值
            dRet = dATB[i2][nXZ + 1];
        } else if (dHtan > dATB[nARowCnt - 1][0]) {
            i2 = nARowCnt - 1;//取最大值
            dRet = dATB[i2][nXZ + 1];
        } else {
            //sample, index is int
            if (((int) (10 * (dHtan - dATB[1][0] + 0.00000005))) % ((int) (10 * (dgap + 0.00000005))) == 0) {
                i2 = (int) ((dHtan - dATB[1][0]) / dgap) + 1;
                dRet = dATB[i2][nXZ + 1];
            } else {
                //get the closest predecessor
                i2 = (int) ((dHtan - dATB[1][0]) / dgap + 0.00000005) + 1;
                i1 = i2 + 1;
                //get the res
                f2 = dHtan - dATB[i2][0];
                dRet = dATB[i2][nXZ + 1] - (dATB[i2][nXZ + 1] - dATB[i1][nXZ + 1]) / dgap * f2;
            }
        }

        return dRet;
    }

    /// <summary>
    /// 专用公式-偏位Z
    /// </summary>
    private double CalcFacetXZVal(double dHtan, int nXZ) {

        if (nFRowCnt < 1) {
            return 0;
        }

        int i1 = -1, i2 = -1;
        double f2 = 0;
        double dRet = 0;

        // Same lookup as CalcAngleXZVal on dFTB; for example dHtan 22 with nXZ 1 gives i2 = 1, i1
        // = 2 and 2.5 - (2.5 - 2.0) / 5 * 2 = 2.3.
        double dgap = RuleStrUtil.Carry(dFTB[2][0] - dFTB[1][0], 1);
        if (dHtan < dFTB[1][0]) {
            i2 = 1; //取最小值
            dRet = dFTB[i2][nXZ + 1];
        } else if (dHtan > dFTB[nFRowCnt - 1][0]) {
            i2 = nFRowCnt - 1;//取最大值
            dRet = dFTB[i2][nXZ + 1];
        } else {
            //sample, index is int
            if (((int) (10 * (dHtan - dFTB[1][0] + 0.00000005))) % ((int) (10 * (dgap + 0.00000005))) == 0) {
                i2 = (int) ((dHtan - dFTB[1][0]) / dgap) + 1;
                dRet = dFTB[i2][nXZ + 1];
            } else {
                //get the closest predecessor
                i2 = (int) ((dHtan - dFTB[1][0]) / dgap + 0.00000005) + 1;
                i1 = i2 + 1;//得到最接近的下一个
                //get the res
                f2 = dHtan - dFTB[i2][0];
                dRet = dFTB[i2][nXZ + 1] - (dFTB[i2][nXZ + 1] - dFTB[i1][nXZ + 1]) / dgap * f2;
            }
        }

        return dRet;
    }

    /**
     * 声速专用公式
     * fSVAvg：纵波波速平均值测值；
     * bMesrNum：保留小数位数
     */
    public double dShengSuXZ(double fSVAvg, int bMesrNum) {
        double dShengSuDBZ = 0;

        // Index 0 scales the non-zero faces of the combined test; indices 1 and 2 scale faces 1
        // and 2 of the surface-wave test.
        float[] fTestFactors = {1.034f, 1.05f, 0.95f};
        switch (TsHeadSt.getInstance().getnTestType()) {
            case 0:  //0-声速一体测试
                // Face 0 returns the input as is, without Carry; any other face gives 1.034 *
                // fSVAvg, so 4.0 becomes 4.136 before Carry with bMesrNum.
                if (TsHeadSt.getInstance().getnCeMian() == 0) {
                    dShengSuDBZ = fSVAvg;
                } else {
                    dShengSuDBZ = RuleStrUtil.Carry(fTestFactors[0] * fSVAvg, bMesrNum);
                }
                break;
            case 1:  //1-表面波测试
                // Every face here also multiplies by fCoefY; a face value other than 0, 1 or 2
                // matches no branch and the method returns 0.
                if (TsHeadSt.getInstance().getnCeMian() == 0) {
                    dShengSuDBZ = RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefY() * fSVAvg, bMesrNum);
                } else if(TsHeadSt.getInstance().getnCeMian() == 1) {
                    dShengSuDBZ =RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefY() * fSVAvg * fTestFactors[1], bMesrNum);
                }else if(TsHeadSt.getInstance().getnCeMian() == 2) {
                    dShengSuDBZ = RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefY() * fSVAvg * fTestFactors[2], bMesrNum);
                }
                break;
            case 2: // 2-纵波接收
                dShengSuDBZ = fSVAvg;
                break;
            // Unknown test types pass the speed through unchanged, without Carry, the same as the
            // longitudinal case.
            default:
                dShengSuDBZ = fSVAvg;
                break;
        }
        return dShengSuDBZ;
    }

    /**
     * 专用公式-换算强度
     */
    public float fHuanSuanQD(float dShengSuDBZ, float dHuiTanDBZ, float fTHSD) {
        float fQDHuanSuan;
        // The log labels a, b and c stand for fCoefXZ, fCoefSV and fCoefHT; fCoefD is not logged.
        Log.d("", "lxp,dShengSuDBZ:" + dShengSuDBZ + ",a:" + TsHeadSt.getInstance().getfCoefXZ()+",b:"+TsHeadSt.getInstance().getfCoefSV()+",c:"+TsHeadSt.getInstance().getfCoefHT());
        // Result = a * speed^b * rebound^c * 10^(d * fTHSD), passed through Carry with 1 and
        // narrowed to float; with b = 1, c = 0 and d = 0 it reduces to a * speed.
        fQDHuanSuan =(float) RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefXZ()* Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV())
                * Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT())
                * Math.pow(10, TsHeadSt.getInstance().getfCoefD() * fTHSD), 1);

        return fQDHuanSuan;
    }
}
