/*
 * Numeric codes for the algorithm settings. RULE_ codes pick the detection standard and run 0 to
 * 18 without gaps. The remain/delete codes mark whether a point is kept or deleted, automatically
 * or by hand. FZERO_VALUE is a float threshold for zero checks. All members are static final
 * constants, so no instance state exists.
 */
package com.example.u8x_ceqiang.constant;

/**
 * 算法参数
 */
public class Const_Arithmetic_Param {

    /**
     * 检测规程类型
     */
    public static final byte RULE_CECS2005 = 0;
    public static final byte RULE_BEIJING2017  = 1;
    public static final byte RULE_YUNNAN2021    = 2;
    public static final byte RULE_JIANGSU2012  = 3;
    public static final byte RULE_SHANXI2017    = 4;
    public static final byte RULE_SHANGHAI2007 = 5;
    public static final byte RULE_SICHUAN2015 = 6;
    public static final byte RULE_SHANDONG2013  = 7;
    public static final byte RULE_SHUIYUN2015  = 8;
    public static final byte RULE_ZHUANYONG   = 9;
    public static final byte RULE_CECS2020  = 10;
    public static final byte RULE_GAOQIANG2013 = 11;
    public static final byte RULE_SHANDONG2013_QingDao = 12;
    public static final byte RULE_GBT50784 = 13;
    public static final byte RULE_CECS2020_TONGJI = 14;
    public static final byte RULE_JTG3450_2019 = 15;
    public static final byte RULE_TB_10426_2019 = 16;
    public static final byte RULE_TB_10433_2023 = 17;
    /**
     * T0_XZ is an int placed among the byte rule codes, but it is not a rule code. The rule
     * sequence goes on at 18 below.
     */
    public static final int T0_XZ = 67;
    /**
     * DBJ_52_T043-2019
     */
    public static final byte RULE_DBJ_52T_043_2019_GuiZhou = 18;
    /**
     * PLACE_HOLDER has the same value as RULE_CECS2005. A stored byte compared against either one
     * cannot tell them apart.
     */
    public static final byte PLACE_HOLDER = 0;

    /**
     * 自动/手动 保留或删除
     */
    public static final byte AUTO_REMAIN = 1;
    /**
     * These codes start at 1, so a zero field matches none of the four states.
     */
    public static final byte AUTO_DELETE = 2;
    public static final byte MANUAL_REMAIN = 3;
    public static final byte MANUAL_DELETE = 4;



    /**
     * 零值判断
     */
    public static final float FZERO_VALUE = (float) 1e-5;
}
