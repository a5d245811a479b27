/*
 * Holds int codes that a caller can give KeyboardUtil as its TextType. KeyboardUtil echoes that
 * code back through OnKeyOk when a value is confirmed, and sends CANCEL instead when input is
 * abandoned.
 */
package com.example.u8x_ceqiang.keyboard;

public class EditTextType {

    public static final int CEJU = 1;
    public static final int SRMESRINCRE = 2;
    public static final int BELLINGRESET = 3;

    public static final int HTDVALUE = 4;

    /**
     * HT1 to HT16 run without gaps from 5 to 20, so HTn equals n + 4.
     */
    public static final int HT1 = 5;
    public static final int HT2 = 6;
    public static final int HT3 = 7;
    public static final int HT4 = 8;
    public static final int HT5 = 9;
    public static final int HT6 = 10;
    public static final int HT7 = 11;
    public static final int HT8 = 12;
    public static final int HT9 = 13;
    public static final int HT10 = 14;
    public static final int HT11 = 15;
    public static final int HT12 = 16;
    public static final int HT13 = 17;
    public static final int HT14 = 18;
    public static final int HT15 = 19;
    public static final int HT16 = 20;

    public static final int XISHUA = 21;
    public static final int XISHUB = 22;
    public static final int XISHUC = 23;

    public static final int SHENGSUXZXS = 24;
    public static final int DEVSN = 25;
    public static final int HTAVG = 26;
    public static final int TANHua = 27;

    public static final int L1 = 28;
    public static final int L2 = 29;
    public static final int XISHUD = 30;
    public static final int CEQU = 31;
    public static final int HUIGUI = 32;
    public static final int DUICE = 33;
    public static final int CEDIAN = 34;

    /**
     * KeyboardUtil.onKey also compares raw key codes against this, and -3 is the platform Keyboard
     * cancel code. Being negative, it cannot clash with the field codes 1 to 34.
     */
    public static final int CANCEL = -3;

}
