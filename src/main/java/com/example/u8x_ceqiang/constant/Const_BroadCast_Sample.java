/*
 * Intent action strings for socket sampling broadcasts. Sender and receiver must use the same
 * string.
 */
package com.example.u8x_ceqiang.constant;

public class Const_BroadCast_Sample {

    /**
     * Socket停止采集
     */

    public  static  final String SOCKET_STOP_CAIJI = "ceshen.socketStopCaiJi";

    /**
     * Socket波形数据更新
     */

    public static  final String SOCKET_WAVE_UPDATE = "ceshen.socketWaveUpdate";

}
