/*
 * Intent action strings for waveform, head-finding, analysis, file-open, progress, Wi-Fi and theme
 * broadcasts, all prefixed "ceqiang.".
 */
package com.example.u8x_ceqiang.data;

/**
 * Description:广播标志
 */

public class BroadCast {

    public static final String SOCKET_WAVE_DATA = "ceqiang.socket.wave.data";

    public static final String First_HEAD = "ceqiang.First.head";

    public static final String FIND_HEAD = "ceqiang.find.head";

    public static final String UPDATA_ANALYZE = "ceqiang.updata.analyze";

    public static final String OpenFileFinish = "ceqiang.OpenFileFinish";

    public static final String UPDATA_PROGRESS = "ceqiang.updata.progress";
    /**
     * 连接Wifi标志
     */
    public static final String COONNECT_WIFI = "ceqiang.connect.wifi";

    /**
     * 断开连接Wifi标志
     */

    public static final  String DIS_COONNECT_WIFI = "ceqiang.dis.connect.wifi";

    /**
     * Sent to ask registered receivers to reload the theme.
     */
    public static final String THEME_RELOAD= "ceqiang.theme.reload";

}
