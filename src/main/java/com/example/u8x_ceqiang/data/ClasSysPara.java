/*
 * Holds device details per instance, such as type, serial, registration, Wi-Fi name and level, and
 * user name. It also holds static tables for the settings screens: lists of option labels, and
 * numeric arrays that match them index for index. Many label arrays call getString on
 * Base_App.mContext during class initialization, so that context must exist before any member of
 * this class is first used. Otherwise initialization throws and the class cannot load. Numeric and
 * label arrays that match must keep the same length and order. A selected position is then stored
 * once and read from both.
 */
package com.example.u8x_ceqiang.data;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;

/**
 * @description： 检测相关参数（已保存） <br/>
 */

public class ClasSysPara {
    /**
     * Starts as an empty string, not null, so string operations work before a value is loaded.
     */
    public  String strDevType = "";//设备型号
    public  String strDevNO = ""; //设备出厂流水号
    /**
     * Unlike its neighbours it has no initializer, so it stays null until assigned.
     */
    public  String strDevRegistSN ;
    /**
     * Starts as an empty string, so it can be shown before a network is known.
     */
    public  String strWifiName = "";//Wifi名称
    /**
     * Starts at 0 before any signal level is read.
     */
    public  int    m_nWifiLevel = 0;
    /**
     * A per-instance field, not final, so each instance can hold its own value and reassign it.
     */
    public String  STR_WIFI_PASSWORD = "1122334455";

    /**
     * Starts as an empty string.
     */
    public String strUserName = "";

    /**
     * A compile-time constant String, so readers in other classes inline its value. Changing it
     * means recompiling those classes.
     */
    public static final String SPNAME = "SettingsData";
    /**
     * Same value as Const_Arithmetic_Param.FZERO_VALUE, but kept as a separate field. A change to
     * one does not reach the other.
     */
    public static final float FZERO_VALUE = (float) 1e-5;
    /**
     * Duplicates Const_Arithmetic_Param.T0_XZ. Both must be edited together to stay equal.
     */
    public static final int T0_XZ = 67;

    //================================================================================//

    //手机是否发声

    public static boolean m_bPlayMusic=false;
    /**
     * Shares the value 0 with M_CEJU_DIALOG. A handler that receives both cannot tell them apart
     * by value alone.
     */
    public static final int EXPORT_HT_DATA = 0;
    /**
     * Dialog and adapter codes run 0 to 3 without gaps.
     */
    public static final int M_CEJU_DIALOG = 0;
    public static final int M_HTD_DIALOG = 1;
    public static final int M_HT_DIALOG = 2;
    /**
     * The last of the four consecutive codes.
     */
    public static final int M_ADAPTER_UPDATA = 3;

    /**
     * 数据长度差值
     */
    public static final int nDataLenthDiffer = -6;
    /**
     * Four entries, each double the one before.
     */
    public static final int nArrDataLenthNidx[]= { 2, 4, 8, 16 };
    /**
     * 测点个数集合
     */
    public static final String m_strMsrPoint[] = { "3", "4", "5", "6", "7"};
    /**
     * 测试方法
     */
    public static final String m_strTestMethod[] =
            {
                    Base_App.mContext.getString(R.string.sys_duice),
                    Base_App.mContext.getString(R.string.sys_pingce),
                    Base_App.mContext.getString(R.string.sys_jiaoce),
            };
    /**
     * 测量方法图片
     */
    public static final int m_strTestMethodImage[] =
            {
                    R.drawable.iv_duice,
                    R.drawable.iv_pingce,
                    R.drawable.iv_jiaoce,
            };
    /**
     * 测试面
     */
    public static final String m_strTestSurface[] =
            {
                    Base_App.mContext.getString(R.string.sys_cemian),
                    Base_App.mContext.getString(R.string.sys_biaomian),
                    Base_App.mContext.getString(R.string.sys_dimian),
            };

    /**
     * 测试角度
     */
    public static final String m_strTestAngle[] =
            {
                    Base_App.mContext.getString(R.string.sys_shang90),
                    Base_App.mContext.getString(R.string.sys_shang60),
                    Base_App.mContext.getString(R.string.sys_shang45),
                    Base_App.mContext.getString(R.string.sys_shang30),
                    Base_App.mContext.getString(R.string.sys_shuiping),
                    Base_App.mContext.getString(R.string.sys_xia30),
                    Base_App.mContext.getString(R.string.sys_xia45),
                    Base_App.mContext.getString(R.string.sys_xia60),
                    Base_App.mContext.getString(R.string.sys_xia90),
            };

