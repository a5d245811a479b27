/*
 * Integer codes naming dialog and setting kinds; the values run 1 to 6 and then 8, with no
 * constant equal to 7.
 */
package com.example.u8x_ceqiang.data;

public class TextChagType {
    public static final int HTDTYPE = 1;//回弹对话框弹出
    public static final int CEJUDIALOG = 2;//测距对话框弹出
    public static final int SRMESRINCRE = 3;//应力波增加程序
    public static final int SHENGSUXZ = 4;//声速修正
    public static final int BELLINGRESET = 5;//警铃重复
    public static final int XISHUTYPE = 6;//系数类型
    public static final int HUITANAVG = 8;//回弹平均类型
}
