/*
 * Computes correction values and strength for the Guizhou standard. Angle and face corrections
 * come from linear interpolation in the rebound-keyed A and F tables and are kept to one decimal.
 * dShengSuXZ scales the mean sound speed by 1.034 for test type 0 on a nonzero face, and by the
 * TsHeadSt coefficient for type 1. fHuanSuanQD logs its inputs, then raises speed and rebound to
 * TsHeadSt's coefficients.
 */
package com.example.u8x_ceqiang.math;

import android.util.Log;

import com.example.u8x_ceqiang.data.TsHeadSt;

/**
 * 修正系数取值;角度与面标修正值按A/F表对应的行列做插值运算
 *
 */
public class DBJ52_T043_2019_GuiZhou {

	/**
	 * DBJ52_043的修正系数
	 */
	public static final float[][] dCoefSC = new float[][] {{(float) 0.0052f, (float) 0.5612f},
			{(float) 3.9181f, (float) 2.5573f},{(float) 0.7482f, (float) 0.1879f}};

	/**
	 * Instantiated lazily by getInstance and returned to every later caller.
	 */
	private static DBJ52_T043_2019_GuiZhou mInstance = null;

	public static DBJ52_T043_2019_GuiZhou getInstance() {
        if (mInstance == null) {
            mInstance = new  DBJ52_T043_2019_GuiZhou();
        }
        return mInstance;
    }

	/**
	 * 机制砂石料行0-角度修正A表
	 */
	private double[][] dATB = new double[][] {
		{0.0,0.0,1.0,2.0,3.0,4.0,5.0,6.0,7.0,8.0},
		{20.0, -6.0, -5.0, -4.0, -3.0, 0.0, 2.5, 3.0,3.5, 4.0},
		{25.0, -5.5, -4.5, -3.8, -2.8, 0.0, 2.3, 2.8,3.3, 3.8},
		{30.0, -5.0, -4.0, -3.5, -2.5, 0.0, 2.0, 2.5,3.0, 3.5},
		{35.0, -4.5, -3.8, -3.3, -2.3, 0.0, 1.8, 2.3,2.8, 3.3},
		{40.0, -4.0, -3.5, -3.0, -2.0, 0.0, 1.5, 2.0,2.5, 3.0},
		{45.0, -3.8, -3.3, -2.8, -1.8, 0.0, 1.3, 1.8,2.3, 2.8},
		{50.0,	-3.5, -3.0, -2.5, -1.5, 0.0, 1.0, 1.5,2.0, 2.5}
		};
	
	/**
	 * 机制砂石料行0-角度修正A表中一共有多少行
	 */
	private int  nARowCnt = 8;
	
	/**
	 * 行1-深部Montabert修正F表
	 */
	private double[][] dFTB = new double[][] {
			{0.0,0.0,1.0,2.0},
			{20.0, 0.0, 2.5, -3.0},
			{25.0, 0.0, 2.0, -2.5},
			{30.0, 0.0, 1.5, -2.0},
			{35.0, 0.0, 1.0, -1.5},
			{40.0, 0.0, 0.5, -1.0},
			{45.0, 0.0, 0.0, -0.5},
			{50.0, 0.0, 0.0, 0.0}
	};
	
	/**
	 * 行1-深部Montabert修正F表中一共有多少行
	 */
	private int  nFRowCnt = 8;
	
	/**
	 * 计算角度X值
	 * 
	 * @param dHT
	 *            回弹值
	 * @param nAIdx
	 *            方向
	 * @return 角度X值
	 */
	public double dAngleXZ(double dHT, int nAIdx) {
		// Delegates to CalcAngleXZVal, then keeps one decimal through RuleStrUtil.Carry.
		double dAngleX=CalcAngleXZVal(dHT,nAIdx);

		return RuleStrUtil.Carry(dAngleX, 1);
	}

	/**
	 * 计算面标X值
	 * 
	 * @param dHT
	 *            回弹值
	 * @param nAIdx
	 *            方向
	 * @return 面标X值
	 */
	public double dFacetXZ(double dHT, int nAIdx) {
		double dFacetX=CalcFacetXZVal(dHT,nAIdx);
		

		return RuleStrUtil.Carry(dFacetX, 1);
	}		
	
	/**
	 * 根据Montbert回弹的角度和侧数计算角度X处值
	 * 
	 * @param dHT
	 *            Montbert回弹的角度，得到跟A表一样的行数
	 * @param nAIdx
	 *            侧数，得到跟A表一样的列数
	 * @return 计算出来的X值
	 */
	private double CalcAngleXZVal(double dHT, int nAIdx) {
		// The epsilon keeps an exact key offset from truncating one tenth low because of floating
		// error.
		double d1dot5 = 5e-8;
		double dAngleX = 0;

		// The row count includes header row 0, so key rows run from 1 to nARowCnt - 1 = 7.
		if (nARowCnt < 1) {
			return 0;
		}

		// The step is derived from keys 25 - 20 = 5, and every row of dATB is assumed to follow
		// it.
		double dStep = dATB[2][0] - dATB[1][0];
		// The header row is skipped for rows and column 0 for values, so nAIdx 0 to 8 map to
		// columns 1 to 9.
		int nA = nAIdx + 1;
		dStep = RuleStrUtil.Carry(dStep, 1);

		// Rebounds beyond either end key return that end row's value.
		if (dHT < dATB[1][0]) {
			int iPos = 1;
			dAngleX = dATB[iPos][nA];
		} else if (dHT > dATB[nARowCnt - 1][0]) {
			int iPos = nARowCnt - 1;
			dAngleX = dATB[iPos][nA];
		} else {
			// Tenths of the offset are tested against 50. For dHT 45, 250 % 50 == 0, so row 25 / 5
			// + 1 = 6 is read directly. Any input less than 0.1 above a key also counts as exact.
			if ((int) ((dHT - dATB[1][0] + d1dot5) * 10) % (int) (10 * (dStep + d1dot5)) == 0) {
				int iPos = (int) ((dHT - dATB[1][0]) / dStep) + 1;
				dAngleX = dATB[iPos][nA];
			} else {
				// For dHT 22 and nAIdx 1, iPos is 1 and the result is -5.0 - ((-5.0 + 4.5) / 5) *
				// 2 = -4.8. Because 50 itself is exact, iPos + 1 never exceeds 7.
				int iPos = (int) ((dHT - dATB[1][0]) / dStep + d1dot5) + 1;
				// 一阶差值法
				dAngleX = dATB[iPos][nA]
						- ((dATB[iPos][nA] - dATB[iPos + 1][nA]) / dStep) * (dHT - dATB[iPos][0]);
			}
		}
		return dAngleX;
	}

