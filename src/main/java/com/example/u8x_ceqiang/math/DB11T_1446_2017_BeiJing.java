/*
 * Holds a 3x3 coefficient table and a lazily created single instance. Speed passes through with no
 * correction, and strength is coefXZ * v^coefSV * R^coefHT, with all three read from TsHeadSt.
 */
package com.example.u8x_ceqiang.math;

import com.example.u8x_ceqiang.data.TsHeadSt;

public class DB11T_1446_2017_BeiJing {
    private static DB11T_1446_2017_BeiJing mInstance = null;

    public static DB11T_1446_2017_BeiJing getInstance() {
        if (mInstance == null) {
            mInstance = new DB11T_1446_2017_BeiJing();
        }
        return mInstance;
    }
    public static final float [][] dCoefBJ = new float[][] {
            {0.059227f,0.116802f,0.015965f},
            {1.4968f,1.896f,2.1545f},
            {1.1984f,0.8673f,1.2265f}
    };

    public double dShengSuXZ(double fSVAvg){
        // No correction is applied, so the input is returned unchanged.
        double dShengSuDBZ = fSVAvg;
        return dShengSuDBZ;
    }
    public float fHuanSuanQD(float dShengSuDBZ, float dHuiTanDBZ){
        float fQDHuanSuan = (float) RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefXZ()
                * Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV())
                * Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT()), 1);
        return fQDHuanSuan;
    }
}
