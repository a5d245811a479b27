/*
 * Holds the process-wide state every screen reads: static flags and gain limits, the parameter
 * store, database, theme, USB disk handle and the activities that exit() closes. onCreate fills it
 * in a fixed order: context and instance, theme, file paths, the preference store, missing
 * defaults, saved measurement and advanced parameters, then the database and its system
 * parameters. Only after that does it register the USB attach/detach receiver and bind the
 * Bluetooth and remote services. Acquisition screens share the g_bCaiJiThread, m_bFindHead and
 * m_bReceiveData flags through this object.
 */
package com.example.u8x_ceqiang.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.example.u8x_ceqiang.PreferenceHelper;
import com.example.u8x_ceqiang.bluetooth.BlueServiceManager;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.db.DBService;
import com.example.u8x_ceqiang.paraset.Dlg_GaoJiSetting;
import com.example.u8x_ceqiang.path.File_Path;
import com.example.u8x_ceqiang.utils.CQSharedPreUtil;
import com.example.u8x_ceqiang.utils.JudgeDigital;
import com.github.mjdev.libaums.fs.UsbFile;

import java.util.ArrayList;
import java.util.List;

import hc.service.ClasWifiInfo;
import hc.service.RemoteManager;

/**
 * The application: the state every screen shares, set up before the first screen opens.
 */
public class Base_App extends Application {
    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static Base_App instance;
    public static Context mContext;

    //增益范围
    public static final byte nMaxAmp = 100;
    /**
     * nMinAmp and nMaxAmp bound the gain; the acquisition screen maps nAmp into this range as a
     * percentage.
     */
    public static final byte nMinAmp = 10;
    public static boolean bT0Flag = false;
    public static boolean isShenSuShowFive = false;   //声速显示5位小数
    public static boolean g_bPHFull = false;
    public static MediaPlayer m_TickMediaPlayer;

    public DBService db;
    public ClasSysPara sysPara;
    public CQSharedPreUtil m_CQSharedPreUtil;
    public ClasWifiInfo m_WifiInfo = new ClasWifiInfo();
    public UsbFile m_strUDiskPath;
    public int nTheme;
    public int nL1, nL2, nL3;
    public long nDaoRuTime = 0;
    /**
     * Cleared when sampling stops; while false, incoming waveforms are dropped and search messages
     * are ignored.
     */
    public boolean g_bCaiJiThread = false;
    public boolean g_bCaiJiThreadExit = true;
    /**
     * Set when a first-wave search is requested; the gain buttons do nothing while it is true.
     */
    public boolean m_bFindHead = false;
    public boolean m_bReceiveData = true; // 只在搜索首波期间为 false
    public boolean bT0FlagButton = false;
    public boolean bDataChange = false;
    public OnUsbStateLisenter onUsbStateLisenter;

    private String m_strFileDir = "";
    /**
     * Filled by addActivity; exit finishes every activity added since the last exit.
     */
    private List<Activity> m_listActivity = new ArrayList<Activity>();

    public interface OnUsbStateLisenter {
        void onUsbSate(boolean isExit);
    }

    public static Base_App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        instance = this;
        nTheme = PreferenceHelper.getTheme(this);
        File_Path.InitPath(this);
        m_CQSharedPreUtil = new CQSharedPreUtil(this, "CQSPFile");
        InitDefaultPara();
        LoadSavedPara();
        db = DBService.getInstence(this);
        db.dbReadSysPara();
        m_TickMediaPlayer = new MediaPlayer();

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(mUsbReceiver, filter);
        BlueServiceManager.bindService(this);
        RemoteManager.bind(this);
    }

    //首次运行时写入参数的默认值, 界面读取时不判空
    private void InitDefaultPara() {
        // Each pair is key and default; the boxed type (byte, short or float) fixes what later
        // typed reads cast to. Only missing keys are written, so on a fresh install nZhouQi
        // becomes (byte) 3 while a value saved earlier is kept.
        Object[][] para = {
                {"bWaveNumPoint", (byte) 1}, {"nSendDianYa", (short) 0}, {"bFaSheChannel", (byte) 0},
                {"bJieShouChannel", (byte) 1}, {"nZhouQi", (byte) 3}, {"nRule", (byte) 0}, {"nGuLiao", (byte) 0},
                {"sHunNTType", (short) 1}, {"fCoefY", 1f}, {"fCoefXZ", 0.0056f}, {"fCoefSV", 1.439f}, {"fCoefHT", 1.769f},
                {"fCoefD", 0f}, {"fHuiGuiSV", 0f}, {"fDuiCeSV", 0f}, {"fT0Modify", 0f}, {"fAvgSV", 0f}, {"fAvgST", 0f}};
        for (Object[] p : para) {
            if (m_CQSharedPreUtil.getObject((String) p[0]) == null) {
                m_CQSharedPreUtil.setObject((String) p[0], p[1]);
            }
        }
    }

    //上次保存的参数: 参数界面的(未保存过则保留 TsHeadSt 的默认值), 高级参数经高级设置对话框读入并应用
    private void LoadSavedPara() {
        TsHeadSt head = TsHeadSt.getInstance();
        // sMeasureStep serves as the marker that the parameter screen has saved; the other seven
        // keys are then read on the assumption they were saved together with it.
        if (m_CQSharedPreUtil.getObject("sMeasureStep") != null) {
            head.setnMeasureStep(m_CQSharedPreUtil.<Short>getObject("sMeasureStep"));
            head.setsMesrIncre(m_CQSharedPreUtil.<Short>getObject("sMesrIncre"));
            head.setbMesrNum(m_CQSharedPreUtil.<Byte>getObject("bMesrNum"));
            head.setnTestType(m_CQSharedPreUtil.<Byte>getObject("nTestType"));
            head.setnCeMian(m_CQSharedPreUtil.<Short>getObject("nCeMian"));
            head.setnAngle(m_CQSharedPreUtil.<Short>getObject("nAngle"));
            head.setmCequNum(m_CQSharedPreUtil.<Integer>getObject("mCequNum"));
            head.setmShejiQiangdu(m_CQSharedPreUtil.<Integer>getObject("mShejiQiangdu"));
        }
        // The dialog is only built so InitData can load the stored advanced values and SaveData
        // can apply them; it is not shown here.
        Dlg_GaoJiSetting gaoJi = new Dlg_GaoJiSetting(this, false, false, 0, null);
        gaoJi.InitData();
        gaoJi.SaveData();
    }

    /**
     * The attach action reports true and the detach action false; with no listener set the
     * broadcast is ignored.
     */
    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (onUsbStateLisenter != null) {
                onUsbStateLisenter.onUsbSate(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction()));
            }
        }
    };

    public void SetFileDir(String strDir) {
        m_strFileDir = strDir;
    }

    public String GetFileDir() {
        return m_strFileDir;
    }

    public String GetDigitalPile(String strData) {
        return JudgeDigital.getInstance().GetDigitalPile(strData);
    }

    //播放提示音
    public void InitSysMedia() {
        // reset first, so each call reloads the default notification sound and plays it from the
        // start; any failure is only printed.
        try {
            m_TickMediaPlayer.reset();
            m_TickMediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            m_TickMediaPlayer.prepare();
            m_TickMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addActivity(Activity activity) {
        m_listActivity.add(activity);
    }

    //退出所有界面
    public void exit() {
        // The list is cleared afterwards so a later exit does not finish the same activities
        // twice.
        for (Activity activity : m_listActivity) {
            activity.finish();
        }
        m_listActivity.clear();
    }

    public String getVersion() {
        // Needs db, which exists only after onCreate has run.
        return db.getVersion();
    }
}
