/*
 * Computes correction values and strength for the Sichuan standard. dAngleXZ and dFacetXZ look up
 * a rebound value in the A or F table, interpolate linearly between key rows, and keep one
 * decimal. dShengSuXZ corrects the mean sound speed according to the test type held in the
 * TsHeadSt singleton. fHuanSuanQD then combines the corrected speed and the rebound with the three
 * coefficients TsHeadSt supplies.
 */
package com.example.u8x_ceqiang.math;

import com.example.u8x_ceqiang.data.TsHeadSt;

public class DB51T_1996_2015_SiChuan {	

	/**
	 * DB51T_1996—2015的修正系数
	 */
	public static final float[][] dCoefSC = new float[][] {{(float) 0.0456, (float) 0.0263},
			{(float) 0.2740, (float) 1.7900},{(float) 1.7600, (float) 1.2600}};

	/**
	 * Created on first use by getInstance and shared afterwards; the tables are per-instance
	 * fields, but nothing in this class changes them.
	 */
	private static DB51T_1996_2015_SiChuan mInstance = null;
	
	public static DB51T_1996_2015_SiChuan getInstance() {
        if (mInstance == null) {
            mInstance = new  DB51T_1996_2015_SiChuan();         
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
	 * 机制砂石料行1-深部Montabert修正F表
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
	 * 机制砂石料行1-深部Montabert修正F表中一共有多少行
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
		// Interpolates first, then keeps the result to one decimal place through
		// RuleStrUtil.Carry.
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
	public double CalcAngleXZVal(double dHT, int nAIdx) {
		// A small epsilon is added before truncating, so an offset such as 10.0 that lands a hair
		// below a whole value after subtraction still counts as exact.
		double d1dot5 = 5e-8;
		double dAngleX = 0;

		// nARowCnt includes the header row, so the last key row is index nARowCnt - 1 = 7.
		if (nARowCnt < 1) {
			return 0;
		}

		// In dATB, row 0 is a header and column 0 holds rebound keys 20 to 50. The step is taken
		// from the first two keys (25 - 20 = 5), and the lookup assumes every row is spaced by it.
		double dStep = dATB[2][0] - dATB[1][0];
		// Direction index n reads column n + 1, so dATB accepts nAIdx 0 to 8.
		int nA = nAIdx + 1;
		dStep = RuleStrUtil.Carry(dStep, 1);

		// A rebound below 20 or above 50 is clamped to the first or last key row; there is no
		// extrapolation.
		if (dHT < dATB[1][0]) {
			int iPos = 1;
			dAngleX = dATB[iPos][nA];
		} else if (dHT > dATB[nARowCnt - 1][0]) {
			int iPos = nARowCnt - 1;
			dAngleX = dATB[iPos][nA];
		} else {
			// The offset is measured in tenths and tested against 10 * step = 50. For dHT 30,
			// (int) 100.0000005 % 50 == 0, so row (10 / 5) + 1 = 3 is returned directly. Because
			// tenths are truncated, 30.09 also counts as exact.
			if ((int) ((dHT - dATB[1][0] + d1dot5) * 10) % (int) (10 * (dStep + d1dot5)) == 0) {
				int iPos = (int) ((dHT - dATB[1][0]) / dStep) + 1;
				dAngleX = dATB[iPos][nA];
			} else {
				// Otherwise iPos is the key row just below dHT, and the value moves linearly
				// toward the next row. For dHT 32 and nAIdx 0, iPos is 3 and the result is -5.0 -
				// ((-5.0 + 4.5) / 5) * 2 = -4.8. dHT 50 takes the exact branch, so iPos + 1 never
				// passes row 7.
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

		// Same lookup over dFTB, which has three data columns, so nAIdx runs 0 to 2.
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
				// For dHT 42.5 and nAIdx 1, iPos is 5 and the result is 0.5 - ((0.5 - 0.0) / 5) *
				// 2.5 = 0.25.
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
	 * @param nBaoLiuNum
	 *            结果保留的小数位数
	 * @return 修正声速值（米/秒）
	 */
	public double dShengSuXZ( double fSVAvg,int nBaoLiuNum) {
		float[] fβ = {1.034f,1.05f,0.95f};
		// 修正声速
		double dShengSuDBZ = 0.0;
		
		// The test type and face count are read from the shared TsHeadSt at call time, so they
		// must be set before calling.
		switch (TsHeadSt.getInstance().getnTestType()) {
		case 0:
			// 测面为0时不修正，否则乘以修正系数1.034
			if ((0 == TsHeadSt.getInstance().getnCeMian())) {
				dShengSuDBZ = fSVAvg;
			} else {
				// For example, 4000 on a nonzero face gives 1.034 * 4000 = 4136, kept to
				// nBaoLiuNum decimals. The uncorrected branches return fSVAvg without that
				// rounding.
				dShengSuDBZ = RuleStrUtil.Carry(fβ[0] * fSVAvg, nBaoLiuNum);
			}
			
			break;
		case 1:
			// 乘以表头中设置的声速修正系数
			dShengSuDBZ = RuleStrUtil.Carry(TsHeadSt.getInstance().getfCoefY() * fSVAvg, nBaoLiuNum);
			break;
		case 2:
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
		// a, b and c are read from TsHeadSt at each call, not from dCoefSC. The product is kept to
		// one decimal and narrowed to float.
		float fQDHuanSuan = (float) RuleStrUtil.Carry(
				TsHeadSt.getInstance().getfCoefXZ() * Math.pow(dShengSuDBZ, TsHeadSt.getInstance().getfCoefSV())
						* Math.pow(dHuiTanDBZ, TsHeadSt.getInstance().getfCoefHT()), 1);
		return fQDHuanSuan;
	}
}