    /**
     * 骨料方式
     */
    public static final String m_strGuLiao[] =
            {
                    Base_App.mContext.getString(R.string.sys_ruanshi),
                    Base_App.mContext.getString(R.string.sys_suishi),
            };
    /**
     * 骨料方式2
     */
    public static final String m_strGuLiao2[] =
            {
                    Base_App.mContext.getString(R.string.sys_ruanshi),
                    Base_App.mContext.getString(R.string.sys_suishi),
                    Base_App.mContext.getString(R.string.混凝土),
            };
    /**
     * 骨料方式3
     */
    public static final String m_strGuLiao3[] =
            {
                    Base_App.mContext.getString(R.string.塑性),
                    Base_App.mContext.getString(R.string.泵送),
                    Base_App.mContext.getString(R.string.高强),
            };
    /**
     * 骨料方式4
     */
    public static final String m_strGuLiao4[] =
            {
                    Base_App.mContext.getString(R.string.塑性),
                    Base_App.mContext.getString(R.string.高强),
            };
    /**
     * 水泥品种
     */
    public static final String m_strShuiNi[] =
            {

                    Base_App.mContext.getString(R.string.sys_common),
                    Base_App.mContext.getString(R.string.sys_kuangZha),
            };
    /**
     * 强度等级
     */
    public static final  String m_strSetQiangdu[] =
            {
                    "C10",	"C15",	"C20",	"C25",	"C30",	"C35",	"C40",	"C45",	"C50",
                    "C55",	"C60",	"C65",	"C70",	"C75",	"C80",	"C85",	"C90",	"C95",	"C100",
            };

    /**
     * 发射电压选项
     */
    public static final String m_strSendVol[] =
            {
                    "125",
                    "250",
                    "500",
                    "1000",
            };

    /**
     * 发射电压值
     */
    public static short TRANSMIT_VOLTAGE_ARRAY_INT[] = {125, 250, 500, 1000};
    /**
     * 采集周期
     */
    public static final String m_strCyCycle[] =
            {
                    "0.025",
                    "0.05",
                    "0.1",
                    "0.2",
                    "0.4",
                    "0.5",
                    "0.8",
                    "1.0",
                    "2.0",
                    "5.0",
                    "10",
                    "50",
                    "100",
                    "500",
                    "1000",
                    "2000",
            };

    /**
     * Matches m_strCyCycle index for index, with 16 entries in each. For example, index 7 gives
     * the label "1.0" and the value 1.0f, and index 15 gives "2000" and 2000f. An entry added to
     * one array needs the same entry at the same position in the other. Final fixes only the array
     * reference, so a write to an element would change the value seen everywhere.
     */
    public static final float m_fCyCycle[] =
            {
                    0.025f,
                    0.05f,
                    0.1f,
                    0.2f,
                    0.4f,
                    0.5f,
                    0.8f,
                    1.0f,
                    2.0f,
                    5.0f,
                    10f,
                    50f,
                    100f,
                    500f,
                    1000f,
                    2000f,
            };

    /**
     * 采样点数集合
     */
    public static String[] WAVEFORM_NUM_ARRAY = {"512", "1024", "2048", "4096"};

    /**
     * The per-model lists keep only the first three sizes and drop "4096". Positions 0 to 2 match
     * WAVEFORM_NUM_ARRAY_INT[0..2]. A stored position of 3, valid for WAVEFORM_NUM_ARRAY, would be
     * out of bounds in these arrays, so a saved choice needs checking against the array for the
     * current model.
     */
    public static String[] WAVEFORM_NUM_ARRAY_U93 = {"512", "1024", "2048"};
    public static String[] WAVEFORM_NUM_ARRAY_U81 = {"512", "1024", "2048"};
    public static String[] WAVEFORM_NUM_ARRAY_U82 = {"512", "1024", "2048"};
    public static String[] WAVEFORM_NUM_ARRAY_F800 = {"512", "1024", "2048"};
    public static String[] WAVEFORM_NUM_ARRAY_U91 = {"512", "1024", "2048"};
    public static String[] WAVEFORM_NUM_ARRAY_U92 = {"512", "1024", "2048"};
    /**
     * Same three entries as the other per-model lists above.
     */
    public static String[] WAVEFORM_NUM_ARRAY_F900 = {"512", "1024", "2048"};
    /**
     * 采样点数(int)
     */
    public static short[] WAVEFORM_NUM_ARRAY_INT = {512, 1024, 2048, 4096};

    /**
     * 发射通道
     */
    public static final String m_strSendTD[] =
            {
                    Base_App.mContext.getString(R.string.sys_tongdao1),
                    Base_App.mContext.getString(R.string.sys_tongdao2),
                    Base_App.mContext.getString(R.string.sys_tongdao3),
            };