	/**
	 * 根据Montbert回弹的角度和侧数计算面标X处值
	 * 
	 * @param dHT
	 *            Montbert回弹的角度，得到跟F表一样的行数
	 * @param nAIdx
	 *            侧数，得到跟F表一样的列数
	 * @return 计算出来的X值
	 */
	private double CalcFacetXZVal(double dHT, int nAIdx) {
		double d1dot5 = 5e-8;
		double dFacetX = 0;

		if (nFRowCnt < 1) {
			return 0;
		}

		// dFTB follows the same layout with three value columns, so nAIdx 0 to 2 apply.
		double dStep = dFTB[2][0] - dFTB[1][0];
		int nA = nAIdx + 1;
		dStep = RuleStrUtil.Carry(dStep, 1);

		if (dHT < dFTB[1][0]) {
			int iPos = 1;
			dFacetX = dFTB[iPos][nA];
		} else if (dHT > dFTB[nFRowCnt - 1][0]) {
			int iPos = nFRowCnt - 1;
			dFacetX = dFTB[iPos][nA];
		} else {
			if ((int) ((dHT - dFTB[1][0] + d1dot5) * 10) % (int) (10 * (dStep + d1dot5)) == 0) {
				int iPos = (int) ((dHT - dFTB[1][0]) / dStep) + 1;
				dFacetX = dFTB[iPos][nA];
			} else {
				// For dHT 47 and nAIdx 2, iPos is 6 and the result is -0.5 - ((-0.5 - 0.0) / 5) *
				// 2 = -0.3.
				int iPos = (int) ((dHT - dFTB[1][0]) / dStep + d1dot5) + 1;
				// 一阶差值法
				dFacetX = dFTB[iPos][nA] - ((dFTB[iPos][nA] - dFTB[iPos + 1][nA]) / dStep) * (dHT - dFTB[iPos][0]);
			}

		}
		return dFacetX;
	}	
	
	/**
	 * 计算修正声速值（米/秒）
	 * 
	 * @param fSVAvg
	 *            平均声速（未修正过）
	 * @param bMesrNum
	 *            结果保留的小数位数
	 * @return 修正声速值（米/秒）
	 */
	public double dShengSuXZ( double fSVAvg,int bMesrNum) {
		// 修正声速
		double dShengSuDBZ = 0.0;
		
		// The test type and face count are taken from the shared TsHeadSt, so that state decides
		// which correction applies.
		switch (TsHeadSt.getInstance().getnTestType()) {
		case 0:
			// 测面为0时不修正，否则乘以修正系数1.034
			if ((0 == TsHeadSt.getInstance().getnCeMian())) {
				dShengSuDBZ = fSVAvg;
			} else {
				// For example, 4200 gives 1.034 * 4200 = 4342.8, kept to bMesrNum decimals.
				dShengSuDBZ = RuleStrUtil.Carry(1.034f * fSVAvg, bMesrNum);
			}

			break;
		case 1:
			// 乘以表头中设置的声速修正系数，不做取舍
			dShengSuDBZ = fSVAvg * TsHeadSt.getInstance().getfCoefY();
			break;
		case 2:
			// Type 2 and unknown types return the measured average unchanged.
			dShengSuDBZ = fSVAvg;
			break;
		default:
			dShengSuDBZ = fSVAvg;
		}
		return dShengSuDBZ;
	}
	
	/**
	 * 计算换算强度值：a * 声速^b * 回弹^c
	 * 
	 * @param dShengSuDBZ
	 *            修正声速值
	 * @param dHuiTanDBZ
	 *            回弹值
	 * @return 强度推定值
	 */
	public float fHuanSuanQD(float dShengSuDBZ, float dHuiTanDBZ) {
		// Writes the speed and the three coefficients to the debug log with an empty tag before
		// the strength is computed.
		Log.d("", "dev,dShengSuDBZ:" + dShengSuDBZ + ",a:" + TsHeadSt.getInstance().getfCoefXZ()
				+ ",b:" + TsHeadSt.getInstance().getfCoefSV() + ",c:" + TsHeadSt.getInstance().getfCoefHT());
		// a, b and c are read from TsHeadSt at each call rather than from dCoefSC. The product is
		// kept to one decimal and narrowed to float.
		float fQDHuanSuan = (float) RuleStrUtil.Carry(
				TsHeadSt.getInstance().getfCoefXZ() * Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV())
						* Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT()), 1);
		return fQDHuanSuan;
	}
}
