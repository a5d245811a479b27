/*
 * Computes a converted strength as fCoefXZ × speed^fCoefSV × rebound^fCoefHT, reading all three
 * coefficients from the TsHeadSt singleton at call time and passing the product through
 * RuleStrUtil.Carry with 1; it keeps no correction tables.
 */
package com.example.u8x_ceqiang.math;

import com.example.u8x_ceqiang.data.TsHeadSt;

public class JGJ_T_294_2013_GaoQiang {
    /**
     * Not read by fHuanSuanQD, which takes its coefficients from TsHeadSt.
     */
    public final static float[] dCoefGQ2013 = {(float) 0.1170810, (float) 0.5390380, (float) 1.3394700};

    private static JGJ_T_294_2013_GaoQiang mInstance = null;

    public static JGJ_T_294_2013_GaoQiang getInstance() {
        if (mInstance == null) {
            mInstance = new JGJ_T_294_2013_GaoQiang();
        }
        return mInstance;
    }

    /*****************************************************
     求换算强度
     *****************************************************/
    public float fHuanSuanQD (float dShengSuDBZ, float dHuiTanDBZ ) {
        float fQDHuanSuan = (float) RuleStrUtil.Carry((TsHeadSt.getInstance().getfCoefXZ()*
                Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV())*
                Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT())), 1 );
        return fQDHuanSuan;
    }
}