    /**
     * 接收通道U9
     */
    public static final String m_strReceiveTD[] =
            {
                    Base_App.mContext.getString(R.string.sys_tongdao2),
                    Base_App.mContext.getString(R.string.sys_tongdao3),
                    Base_App.mContext.getString(R.string.sys_tongdao4),
            };

    /**
     * 发射通道U93
     */
    public static final String m_strSendTD_U93[] =
            {
                    Base_App.mContext.getString(R.string.sys_tongdao1),
                    Base_App.mContext.getString(R.string.sys_tongdao2),
            };

    /**
     * 接收通道U93
     */
    public static final String m_strReceiveTD_U93[] =
            {
                    Base_App.mContext.getString(R.string.sys_tongdao2),
                    Base_App.mContext.getString(R.string.sys_tongdao3),
            };
    /**
     * 发射通道U81
     */
    public static final String m_strSendTD_U81[] =
            {
                    Base_App.mContext.getString(R.string.sys_fashe),
            };

    /**
     * 接收通道U81
     */
    public static final String m_strReceiveTD_U81[] =
            {
                    Base_App.mContext.getString(R.string.sys_jieshou1),
            };
    /**
     * 发射通道U82
     */
    public static final String m_strSendTD_U82[] =
            {
                    Base_App.mContext.getString(R.string.sys_fashe),
            };

    /**
     * 接收通道U82
     */
    public static final String m_strReceiveTD_U82[] =
            {
                    Base_App.mContext.getString(R.string.sys_jieshou1),
                    Base_App.mContext.getString(R.string.sys_jieshou2),
            };

    /**
     * 发射通道F800
     */
    public static final String m_strSendTD_F800[] =
            {
                    Base_App.mContext.getString(R.string.sys_fashe),
            };

    /**
     * 接收通道F800
     */
    public static final String m_strReceiveTD_F800[] =
            {
                    Base_App.mContext.getString(R.string.sys_jieshou1),
            };
    /**
     * 发射通道U91
     */
    public static final String m_strSendTD_U91[] =
            {
                    Base_App.mContext.getString(R.string.sys_fashe),
            };

    /**
     * 接收通道U91
     */
    public static final String m_strReceiveTD_U91[] =
            {
                    Base_App.mContext.getString(R.string.sys_jieshou1),
            };

    /**
     * 发射通道U92
     */
    public static final String m_strSendTD_U92[] =
            {
                    Base_App.mContext.getString(R.string.sys_fashe),
            };

    /**
     * 接收通道U92
     */
    public static final String m_strReceiveTD_U92[] =
            {
                    Base_App.mContext.getString(R.string.sys_jieshou1),
                    Base_App.mContext.getString(R.string.sys_jieshou2),
            };

    /**
     * 发射通道F900
     */
    public static final String m_strSendTD_F900[] =
            {
                    Base_App.mContext.getString(R.string.sys_fashe),
            };

    /**
     * 接收通道F900
     */
    public static final String m_strReceiveTD_F900[] =
            {
                    Base_App.mContext.getString(R.string.sys_jieshou1),
            };

    /**
     * 规范要求
     */
    public static final String m_strRuCur[] =
            {
                    Base_App.mContext.getString(R.string.gf_cecs),
                    Base_App.mContext.getString(R.string.gf_db11),
                    Base_App.mContext.getString(R.string.gf_dbj),
                    Base_App.mContext.getString(R.string.gf_dgj32),
                    Base_App.mContext.getString(R.string.gf_db61),
                    Base_App.mContext.getString(R.string.gf_dg),
                    Base_App.mContext.getString(R.string.gf_db51),
                    Base_App.mContext.getString(R.string.gf_db37),
                    Base_App.mContext.getString(R.string.gf_jts),
                    Base_App.mContext.getString(R.string.gf_zhuanyong),
                    Base_App.mContext.getString(R.string.gf_cecs02),
                    Base_App.mContext.getString(R.string.gf_jgj),
                    Base_App.mContext.getString(R.string.青岛DB37),
                    Base_App.mContext.getString(R.string.GBT50784),
                    Base_App.mContext.getString(R.string.CECS02_2),
                    Base_App.mContext.getString(R.string.JTG3450_2019),
                    Base_App.mContext.getString(R.string.TB_10426_2019),
                    Base_App.mContext.getString(R.string.TB_10433_2023),
                    Base_App.mContext.getString(R.string.DBJ_52_T043_2019),
            };


}
