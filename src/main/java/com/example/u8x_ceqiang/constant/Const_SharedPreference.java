package com.example.u8x_ceqiang.constant;

/**
 * Description: SharedPreferences 使用的 key
 */

public class Const_SharedPreference {

    /**
     * SharedPreferences 是否创建
     */
    public static final String U9CESHEN_SP_EXIST = "u9ceshen_sp_exist";

    /**
     * SP PROJECT_NAME
     */
    public static final String PROJECT_NAME = "project_name";

    /**
     * SP COMPONENT_NAME
     */
    public static final String COMPONENT_NAME = "component_name";

    /**
     * 测试类型
     */
    public static final String TEST_TYPE_POSITION = "test_type";

    /**
     * 接收通道
     */
    public static final String RECEIVE_CHANNEL_POSITION = "receive_channel";

    /**
     * 发射电压
     */
    public static final String TRANSMIT_VOLTAGE_POSITION = "transmit_voltage";

    /**
     *  发射通道
     */
    public static final String TRANSMIT_CHANNEL_POSITION = "transmit_channel";

    /**
     * 采集周期
     */
    public static final String COLLECT_PERIOD_POSITION = "collect_period";

    /**
     * 波形数量
     */
    public static final String  WAVEFORM_NUM_POSITION = "waveform_num";

    /**
     * 测点距离
     */
    public static final String  MEASURE_POINT_DISTANCE = "measure_point_distance";

    /**
     * 累加距离
     */
    public static final String  MEASURE_DISTANCE_INCREMENT = "measure_distance_increment";


    /**
     * 连接服务器IP
     */
    public static final String NET_SERVER_IP = "net_server_ip";

    /**
     * 连接服务器名称
     */
    public static final String NET_SERVER_NAME= "net_server_name";


    /**
     * 连接服务器端口号
     */
    public static final String NET_SERVER_PORT = "net_server_port";

    /**
     * 提示音
     */
    public static final String SOUND_SWITCH = "PHONE_SOUND";

    /**
     * 修正首波
     */
    public static final String T0 = "t0";

    /**
     * 修正数据
     */
    public static final String AD_DELAY = "ad_delay";

    /**
     * 幅值
     */
    public static final String AMP = "amp";


    /**
     * 注册设备号
     */

    public static final String REGISTER_DEVICE_NUM = "register_device_num";

    /**
     * 裂缝
     */
    public static final String CRACK_NAME = "crack_name";
}
