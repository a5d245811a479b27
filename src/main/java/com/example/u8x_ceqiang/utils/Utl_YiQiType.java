package com.example.u8x_ceqiang.utils;

/**
 * 仪器型号。File_Path 与 Dlg_GaoJiSetting 按型号选存储路径序号、通道与波形点数列表。
 * 本程序的默认通道 "02"（发射 0、接收 2）与 4096 点波形只有 U96 的列表才有。
 */
public class Utl_YiQiType {

    /**
     * Fixed here, so every caller gets "U96".
     */
    private static final String YIQI_TYPE = "U96";

    public static String getYiQiType() {
        return YIQI_TYPE;
    }
}
