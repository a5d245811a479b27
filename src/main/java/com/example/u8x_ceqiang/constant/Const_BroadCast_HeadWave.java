package com.example.u8x_ceqiang.constant;

/**
 * Description:波头广播标志
 */

public class Const_BroadCast_HeadWave {

    /**
     * 搜索波头值
     */
    public static final String SEARCH_HEADWAVE = "ceshen.search.headWave";

    /**
     * 更新当前波头触发点值
     */
    public static final String UPDATE_FIRSTWAVE_VALUE = "ceshen.update.firstWave.value";

    /**
     * 各档对应的系数表
     */
    public static int []nZqJy = {7, 7, 6, 6, 5, 5, 4, 4, 2, 1, 1, 1, 1, 1, 1, 1};

}
