/*
 * Lets the user view and edit the instrument's acquisition settings and strength-rule coefficients
 * in a full-screen dialog. It then applies them to the shared TsHeadSt header, the preference
 * store, Bean_SocketDataOp and the current parameter file. InitData loads working values, from
 * preferences when no data exists or from TsHeadSt when it does, and keeps a backup copy; InitView
 * builds spinners and read-only text fields from those values. Spinner callbacks update the
 * working fields, saving acquisition settings at once and reloading formula coefficients from rule
 * tables for rule, aggregate, detection-type and cement choices. Text fields open a custom numeric
 * keyboard whose result returns through OnKeyOk under a numeric field code. OK validates and
 * saves, Back restores the backup and saves it, and both report to the OnCloseListener.
 */
package com.example.u8x_ceqiang.paraset;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.base.ZView_Act_Comm_Title;
import com.example.u8x_ceqiang.bean.Bean_BusMess;
import com.example.u8x_ceqiang.bean.Bean_DaiBiaoZhi;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.u8x_ceqiang.bluetooth.BlueServiceManager;
import com.example.u8x_ceqiang.collect.UIDialog;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.dlg.Dlg_Alert;
import com.example.u8x_ceqiang.keyboard.KeyboardUtil;
import com.example.u8x_ceqiang.keyboard.OnKeyOkListener;
import com.example.u8x_ceqiang.math.CECS_02_2005GF;
import com.example.u8x_ceqiang.math.CECS_T_02_2020;
import com.example.u8x_ceqiang.math.DB11T_1446_2017_BeiJing;
import com.example.u8x_ceqiang.math.DB37T_2361_2022_ShanDong;
import com.example.u8x_ceqiang.math.DB51T_1996_2015_SiChuan;
import com.example.u8x_ceqiang.math.DB61T_1084_2017_ShanXi;
import com.example.u8x_ceqiang.math.DBJ52_T043_2019_GuiZhou;
import com.example.u8x_ceqiang.math.DBJ53T_53_2021_YunNan;
import com.example.u8x_ceqiang.math.DGJ32TJ_144_2012_JiangSu;
import com.example.u8x_ceqiang.math.DGTJ08_2020_2017__ShangHai;
import com.example.u8x_ceqiang.math.JGJ_T_294_2013_GaoQiang;
import com.example.u8x_ceqiang.math.JTG_3450_2019_GongLv;
import com.example.u8x_ceqiang.math.JTS_239_2015_ShuiYun;
import com.example.u8x_ceqiang.math.RuleStrUtil;
import com.example.u8x_ceqiang.math.TB_10426_2019_TieLv;
import com.example.u8x_ceqiang.utils.BytesTransUtil;
import com.example.u8x_ceqiang.utils.TextChangedListener;
import com.example.u8x_ceqiang.utils.Utl_YiQiType;
import com.example.u8x_ceqiang.widget.ZView_Common_ParaSpinner;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> @Description:仪器参数设置Dialog</p>
 */
@SuppressLint("HandlerLeak")
public class Dlg_GaoJiSetting extends Dialog implements View.OnTouchListener, View.OnClickListener, AdapterView.OnItemSelectedListener, OnKeyOkListener {
    /**
     * Context the dialog was built with; used for strings, resources, system services and every
     * child dialog opened here.
     */
    private Context m_context = null;
    /**
     * Application object supplying the preference store m_CQSharedPreUtil, the parameter file path
     * and the g_bCaiJiThreadExit flag.
     */
    private Base_App AppDatPara = null;
    private Button m_bt_yes = null;
    private Button m_bt_default_value = null;
    private Button m_bt_back = null;
    private Button m_bt_belling_reset = null;
    private Button m_bt_collectHG = null;//平测声速代表值-回归 采集
    private Button m_bt_collectDC = null;//平测声速代表值-对测 采集
    /**
     * Spinners for wave points, transmit voltage, sample period and transmit/receive channel; the
     * selected index is stored as the matching byte or short field, not the option text.
     */
    private ZView_Common_ParaSpinner m_sp_bo_lenth = null;
    private ZView_Common_ParaSpinner m_sp_vol_send = null;
    private ZView_Common_ParaSpinner m_sp_caiyang_cycle = null;
    private ZView_Common_ParaSpinner m_sp_sendGuan = null;
    private ZView_Common_ParaSpinner m_sp_receiveGuan = null;
    /**
     * Adapters are built per instrument type in InitView; disableView greys the text of five of
     * them.
     */
    private ParaSpinnerAdapter mBoXingPointAdapter;
    private ParaSpinnerAdapter mSendDianyaAdapter;
    private ParaSpinnerAdapter mSendGuanAdapter;
    private ParaSpinnerAdapter mReceiveGuanAdapter;
    private ParaSpinnerAdapter mCaiyangAdapter;
    /**
     * Time-delay text field; its text becomes m_fT0Modify only when OK is pressed and passes
     * validation.
     */
    private EditText m_et_belling_reset = null;
    /**
     * When false, disableView greys the acquisition controls and SetDefaultData does nothing.
     */
    private boolean mbGaoJiSettingEdit = false;
    /**
     * Panels whose visibility follows nRule and nTestType in InitView, showHuiGuiSV and the rule
     * callback.
     */
    private LinearLayout mLay_DuiCe, mLay_HuiGui, mLay_HunNT, mLay_GuLiao, mLay_ShengsuXiuZheng;
    /**
     * Receives the time-delay result from Dlg_T0Modify as message 0.
     */
    private SettingHandker m_SettingHandker;
    /**
     * Chooses the source in InitData (TsHeadSt when true, preferences when false) and, when true,
     * blocks switching the rule into or out of index 15.
     */
    private boolean mHasData = false;
    private byte[] pHT = new byte[16];
    /**
     * Column used by RefreshRule for rule index 1; it comes from the constructor, not from any
     * spinner.
     */
    private int m_nCeMian;
    private TextView m_tv_getfocus = null;
    /**
     * Kept so a second keyboard is not opened while one is showing.
     */
    private KeyboardUtil mKeyboardUtil = null;
    private ZView_Common_ParaSpinner m_sp_guliao = null;
    /**
     * Detection-type spinner, shown in place of the aggregate spinner for rules 7, 12 and 18.
     */
    private ZView_Common_ParaSpinner mSp_JianCeType;

    private ZView_Common_ParaSpinner m_sp_rule_curve = null;
    private EditText m_et_sound_vel_corrCoef = null;
    private EditText m_et_gongshi_xishua = null;
    private EditText m_et_gongshi_xishub = null;
    private EditText m_et_gongshi_xishuc = null;
    private EditText m_et_gongshi_xishud = null;
    private EditText m_et_huigui = null, m_et_duice = null;

    /**
     * Working values edited by the dialog; byte and short fields hold spinner indexes, floats hold
     * numbers.
     */
    private float m_fT0Modify = 0;
    private short m_nSendDianYa = 0;
    private byte m_bWaveNumPoint;
    private byte mbFaSheChannel;
    private byte mbJieShouChannel;
    private byte m_nZhouQi = 0;
    /**
     * Index of the selected rule in the rule-curve spinner; it picks the coefficient table and
     * which panels are visible.
     */
    private byte nRule = 0;
    private byte nGuLiao = 0;
    /**
     * Detection-type index; RefreshRule reads the spinner position itself, but this field is what
     * gets saved.
     */
    private short sHunNTType = 0;
    /**
     * fCoefY is the sound-speed correction factor; fCoefXZ, fCoefSV, fCoefHT and fCoefD fill
     * coefficient fields a, b, c and d, and the first three also fill the highway fields.
     */
    private float fCoefY = 0, fCoefXZ = 0, fCoefSV = 0, fCoefHT = 0, fCoefD = 0;
    /**
     * Toggle bound to isTichu; its row is shown only for rules 7 and 12.
     */
    private ToggleButton tBtnTichu;
    private LinearLayout mLinTichu;
    private boolean isTichu = false;//陡变值开关

    /**
     * Snapshot of the working values taken at the end of InitData; restoreInitData copies them
     * back when Back is pressed.
     */
    private float m_fBerT0Modify = 0;
    private byte m_bBerWaveNumPoint;
    private short m_nBerSendDianYa = 0;
    private byte mbBerFaSheChannel;
    private byte mbBerJieShouChannel;
    private byte m_nBerZhouQi = 0;
    private byte nBerRule = 0;
    private byte nBerGuLiao = 0;
    private short nBerHunNTType = 0;
    private float fBerCoefY = 0, fBerCoefXZ = 0, fBerCoefSV = 0, fBerCoefHT = 0, fBerCoefD = 0;
    /**
     * Reused so that only one tip dialog is shown at a time.
     */
    private UIDialog m_UIAlertDialog = null;
    //声速校正
    private float fHuiGuiSV, fDuiCeSV;
    private boolean isBerTichu = false;//陡变值开关
    private DecimalFormat dfx = null;
    private ZView_Common_ParaSpinner sp_shuini;
    /**
     * Min and max passed to every keyboard; each touch case overwrites both entries before opening
     * the keyboard, so no stale range carries over.
     */
    private String[] m_strRangValue = new String[2];
    private DecimalFormat dfn = null;
    /**
     * Formatters for one, two, three and five decimals; DecimalFormat rounds half-even by default,
     * so 2.25 with "0.0" shows "2.2".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
    DecimalFormat decimalFormat3 = new DecimalFormat("0.000");
    DecimalFormat decimalFormat5 = new DecimalFormat("0.00000");//声速数据，五位小数

    /**
     * Exactly one of these is visible: the highway panel for rule 15, the general panel for every
     * other rule.
     */
    private LinearLayout ll_gaoJi_GLJTG3450;//公路专用规则
    private LinearLayout ll_gaoJi_TY;//通用规则
    /**
     * Set through setTestType; only the value 1 shows the sound-speed correction panel and rows.
     */
    private int nTestType = 0;
    private final int F0_VAlUE = 0;

    /**
     * Called with true after a validated save from OK and with false after Back.
     */
    private OnCloseListener mListener;
    private ParaSpinnerAdapter mHunNTAdapter;
    private ParaSpinnerAdapter mGuliaoAdapter;
    private ParaSpinnerAdapter mCurveAdapter;
    private ParaSpinnerAdapter mShuiNiAdapter;

    /**
     * Lets the opener learn whether the dialog closed with a save.
     */
    public interface OnCloseListener {
        void onClick(boolean isSave);
    }


    /**
     * Stores the edit flag, data flag, column index and listener; the handler is created once per
     * dialog, and views are built later in onCreate.
     */
    public Dlg_GaoJiSetting(Context context, boolean gaoJiSetingEdit,
                            boolean hasData, int ceMian, OnCloseListener listener) {
        super(context);
        this.m_context = context;
        AppDatPara = (Base_App) m_context.getApplicationContext();
        this.m_nCeMian = ceMian;
        mbGaoJiSettingEdit = gaoJiSetingEdit;
        mHasData = hasData;
        if (m_SettingHandker == null) {
            m_SettingHandker = new SettingHandker();
        }
        mListener = listener;
    }

    /**
     * Must be called before the dialog is first shown, because InitView and showHuiGuiSV read
     * nTestType only during onCreate.
     */
    public void setTestType(int i) {
        nTestType = i;
    }


    /**
     * InitData runs before InitView because InitView selects spinner items and fills texts from
     * the working fields; showHuiGuiSV runs last since it needs the panels InitView looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_setting_gaoji_layout);
        // Transparent, full-screen window with the soft keyboard hidden, since numbers are entered
        // through KeyboardUtil.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setWindowLayoutParam();
        InitData();
        InitView();
        showHuiGuiSV();
    }

    /**
     * A dim amount of zero leaves the window behind the dialog undarkened.
     */
    private void setWindowLayoutParam() {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.dimAmount = 0.0f;
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Title bar view; its Bluetooth indicator is refreshed by setBtBtnImg.
     */
    private ZView_Act_Comm_Title m_zview_act_comm_title;

    /**
     * Bus registration here and unregistration in onStop limit messages to while the dialog is
     * started; setBtBtnImg can use the title view because onCreate has already set it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        setBtBtnImg();
    }

    /**
     * Runs on the main thread; message codes 1003, 1014 and 1016 refresh the Bluetooth indicator
     * and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messEvent(Bean_BusMess busMess) {
        switch (busMess.what) {
            case 1003:
            case 1014:
            case 1016:
                setBtBtnImg();
                break;
        }
    }

    /**
     * Shows the device name only when a bound service exists and the connection flag equals 2; any
     * other state shows the indicator off with no name.
     */
    private void setBtBtnImg() {
        if (BlueServiceManager.bindService != null) {
            if (BlueService.mbBTSocketConnflag == 2) {
                m_zview_act_comm_title.setBlueTooth(true, BlueServiceManager.bindService.getBTDevName());
            } else {
                m_zview_act_comm_title.setBlueTooth(false, null);
            }
        } else {
            m_zview_act_comm_title.setBlueTooth(false, null);
        }
    }

    /**
     * Pairs with the registration in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On each touch-down, hides the soft keyboard if an EditText has focus and the touch lands
     * outside it; the event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the focused EditText's rectangle in window coordinates using
     * strict bounds. A field at left 100 and width 200 counts as touched only for x strictly
     * between 100 and 300, so a touch exactly on an edge hides the keyboard. Views that are null
     * or not EditTexts return false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token means the view has no window, so nothing is hidden.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Loads the working values from preferences when no data exists, otherwise from the TsHeadSt
     * singleton. In that case channels fall back to preferences when TsHeadSt holds no channel
     * numbers. isTichu comes from TsHeadSt in both branches. Finally copies every working value
     * except the two sound speeds into the backup fields.
     */
    public void InitData() {
        if (dfn == null) {
            dfn = new DecimalFormat("0.000");
        }
        if (dfx == null) {
            dfx = new DecimalFormat("0.00000");
        }
        if (!mHasData) {
            // Each cast requires the stored object for that key to have the cast's boxed type;
            // otherwise Java throws ClassCastException.
            m_bWaveNumPoint = (Byte) AppDatPara.m_CQSharedPreUtil.getObject("bWaveNumPoint");//波形点
            m_nSendDianYa = (short) AppDatPara.m_CQSharedPreUtil.getObject("nSendDianYa");//发射电压
            mbFaSheChannel = (Byte) AppDatPara.m_CQSharedPreUtil.getObject("bFaSheChannel");
            mbJieShouChannel = (Byte) AppDatPara.m_CQSharedPreUtil.getObject("bJieShouChannel");
            m_nZhouQi = (Byte) AppDatPara.m_CQSharedPreUtil.getObject("nZhouQi");
            nRule = (Byte) AppDatPara.m_CQSharedPreUtil.getObject("nRule");
            nGuLiao = (Byte) AppDatPara.m_CQSharedPreUtil.getObject("nGuLiao");
            sHunNTType = (Short) AppDatPara.m_CQSharedPreUtil.getObject("sHunNTType");
            fCoefY = (float) AppDatPara.m_CQSharedPreUtil.getObject("fCoefY");
            fCoefXZ = (float) AppDatPara.m_CQSharedPreUtil.getObject("fCoefXZ");
            fCoefSV = (float) AppDatPara.m_CQSharedPreUtil.getObject("fCoefSV");
            fCoefHT = (float) AppDatPara.m_CQSharedPreUtil.getObject("fCoefHT");
            fCoefD = (float) AppDatPara.m_CQSharedPreUtil.getObject("fCoefD");

            fHuiGuiSV = (float) AppDatPara.m_CQSharedPreUtil.getObject("fHuiGuiSV");
            fDuiCeSV = (float) AppDatPara.m_CQSharedPreUtil.getObject("fDuiCeSV");
            isTichu = TsHeadSt.getInstance().isTichuYichang();


            m_fT0Modify = (Float) AppDatPara.m_CQSharedPreUtil.getObject("fT0Modify");
        } else {
            m_bWaveNumPoint = (byte) TsHeadSt.getInstance().getnWSLgthFlag();//波形点
            m_nSendDianYa = TsHeadSt.getInstance().getnSendDianYa();//发射电压
            // Channel numbers are read as transmit at index 0 and receive at index 1 when the
            // array is non-empty.
            if (TsHeadSt.getInstance().getChannelNO().length > 0) {
                mbFaSheChannel = TsHeadSt.getInstance().getChannelNO()[0];
                mbJieShouChannel = TsHeadSt.getInstance().getChannelNO()[1];
            } else {
                mbFaSheChannel = (Byte) AppDatPara.m_CQSharedPreUtil.getObject("bFaSheChannel");
                mbJieShouChannel = (Byte) AppDatPara.m_CQSharedPreUtil.getObject("bJieShouChannel");
            }
            m_nZhouQi = TsHeadSt.getInstance().getnZhouQi();
            nRule = TsHeadSt.getInstance().getnRule();
            nGuLiao = TsHeadSt.getInstance().getnGuLiao();
            // The byte cast keeps only the low 8 bits, sign-extended: 5 stays 5, while 200 would
            // become -56.
            sHunNTType = (short) (byte) TsHeadSt.getInstance().getsHunNTType();
            fCoefY = TsHeadSt.getInstance().getfCoefY();
            fCoefXZ = TsHeadSt.getInstance().getfCoefXZ();
            fCoefSV = TsHeadSt.getInstance().getfCoefSV();
            fCoefHT = TsHeadSt.getInstance().getfCoefHT();
            fCoefD = TsHeadSt.getInstance().getfCoefD();
            isTichu = TsHeadSt.getInstance().isTichuYichang();
            m_fT0Modify = TsHeadSt.getInstance().getfT0Modify();

            fHuiGuiSV = TsHeadSt.getInstance().getPingCeValue();
            fDuiCeSV = TsHeadSt.getInstance().getDuiCeValue();
        }

        //备份一份初始数据
        m_fBerT0Modify = m_fT0Modify;
        // These backups are what Back restores; fHuiGuiSV and fDuiCeSV have no backup, so values
        // collected or typed during the session stay in effect after Back.
        m_bBerWaveNumPoint = m_bWaveNumPoint;//波形点
        m_nBerSendDianYa = m_nSendDianYa;//发射电压
        mbBerFaSheChannel = mbFaSheChannel;
        mbBerJieShouChannel = mbJieShouChannel;
        m_nBerZhouQi = m_nZhouQi;
        nBerRule = nRule;
        nBerGuLiao = nGuLiao;
        nBerHunNTType = sHunNTType;
        fBerCoefY = fCoefY;
        fBerCoefXZ = fCoefXZ;
        fBerCoefSV = fCoefSV;
        fBerCoefHT = fCoefHT;
        fBerCoefD = fCoefD;
        isBerTichu = isTichu;
    }

    /**
     * Looks up every view, fills it from the working fields and wires the listeners. The
     * instrument type from Utl_YiQiType picks the option arrays for wave points and both channels,
     * with U96 and U96S sharing one set. Options are set before setSelection, so each stored index
     * must lie within the chosen array.
     */
    private void InitView() {
        mLinTichu = (LinearLayout) findViewById(R.id.lin_tichu);
        mLay_ShengsuXiuZheng = (LinearLayout) findViewById(R.id.mLay_ShengsuXiuZheng);
        mLay_DuiCe = (LinearLayout) findViewById(R.id.mLay_DuiCe);
        mLay_HuiGui = (LinearLayout) findViewById(R.id.mLay_HuiGui);
        mLay_HunNT = (LinearLayout) findViewById(R.id.mLay_HunNT);
        mLay_GuLiao = (LinearLayout) findViewById(R.id.mLay_GuLiao);
        list = (ListView) findViewById(R.id.list);

        tBtnTichu = (ToggleButton) findViewById(R.id.sw_tichu);
        tBtnTichu.setChecked(isTichu);
        // The toggle writes isTichu straight into the working field; it reaches TsHeadSt only
        // through SaveData.
        tBtnTichu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isTichu = b;
            }
        });
        // Shown for rules 7 and 12, the same two indexes that RefreshRule maps to the Shandong and
        // Qingdao tables.
        mLinTichu.setVisibility(nRule == 7 || nRule == 12 ? View.VISIBLE : View.GONE);//只有山东显示突变
        m_zview_act_comm_title = (ZView_Act_Comm_Title) findViewById(R.id.zview_act_comm_title);
        m_zview_act_comm_title.setmImgWifiVisible(false);
        m_zview_act_comm_title.setTitle(m_context.getString(R.string.set_gaoji_jiance));
        // Initial focus goes to this text view so that no EditText starts focused.
        m_tv_getfocus = (TextView) findViewById(R.id.tv_getfocus);
        if (m_tv_getfocus != null) {
            m_tv_getfocus.requestFocus();
        }
        m_bt_default_value = (Button) findViewById(R.id.bt_default_value);
        m_bt_default_value.setOnClickListener(this);
        m_bt_yes = (Button) findViewById(R.id.bt_yes);
        m_bt_yes.setOnClickListener(this);
        m_bt_back = (Button) findViewById(R.id.bt_back);
        m_bt_back.setOnClickListener(this);
        m_bt_belling_reset = (Button) findViewById(R.id.bt_belling_reset);
        m_bt_belling_reset.setOnClickListener(this);
        //时延
        m_et_belling_reset = (EditText) findViewById(R.id.et_belling_reset);
        if (m_et_belling_reset != null) {
            TextChangedListener.getInstance().addTextChangedListener(m_et_belling_reset, 5);
            m_et_belling_reset.setOnTouchListener(this);
            // Non-focusable, so input comes only through the custom keyboard opened from onTouch.
            m_et_belling_reset.setFocusable(false);
            m_et_belling_reset.setText(decimalFormat.format(m_fT0Modify));
        }
        //波形点
        if (Utl_YiQiType.getYiQiType().equals("U96") || Utl_YiQiType.getYiQiType().equals("U96S")) {
            mBoXingPointAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.WAVEFORM_NUM_ARRAY);
        } else if (Utl_YiQiType.getYiQiType().equals("U93")) {
            mBoXingPointAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.WAVEFORM_NUM_ARRAY_U93);
        } else if (Utl_YiQiType.getYiQiType().equals("U81")) {
            mBoXingPointAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.WAVEFORM_NUM_ARRAY_U81);
        } else if (Utl_YiQiType.getYiQiType().equals("U82")) {
            mBoXingPointAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.WAVEFORM_NUM_ARRAY_U82);
        } else if (Utl_YiQiType.getYiQiType().equals("F800")) {
            mBoXingPointAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.WAVEFORM_NUM_ARRAY_F800);
        } else if (Utl_YiQiType.getYiQiType().equals("U91")) {
            mBoXingPointAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.WAVEFORM_NUM_ARRAY_U91);
        } else if (Utl_YiQiType.getYiQiType().equals("U92")) {
            mBoXingPointAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.WAVEFORM_NUM_ARRAY_U92);
        } else if (Utl_YiQiType.getYiQiType().equals("F900")) {
            mBoXingPointAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.WAVEFORM_NUM_ARRAY_F900);
        }
        m_sp_bo_lenth = (ZView_Common_ParaSpinner) findViewById(R.id.sp_bo_lenth);
        if (m_sp_bo_lenth != null) {
            m_sp_bo_lenth.setTitle(m_context.getString(R.string.set_wave_point));
            if (Utl_YiQiType.getYiQiType().equals("U96") || Utl_YiQiType.getYiQiType().equals("U96S")) {
                m_sp_bo_lenth.setOptions(ClasSysPara.WAVEFORM_NUM_ARRAY);
            } else if (Utl_YiQiType.getYiQiType().equals("U93")) {
                m_sp_bo_lenth.setOptions(ClasSysPara.WAVEFORM_NUM_ARRAY_U93);
            } else if (Utl_YiQiType.getYiQiType().equals("U81")) {
                m_sp_bo_lenth.setOptions(ClasSysPara.WAVEFORM_NUM_ARRAY_U81);
            } else if (Utl_YiQiType.getYiQiType().equals("U82")) {
                m_sp_bo_lenth.setOptions(ClasSysPara.WAVEFORM_NUM_ARRAY_U82);
            } else if (Utl_YiQiType.getYiQiType().equals("F800")) {
                m_sp_bo_lenth.setOptions(ClasSysPara.WAVEFORM_NUM_ARRAY_F800);
            } else if (Utl_YiQiType.getYiQiType().equals("U91")) {
                m_sp_bo_lenth.setOptions(ClasSysPara.WAVEFORM_NUM_ARRAY_U91);
            } else if (Utl_YiQiType.getYiQiType().equals("U92")) {
                m_sp_bo_lenth.setOptions(ClasSysPara.WAVEFORM_NUM_ARRAY_U92);
            } else if (Utl_YiQiType.getYiQiType().equals("F900")) {
                m_sp_bo_lenth.setOptions(ClasSysPara.WAVEFORM_NUM_ARRAY_F900);
            }
            m_sp_bo_lenth.setAdapter(mBoXingPointAdapter);
            // The stored value is an index, so m_bWaveNumPoint 1 selects the second entry of the
            // array chosen above.
            m_sp_bo_lenth.setSelection(m_bWaveNumPoint);
            m_sp_bo_lenth.setOnItemSelectedListener(this);
        }

        //发射电压
        mSendDianyaAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strSendVol);
        m_sp_vol_send = (ZView_Common_ParaSpinner) findViewById(R.id.sp_vol_send);
        if (m_sp_vol_send != null) {
            m_sp_vol_send.setTitle(m_context.getString(R.string.set_send_dianya));
            m_sp_vol_send.setOptions(ClasSysPara.m_strSendVol);
            m_sp_vol_send.setAdapter(mSendDianyaAdapter);
            m_sp_vol_send.setSelection(m_nSendDianYa);
            m_sp_vol_send.setOnItemSelectedListener(this);
        }

        //发射管
        if (Utl_YiQiType.getYiQiType().equals("U96") || Utl_YiQiType.getYiQiType().equals("U96S")) {
            mSendGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strSendTD);
        } else if (Utl_YiQiType.getYiQiType().equals("U93")) {
            mSendGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strSendTD_U93);
        } else if (Utl_YiQiType.getYiQiType().equals("U81")) {
            mSendGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strSendTD_U81);
        } else if (Utl_YiQiType.getYiQiType().equals("U82")) {
            mSendGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strSendTD_U82);
        } else if (Utl_YiQiType.getYiQiType().equals("F800")) {
            mSendGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strSendTD_F800);
        } else if (Utl_YiQiType.getYiQiType().equals("U91")) {
            mSendGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strSendTD_U91);
        } else if (Utl_YiQiType.getYiQiType().equals("U92")) {
            mSendGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strSendTD_U92);
        } else if (Utl_YiQiType.getYiQiType().equals("F900")) {
            mSendGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strSendTD_F900);
        }

        m_sp_sendGuan = (ZView_Common_ParaSpinner) findViewById(R.id.sp_send_guan);
        if (m_sp_sendGuan != null) {
            m_sp_sendGuan.setTitle(m_context.getString(R.string.sys_fashe));
            if (Utl_YiQiType.getYiQiType().equals("U96") || Utl_YiQiType.getYiQiType().equals("U96S")) {
                m_sp_sendGuan.setOptions(ClasSysPara.m_strSendTD);
            } else if (Utl_YiQiType.getYiQiType().equals("U93")) {
                m_sp_sendGuan.setOptions(ClasSysPara.m_strSendTD_U93);
            } else if (Utl_YiQiType.getYiQiType().equals("U81")) {
                m_sp_sendGuan.setOptions(ClasSysPara.m_strSendTD_U81);
            } else if (Utl_YiQiType.getYiQiType().equals("U82")) {
                m_sp_sendGuan.setOptions(ClasSysPara.m_strSendTD_U82);
            } else if (Utl_YiQiType.getYiQiType().equals("F800")) {
                m_sp_sendGuan.setOptions(ClasSysPara.m_strSendTD_F800);
            } else if (Utl_YiQiType.getYiQiType().equals("U91")) {
                m_sp_sendGuan.setOptions(ClasSysPara.m_strSendTD_U91);
            } else if (Utl_YiQiType.getYiQiType().equals("U92")) {
                m_sp_sendGuan.setOptions(ClasSysPara.m_strSendTD_U92);
            } else if (Utl_YiQiType.getYiQiType().equals("F900")) {
                m_sp_sendGuan.setOptions(ClasSysPara.m_strSendTD_F900);
            }
            m_sp_sendGuan.setAdapter(mSendGuanAdapter);
            m_sp_sendGuan.setSelection(mbFaSheChannel);
            m_sp_sendGuan.setOnItemSelectedListener(this);
            // Enabled here whatever the wave-point index is; onItemSelected locks both channel
            // spinners when wave-point index 3 is chosen.
            m_sp_sendGuan.setEnabled(true);
        }

        //接收管
        if (Utl_YiQiType.getYiQiType().equals("U96") || Utl_YiQiType.getYiQiType().equals("U96S")) {
            mReceiveGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strReceiveTD);
        } else if (Utl_YiQiType.getYiQiType().equals("U93")) {
            mReceiveGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strReceiveTD_U93);
        } else if (Utl_YiQiType.getYiQiType().equals("U81")) {
            mReceiveGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strReceiveTD_U81);
        } else if (Utl_YiQiType.getYiQiType().equals("U82")) {
            mReceiveGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strReceiveTD_U82);
        } else if (Utl_YiQiType.getYiQiType().equals("F800")) {
            mReceiveGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strReceiveTD_F800);
        } else if (Utl_YiQiType.getYiQiType().equals("U91")) {
            mReceiveGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strReceiveTD_U91);
        } else if (Utl_YiQiType.getYiQiType().equals("U92")) {
            mReceiveGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strReceiveTD_U92);
        } else if (Utl_YiQiType.getYiQiType().equals("F900")) {
            mReceiveGuanAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strReceiveTD_F900);
        }
        m_sp_receiveGuan = (ZView_Common_ParaSpinner) findViewById(R.id.sp_receive_guan);
        if (m_sp_receiveGuan != null) {
            m_sp_receiveGuan.setTitle(m_context.getString(R.string.sys_jieshou));
            if (Utl_YiQiType.getYiQiType().equals("U96") || Utl_YiQiType.getYiQiType().equals("U96S")) {
                m_sp_receiveGuan.setOptions(ClasSysPara.m_strReceiveTD);
            } else if (Utl_YiQiType.getYiQiType().equals("U93")) {
                m_sp_receiveGuan.setOptions(ClasSysPara.m_strReceiveTD_U93);
            } else if (Utl_YiQiType.getYiQiType().equals("U81")) {
                m_sp_receiveGuan.setOptions(ClasSysPara.m_strReceiveTD_U81);
            } else if (Utl_YiQiType.getYiQiType().equals("U82")) {
                m_sp_receiveGuan.setOptions(ClasSysPara.m_strReceiveTD_U82);
            } else if (Utl_YiQiType.getYiQiType().equals("F800")) {
                m_sp_receiveGuan.setOptions(ClasSysPara.m_strReceiveTD_F800);
            } else if (Utl_YiQiType.getYiQiType().equals("U91")) {
                m_sp_receiveGuan.setOptions(ClasSysPara.m_strReceiveTD_U91);
            } else if (Utl_YiQiType.getYiQiType().equals("U92")) {
                m_sp_receiveGuan.setOptions(ClasSysPara.m_strReceiveTD_U92);
            } else if (Utl_YiQiType.getYiQiType().equals("F900")) {
                m_sp_receiveGuan.setOptions(ClasSysPara.m_strReceiveTD_F900);
            }
            m_sp_receiveGuan.setAdapter(mReceiveGuanAdapter);
            m_sp_receiveGuan.setSelection(mbJieShouChannel);
            m_sp_receiveGuan.setOnItemSelectedListener(this);
            m_sp_receiveGuan.setEnabled(true);
        }
        //采样周期
        mCaiyangAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strCyCycle);
        m_sp_caiyang_cycle = (ZView_Common_ParaSpinner) findViewById(R.id.sp_caiyang_cycle);
        if (m_sp_caiyang_cycle != null) {
            m_sp_caiyang_cycle.setTitle(m_context.getString(R.string.set_caiyang_zhouqi));
            m_sp_caiyang_cycle.setOptions(ClasSysPara.m_strCyCycle);
            m_sp_caiyang_cycle.setAdapter(mCaiyangAdapter);
            m_sp_caiyang_cycle.setSelection(m_nZhouQi);
            m_sp_caiyang_cycle.setOnItemSelectedListener(this);
        }

        //规程曲线
        mCurveAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strRuCur);
        m_sp_rule_curve = (ZView_Common_ParaSpinner) findViewById(R.id.sp_rule_curve);
        if (m_sp_rule_curve != null) {
            m_sp_rule_curve.setTitle(m_context.getString(R.string.set_guicheng));
            m_sp_rule_curve.setOptions(ClasSysPara.m_strRuCur);
            m_sp_rule_curve.setAdapter(mCurveAdapter);
            m_sp_rule_curve.setSelection(nRule);
            m_sp_rule_curve.setOnItemSelectedListener(this);
        }
        //高级参数/公路专用
        ll_gaoJi_TY = (LinearLayout) findViewById(R.id.ll_gaoJi_TY);
        ll_gaoJi_GLJTG3450 = (LinearLayout) findViewById(R.id.ll_gaoJi_GLJTG3450);
        // Rule 15 shows the three-field highway panel instead of the four-field general panel.
        if (nRule == 15) {
            ll_gaoJi_TY.setVisibility(View.GONE);
            ll_gaoJi_GLJTG3450.setVisibility(View.VISIBLE);
        } else {
            ll_gaoJi_TY.setVisibility(View.VISIBLE);
            ll_gaoJi_GLJTG3450.setVisibility(View.GONE);
        }
        //混凝土强度
        if (nRule == 7 || nRule == 12 || nRule == 18) {
            // Rules 7, 12 and 18 show detection type in place of aggregate; every other rule shows
            // aggregate.
            mLay_HunNT.setVisibility(View.VISIBLE);
            mLay_GuLiao.setVisibility(View.GONE);
        } else {
            mLay_HunNT.setVisibility(View.GONE);
            mLay_GuLiao.setVisibility(View.VISIBLE);
        }
        //骨料
        String[] strGuLiao = null;
        // Rules 16 and 17 use the second aggregate list; the rule callback picks lists by the same
        // indexes, so both paths agree.
        if (nRule == 16 || nRule == 17) {
            strGuLiao = ClasSysPara.m_strGuLiao2;
        } else {
            strGuLiao = ClasSysPara.m_strGuLiao;
        }
        mGuliaoAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, strGuLiao);
        m_sp_guliao = (ZView_Common_ParaSpinner) findViewById(R.id.sp_guliao);
        if (m_sp_guliao != null) {
            m_sp_guliao.setTitle(m_context.getString(R.string.set_guke));
            m_sp_guliao.setOptions(strGuLiao);
            m_sp_guliao.setAdapter(mGuliaoAdapter);
            m_sp_guliao.setSelection(nGuLiao);
            m_sp_guliao.setOnItemSelectedListener(this);
        }
        //检测类型
        if (nRule == 7 || nRule == 12) {//山东规程/青岛规程
            strGuLiao = ClasSysPara.m_strGuLiao3;
        } else if (nRule == 18) {//贵州规程
            strGuLiao = ClasSysPara.m_strGuLiao4;
        } else {
            strGuLiao = ClasSysPara.m_strGuLiao3;
        }
        mHunNTAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, strGuLiao);
        mSp_JianCeType = (ZView_Common_ParaSpinner) findViewById(R.id.mSp_JianCeType);
        if (m_sp_guliao != null) {
            mSp_JianCeType.setTitle(m_context.getString(R.string.检测类型));
            mSp_JianCeType.setOptions(strGuLiao);
            mSp_JianCeType.setAdapter(mHunNTAdapter);
            mSp_JianCeType.setSelection(sHunNTType);
            mSp_JianCeType.setOnItemSelectedListener(this);
        }

        //水泥
        mShuiNiAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, ClasSysPara.m_strShuiNi);
        // The cement spinner is selected from nGuLiao too, so aggregate and cement share one
        // working field.
        sp_shuini = (ZView_Common_ParaSpinner) findViewById(R.id.sp_shuini);
        if (m_sp_guliao != null) {
            sp_shuini.setTitle(m_context.getString(R.string.set_shuiNi));
            sp_shuini.setOptions(ClasSysPara.m_strShuiNi);
            sp_shuini.setAdapter(mShuiNiAdapter);
            sp_shuini.setSelection(nGuLiao);
            sp_shuini.setOnItemSelectedListener(this);
        }

        m_et_sound_vel_corrCoef = (EditText) findViewById(R.id.et_sound_vel_corrCoef);
        if (m_et_sound_vel_corrCoef != null) {
            m_et_sound_vel_corrCoef.setOnTouchListener(this);
            m_et_sound_vel_corrCoef.setFocusable(false);
            // Shown with three decimals, e.g. 1.0 shows "1.000".
            m_et_sound_vel_corrCoef.setText(decimalFormat3.format(fCoefY));//总声速修正系数
        }
        m_et_gongshi_xishua = (EditText) findViewById(R.id.et_gongshi_xishua);
        if (m_et_gongshi_xishua != null) {
            // The coefficients use Float's own string form, e.g. 0.0056f shows "0.0056", with no
            // fixed decimal count.
            m_et_gongshi_xishua.setText("" + fCoefXZ);
            m_et_gongshi_xishua.setOnTouchListener(this);
            m_et_gongshi_xishua.setFocusable(false);
        }
        //公路
        et_GLGongShi_xishua = (EditText) findViewById(R.id.et_GLGongShi_xishua);
        // Highway fields start with the same values as fields a to c; afterwards only
        // gLRefreshRule rewrites them.
        if (et_GLGongShi_xishua != null) {
            et_GLGongShi_xishua.setText("" + fCoefXZ);
            et_GLGongShi_xishua.setOnTouchListener(this);
            et_GLGongShi_xishua.setFocusable(false);
        }

        m_et_gongshi_xishub = (EditText) findViewById(R.id.et_gongshi_xishub);
        if (m_et_gongshi_xishub != null) {
            m_et_gongshi_xishub.setText("" + fCoefSV);
            m_et_gongshi_xishub.setOnTouchListener(this);
            m_et_gongshi_xishub.setFocusable(false);
        }
        et_GLGongShi_xishub = (EditText) findViewById(R.id.et_GLGongShi_xishub);
        if (et_GLGongShi_xishub != null) {
            et_GLGongShi_xishub.setText("" + fCoefSV);
            et_GLGongShi_xishub.setOnTouchListener(this);
            et_GLGongShi_xishub.setFocusable(false);
        }

        m_et_gongshi_xishuc = (EditText) findViewById(R.id.et_gongshi_xishuc);
        if (m_et_gongshi_xishuc != null) {
            m_et_gongshi_xishuc.setText("" + fCoefHT);
            m_et_gongshi_xishuc.setOnTouchListener(this);
            m_et_gongshi_xishuc.setFocusable(false);
        }
        et_GLGongShi_xishuc = (EditText) findViewById(R.id.et_GLGongShi_xishuc);
        if (et_GLGongShi_xishuc != null) {
            et_GLGongShi_xishuc.setText("" + fCoefHT);
            et_GLGongShi_xishuc.setOnTouchListener(this);
            et_GLGongShi_xishuc.setFocusable(false);
        }

        m_et_gongshi_xishud = (EditText) findViewById(R.id.et_gongshi_xishud);
        if (m_et_gongshi_xishud != null) {
            m_et_gongshi_xishud.setText("" + fCoefD);
            m_et_gongshi_xishud.setOnTouchListener(this);
            m_et_gongshi_xishud.setFocusable(false);
        }
        // Runs after all views are found, since disableView uses them.
        if (!mbGaoJiSettingEdit) {
            disableView();
        }

        if (nTestType == 1) {
            mLay_ShengsuXiuZheng.setVisibility(View.VISIBLE);
        } else {
            mLay_ShengsuXiuZheng.setVisibility(View.GONE);
        }
        m_bt_collectDC = (Button) findViewById(R.id.btn_collect_duice);
        m_bt_collectDC.setOnClickListener(this);
        m_bt_collectHG = (Button) findViewById(R.id.btn_collect_huigui);
        m_bt_collectHG.setOnClickListener(this);
        m_et_huigui = (EditText) findViewById(R.id.et_huigui_v);
        // Sound speeds show five decimals when Base_App.isShenSuShowFive is set and two otherwise;
        // e.g. 4.3 shows "4.30000" or "4.30".
        m_et_duice = (EditText) findViewById(R.id.et_duice_v);

        //五位小数，特殊算法的单独处理
        if (Base_App.isShenSuShowFive) {
            m_et_huigui.setText(decimalFormat5.format(fHuiGuiSV));
            m_et_duice.setText(decimalFormat5.format(fDuiCeSV));
        } else {
            m_et_huigui.setText(decimalFormat2.format(fHuiGuiSV));
            m_et_duice.setText(decimalFormat2.format(fDuiCeSV));
        }

        // Read-only to typing; touches open the keyboard with codes 32 and 33.
        m_et_huigui.setFocusable(false);
        m_et_duice.setFocusable(false);
        m_et_huigui.setOnTouchListener(this);
        m_et_duice.setOnTouchListener(this);
    }


    /**
     * Both sound-speed rows are visible only when nTestType is 1 and the rule is 10, 7, 12 or 18;
     * test type 1 with rule 3 hides them.
     */
    public void showHuiGuiSV() {
        if (nTestType == 1 && (nRule == 10 || nRule == 7 || nRule == 12 || nRule == 18)) {
            mLay_DuiCe.setVisibility(View.VISIBLE);
            mLay_HuiGui.setVisibility(View.VISIBLE);
        } else {
            mLay_DuiCe.setVisibility(View.GONE);
            mLay_HuiGui.setVisibility(View.GONE);
        }

    }

    /**
     * Disables and greys the delay, default and acquisition controls and the four general
     * coefficient fields; the rule, aggregate, detection-type and cement spinners stay usable.
     */
    private void disableView() {
        m_bt_default_value.setEnabled(false);
        m_bt_default_value.setTextColor(Color.LTGRAY);
        m_bt_belling_reset.setEnabled(false);
        m_et_belling_reset.setEnabled(false);
        m_et_belling_reset.setTextColor(Color.LTGRAY);
        m_et_belling_reset.setBackgroundResource(R.drawable.edittext_nomal);
        m_sp_bo_lenth.setEnabled(false);
        m_sp_bo_lenth.setBackgroundResource(R.drawable.spinner_disable);
        m_sp_vol_send.setEnabled(false);
        m_sp_vol_send.setBackgroundResource(R.drawable.spinner_disable);
        m_sp_sendGuan.setEnabled(false);
        m_sp_sendGuan.setBackgroundResource(R.drawable.spinner_disable);
        m_sp_receiveGuan.setEnabled(false);
        m_sp_receiveGuan.setBackgroundResource(R.drawable.spinner_disable);
        m_sp_caiyang_cycle.setEnabled(false);
        m_sp_caiyang_cycle.setBackgroundResource(R.drawable.spinner_disable);
        m_et_gongshi_xishua.setEnabled(false);
        m_et_gongshi_xishub.setEnabled(false);
        m_et_gongshi_xishuc.setEnabled(false);
        m_et_gongshi_xishud.setEnabled(false);
        mSendDianyaAdapter.setTextClolr(R.color.color_cc);
        mBoXingPointAdapter.setTextClolr(R.color.color_cc);
        mSendGuanAdapter.setTextClolr(R.color.color_cc);
        mReceiveGuanAdapter.setTextClolr(R.color.color_cc);
        mCaiyangAdapter.setTextClolr(R.color.color_cc);
        m_et_gongshi_xishua.setTextColor(Color.LTGRAY);
        m_et_gongshi_xishua.setBackgroundResource(R.drawable.edittext_nomal);
        m_et_gongshi_xishub.setTextColor(Color.LTGRAY);
        m_et_gongshi_xishub.setBackgroundResource(R.drawable.edittext_nomal);
        m_et_gongshi_xishuc.setTextColor(Color.LTGRAY);
        m_et_gongshi_xishuc.setBackgroundResource(R.drawable.edittext_nomal);
        m_et_gongshi_xishud.setTextColor(Color.LTGRAY);
        m_et_gongshi_xishud.setBackgroundResource(R.drawable.edittext_nomal);
        m_bt_belling_reset.setBackgroundColor(-10066330);
    }


    /**
     * Pushes the working values to TsHeadSt, then the preference store, then Bean_SocketDataOp. It
     * runs after every acquisition spinner change, so those settings apply before OK. The
     * parameter file is written separately, by saveParaToFile.
     */
    public void SaveData() {
        Log.d("", "lxp,fCoefY:" + fCoefY);
        TsHeadSt.getInstance().setfT0Modify(m_fT0Modify);//时延
        TsHeadSt.getInstance().setnWSLgthFlag((short) m_bWaveNumPoint);
        TsHeadSt.getInstance().setnSendDianYa(m_nSendDianYa);
        TsHeadSt.getInstance().setChannelNO(mbFaSheChannel, mbJieShouChannel);
        TsHeadSt.getInstance().setnZhouQi(m_nZhouQi);
        TsHeadSt.getInstance().setnRule(nRule);
        TsHeadSt.getInstance().setnGuLiao(nGuLiao);
        TsHeadSt.getInstance().setsHunNTType(sHunNTType);
        TsHeadSt.getInstance().setfCoefY(fCoefY);//声速修正系数
        TsHeadSt.getInstance().setfCoefXZ(fCoefXZ);
        TsHeadSt.getInstance().setfCoefSV(fCoefSV);
        TsHeadSt.getInstance().setfCoefHT(fCoefHT);
        TsHeadSt.getInstance().setfCoefD(fCoefD);
        TsHeadSt.getInstance().setTichuYichang(isTichu);

        //平测声速值-回归 和 对测
        TsHeadSt.getInstance().setPingCeValue(fHuiGuiSV);
        TsHeadSt.getInstance().setDuiCeValue(fDuiCeSV);

        // 再存储到本地
        AppDatPara.m_CQSharedPreUtil.setObject("fT0Modify", m_fT0Modify);//时延
        // Stored as a Byte to match the (Byte) cast InitData uses when reading this key.
        AppDatPara.m_CQSharedPreUtil.setObject("bWaveNumPoint", (byte) m_bWaveNumPoint);//波形点
        AppDatPara.m_CQSharedPreUtil.setObject("nSendDianYa", m_nSendDianYa);//发射电压
        AppDatPara.m_CQSharedPreUtil.setObject("bFaSheChannel", mbFaSheChannel);//发射管
        AppDatPara.m_CQSharedPreUtil.setObject("bJieShouChannel", mbJieShouChannel);//接收管
        AppDatPara.m_CQSharedPreUtil.setObject("nZhouQi", m_nZhouQi);//采样周期
        AppDatPara.m_CQSharedPreUtil.setObject("nRule", nRule);//规程曲线
        AppDatPara.m_CQSharedPreUtil.setObject("nGuLiao", nGuLiao);//骨料
        AppDatPara.m_CQSharedPreUtil.setObject("sHunNTType", sHunNTType);//混凝土
        AppDatPara.m_CQSharedPreUtil.setObject("fCoefY", fCoefY);//声速修正系数
        AppDatPara.m_CQSharedPreUtil.setObject("fCoefXZ", fCoefXZ);
        AppDatPara.m_CQSharedPreUtil.setObject("fCoefSV", fCoefSV);
        AppDatPara.m_CQSharedPreUtil.setObject("fCoefHT", fCoefHT);
        AppDatPara.m_CQSharedPreUtil.setObject("fCoefD", fCoefD);
        AppDatPara.m_CQSharedPreUtil.setObject("fHuiGuiSV", fHuiGuiSV);
        AppDatPara.m_CQSharedPreUtil.setObject("fDuiCeSV", fDuiCeSV);
        // The channel pair is sent as concatenated decimal digits: transmit 0 and receive 2 give
        // "02".
        Bean_SocketDataOp.getInstance().setbChannelNo(mbFaSheChannel + "" + mbJieShouChannel);
        Bean_SocketDataOp.getInstance().setnWaveLenthIndex(m_bWaveNumPoint);
        Bean_SocketDataOp.getInstance().setPeriod(m_nZhouQi);
    }

    /**
     * 保存数据到文件
     */
    private void saveParaToFile() {
        // Patches bytes in place in the file named by GetFileDir, only when the path is non-empty
        // and the file exists. From the start of the file, aggregate goes at 1698, rule at 1699,
        // the isTichu byte at 1703 and detection type from 1756. Later positions depend on the
        // byte lengths BytesTransUtil returns. Mode "rws" makes each write reach storage
        // synchronously. An exception is printed and ends the remaining writes.
        String filrDir = AppDatPara.GetFileDir();
        if (filrDir != null && !TextUtils.isEmpty(filrDir)) {
            File file = new File(filrDir);
            if (file.exists()) {
                try {
                    RandomAccessFile raf = new RandomAccessFile(file, "rws");
                    //跳到规程位置开始写入
                    raf.skipBytes(1698);
                    raf.writeByte(nGuLiao);//骨料
                    raf.writeByte(nRule);//规程曲线
                    raf.skipBytes(3);
                    // Stored inverted: 0 when isTichu is true, 1 when false.
                    byte ay = (byte) (isTichu ? 0 : 1);
                    raf.writeByte(ay);

                    raf.skipBytes(52);
                    //混凝土type
                    byte[] data = BytesTransUtil.getInstance().getBytes(sHunNTType);
                    raf.write(data);

                    // Each skip counts from the end of the previous write, so changing the length
                    // of any written value shifts every field after it.
                    raf.skipBytes(50);
                    //声速修正系数
                    data = BytesTransUtil.getInstance().getBytes(fCoefY);
                    raf.write(data);
                    raf.skipBytes(24);
                    //平测声速值
                    data = BytesTransUtil.getInstance().getBytes(fHuiGuiSV);
                    // The two sound speeds are written back to back with no gap.
                    raf.write(data);
                    //对测声速值
                    data = BytesTransUtil.getInstance().getBytes(fDuiCeSV);
                    raf.write(data);
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Resets controls only in edit mode. It sets spinner selections and field texts, not the
     * working fields, which change only through onItemSelected and the OK parse. Later calls
     * override earlier ones, so the sample period ends at index 5, not 3.
     */
    public void SetDefaultData() {
        if (mbGaoJiSettingEdit) {
            m_et_belling_reset.setText("10.00");//时延
            m_sp_vol_send.setSelection(2);
            m_sp_caiyang_cycle.setSelection(3);
            m_sp_bo_lenth.setSelection(1);
            m_sp_vol_send.setSelection(2);
            m_sp_sendGuan.setSelection(0);
            // Default receive channel is index 2 for U96 and U96S and 0 for the other listed
            // types; unlisted types keep their current choice.
            if ((Utl_YiQiType.getYiQiType().equals("U96") || Utl_YiQiType.getYiQiType().equals("U96S"))) {
                m_sp_receiveGuan.setSelection(2);
            } else if (Utl_YiQiType.getYiQiType().equals("U93") ||
                    Utl_YiQiType.getYiQiType().equals("U81") ||
                    Utl_YiQiType.getYiQiType().equals("U82") ||
                    Utl_YiQiType.getYiQiType().equals("F800") ||
                    Utl_YiQiType.getYiQiType().equals("U91") ||
                    Utl_YiQiType.getYiQiType().equals("U92") ||
                    Utl_YiQiType.getYiQiType().equals("F900")) {
                m_sp_receiveGuan.setSelection(0);
            }
            m_sp_caiyang_cycle.setSelection(5);
            m_sp_rule_curve.setSelection(0);
            m_sp_guliao.setSelection(1);
            m_et_sound_vel_corrCoef.setText("1.000");
            m_et_gongshi_xishua.setText("0.0056");
            m_et_gongshi_xishub.setText("1.439");
            m_et_gongshi_xishuc.setText("1.769");
            m_et_gongshi_xishud.setText("0.000");
        }
    }

    /**
     * double 输入键盘
     *
     * @param strKeyTitle
     * @param strValue
     * @param strType
     * @param nEtType
     * @param strRangValue
     */
    private void ShowKeyBoard(String strKeyTitle, String strValue,
                              String[] strType, int nEtType, String[] strRangValue,
                              boolean Plus_minus, boolean Dot) {

        // Creates a keyboard only when none is showing, so repeated touch events on one field do
        // not stack keyboards. nEtType is the code OnKeyOk later receives to know which field to
        // fill.
        if (mKeyboardUtil == null || !mKeyboardUtil.isShowing()) {
            mKeyboardUtil = new KeyboardUtil(m_context, nEtType, strValue,
                    strType, strRangValue, Plus_minus, Dot);
            mKeyboardUtil.show();
            mKeyboardUtil.SetKeyTitle(strKeyTitle);
            mKeyboardUtil.OnKeyOkListener(this);
        }
    }

    /**
     * double 输入键盘   可以选择保留位数
     *
     * @param strKeyTitle
     * @param strValue
     * @param strType
     * @param nEtType
     * @param strRangValue
     */
    private void ShowKeyBoard(String strKeyTitle, int doatNum, String strValue,
                              String[] strType, int nEtType, String[] strRangValue,
                              boolean Plus_minus, boolean Dot) {

        // Same as the overload above but passes doatNum as the decimal count, used with 5 or 2 for
        // the sound-speed fields.
        if (mKeyboardUtil == null || !mKeyboardUtil.isShowing()) {
            mKeyboardUtil = new KeyboardUtil(m_context, doatNum, nEtType, strValue,
                    strType, strRangValue, Plus_minus, Dot);
            mKeyboardUtil.show();
            mKeyboardUtil.SetKeyTitle(strKeyTitle);
            mKeyboardUtil.OnKeyOkListener(this);
        }
    }

    protected void UiDialog(String strPro) {
        // Shows at most one tip at a time; both buttons only dismiss it.
        if (m_UIAlertDialog == null || !m_UIAlertDialog.isShowing()) {
            m_UIAlertDialog = new UIDialog(m_context,
                    m_context.getString(R.string.str_tips), strPro, false);
            m_UIAlertDialog.setCanceledOnTouchOutside(false);
            m_UIAlertDialog.show();
            m_UIAlertDialog.SetButtonYes(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    m_UIAlertDialog.dismiss();
                }
            });
            m_UIAlertDialog.SetButtonCancel(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    m_UIAlertDialog.dismiss();
                }
            });
        }
    }

    /**
     * 还原初始化数据 在点击返回按钮的时候使用
     */
    private void restoreInitData() {
        // Copies the snapshot from InitData back. SaveData must follow so the restored values
        // replace the ones spinner callbacks already saved.
        m_fT0Modify = m_fBerT0Modify;
        m_bWaveNumPoint = m_bBerWaveNumPoint;
        m_nSendDianYa = m_nBerSendDianYa;
        mbFaSheChannel = mbBerFaSheChannel;
        mbJieShouChannel = mbBerJieShouChannel;
        m_nZhouQi = m_nBerZhouQi;
        nRule = nBerRule;
        nGuLiao = nBerGuLiao;
        sHunNTType = nBerHunNTType;
        fCoefY = fBerCoefY;
        fCoefXZ = fBerCoefXZ;
        fCoefSV = fBerCoefSV;
        fCoefHT = fBerCoefHT;
        fCoefD = fBerCoefD;
        isTichu = isBerTichu;
    }

    /********************************点击事件***********************************************************/
    @Override
    public void onClick(View v) {
        // Click dispatch for the buttons and the delay field; keyboard results come back through
        // OnKeyOk instead.
        switch (v.getId()) {
            case R.id.bt_back:
                // Back restores the snapshot, then saves it over settings that spinner callbacks
                // already pushed, reports false and closes.
                restoreInitData();//点击返回按钮，还原数据
                SaveData();
                if (mListener != null) {
                    mListener.onClick(false);
                }
                this.cancel();
                break;
            case R.id.bt_belling_reset:// 激发自适应  单点
                // Opens Dlg_T0Modify only when g_bCaiJiThreadExit is true; the result returns as
                // message 0 to m_SettingHandker.
                if (AppDatPara.g_bCaiJiThreadExit) {
                    new Dlg_T0Modify(m_context, m_SettingHandker).show();
                }
                break;
            case R.id.bt_default_value:
                SetDefaultData();
                break;
            case R.id.bt_yes:
                // Rejects a receive index exactly one below transmit; e.g. transmit 3 with receive
                // 2 shows the first tip.
                if (m_sp_receiveGuan.getSelectedItemPosition() + 1 == m_sp_sendGuan.getSelectedItemPosition()) {
                    UiDialog(m_context.getString(R.string.set_dialog_str1));
                } else {
                    // Validation stops at the first failing check and shows its tip; the dialog
                    // stays open and nothing is saved.
                    if (TextUtils.isEmpty(m_et_sound_vel_corrCoef.getText().toString().trim())) {
                        UiDialog(m_context.getString(R.string.set_dialog_str2));
                    } else {
                        // The correction factor must lie in 1.0 to 5.0 inclusive; 0.95 or 5.2 is
                        // rejected.
                        fCoefY = Float.valueOf(m_et_sound_vel_corrCoef.getText().toString().trim());

                        if (fCoefY < 1.0 || fCoefY > 5.0) {
                            UiDialog(m_context.getString(R.string.set_dialog_str3));
                        } else {
                            {
                                if (TextUtils.isEmpty(m_et_belling_reset.getText().toString().trim())) {
                                    UiDialog(m_context.getString(R.string.set_dialog_str4));
                                } else {
                                    m_fT0Modify = Float.parseFloat(m_et_belling_reset.getText().toString().trim());
                                    // Only at rule index 9, the user-defined rule, are the four
                                    // coefficient texts re-read. Each must be non-empty and within
                                    // 0 to 99.999, checked a, b, c, d in that order.
                                    if (m_sp_rule_curve.getSelectedItemPosition() == 9) {
                                        if (TextUtils.isEmpty(m_et_gongshi_xishua.getText().toString().trim())
                                                || TextUtils.isEmpty(m_et_gongshi_xishub.getText().toString().trim())
                                                || TextUtils.isEmpty(m_et_gongshi_xishuc.getText().toString().trim())
                                                || TextUtils.isEmpty(m_et_gongshi_xishud.getText().toString().trim())) {
                                            UiDialog(m_context.getString(R.string.set_dialog_str5));
                                        } else {
                                            fCoefXZ = Float.valueOf(m_et_gongshi_xishua.getText().toString().trim());
                                            if (fCoefXZ < 0f || fCoefXZ > 99.999) {
                                                UiDialog(m_context.getString(R.string.set_dialog_str6));
                                            } else {
                                                fCoefSV = Float.valueOf(m_et_gongshi_xishub.getText().toString().trim());
                                                if (fCoefSV < 0f || fCoefSV > 99.999) {
                                                    UiDialog(m_context.getString(R.string.set_dialog_str7));
                                                } else {
                                                    fCoefHT = Float.valueOf(m_et_gongshi_xishuc.getText().toString().trim());
                                                    if (fCoefHT < 0f || fCoefHT > 99.999) {
                                                        UiDialog(m_context.getString(R.string.set_dialog_str8));
                                                    } else {
                                                        fCoefD = Float.valueOf(m_et_gongshi_xishud.getText().toString().trim());
                                                        if (fCoefD < 0f || fCoefD > 99.999) {
                                                            UiDialog(m_context.getString(R.string.set_dialog_str9));
                                                        } else {
                                                            // Memory and preferences are saved first, then the
                                                            // file, then the listener is told true and the
                                                            // dialog closes.
                                                            SaveData();
                                                            saveParaToFile();
                                                            if (mListener != null) {
                                                                mListener.onClick(true);
                                                            }
                                                            this.cancel();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Other rules keep the coefficients last loaded from the
                                        // rule tables instead of re-reading the fields.
                                        SaveData();
                                        saveParaToFile();
                                        if (mListener != null) {
                                            mListener.onClick(true);
                                        }
                                        this.cancel();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.btn_collect_duice://对测采集
                // Collection dialog in mode 2 for the opposite-side value. The chosen average
                // passes through RuleStrUtil.Carry with 5 or 2 digits, matching the display
                // format. It is then shown and the correction factor recomputed.
                new Dlg_CollectSVOrST(m_context, m_context.getString(R.string.对测声速设置), 2, new OnSelectDaiBiaoZhiListener() {
                    @Override
                    public void onSelectDaiBiaoZhi(Bean_DaiBiaoZhi daiBiaoZhi) {
                        if (Base_App.isShenSuShowFive) {
                            fDuiCeSV = (float) RuleStrUtil.Carry(daiBiaoZhi.getAvgSV(), 5);
                            m_et_duice.setText(decimalFormat5.format(fDuiCeSV));
                        } else {
                            fDuiCeSV = (float) RuleStrUtil.Carry(daiBiaoZhi.getAvgSV(), 2);
                            m_et_duice.setText(decimalFormat2.format(fDuiCeSV));
                        }

                        caculCoefY();
                    }
                }).show();
                break;
            case R.id.btn_collect_huigui://回归采集
                // Mode 1 for the regression value; the result is handled the same way as the
                // opposite-side value.
                new Dlg_CollectSVOrST(m_context, m_context.getString(R.string.平测声速设置), 1, new OnSelectDaiBiaoZhiListener() {
                    @Override
                    public void onSelectDaiBiaoZhi(Bean_DaiBiaoZhi daiBiaoZhi) {
                        if (Base_App.isShenSuShowFive) {
                            fHuiGuiSV = (float) RuleStrUtil.Carry(daiBiaoZhi.getAvgSV(), 5);
                            m_et_huigui.setText(decimalFormat5.format(fHuiGuiSV));
                        } else {
                            fHuiGuiSV = (float) RuleStrUtil.Carry(daiBiaoZhi.getAvgSV(), 2);
                            m_et_huigui.setText(decimalFormat2.format(fHuiGuiSV));
                        }


                        caculCoefY();
                    }
                }).show();
                break;
            // Same keyboard as a touch on this field: range -99.99 to 99.99, sign and dot allowed,
            // result code 3.
            case R.id.et_belling_reset:// 激发自适应  单点
                m_strRangValue[0] = "-99.99";
                m_strRangValue[1] = "99.99";
                ShowKeyBoard(m_context.getString(R.string.set_xiuzheng),
                        m_et_belling_reset.getText().toString(), null, 3, m_strRangValue, true, true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Handles every spinner by id. Acquisition spinners write their field and save at once.
        // Rule, aggregate, detection-type and cement spinners reload coefficients.
        switch (parent.getId()) {
            case R.id.sp_bo_lenth:
                // Wave-point index 3 forces transmit 0 and receive 2 and locks both spinners;
                // other indexes unlock them only in edit mode.
                m_bWaveNumPoint = (byte) pos;
                if (pos == 3) {
                    mbFaSheChannel = 0;
                    m_sp_sendGuan.setSelection(mbFaSheChannel);
                    m_sp_sendGuan.setEnabled(false);
                    mbJieShouChannel = 2;
                    m_sp_receiveGuan.setSelection(mbJieShouChannel);
                    m_sp_receiveGuan.setEnabled(false);
                } else {
                    if (mbGaoJiSettingEdit) {
                        m_sp_sendGuan.setEnabled(true);
                        m_sp_receiveGuan.setEnabled(true);
                    }
                }
                SaveData();
                break;
            case R.id.sp_vol_send:// 发射电压
                m_nSendDianYa = (short) pos;
                SaveData();
                break;
            case R.id.sp_send_guan:// 发射管
                Log.d("", "lxp,mbJieShouChannel:" + mbJieShouChannel + "pos:" + pos);
                // Transmit may not exceed receive: with receive 2, choosing transmit 3 shows a
                // tip, reselects the previous transmit index and saves nothing.
                if (mbJieShouChannel < pos) {
                    UiDialog(m_context.getString(R.string.set_dialog_str10));
                    m_sp_sendGuan.setSelection(mbFaSheChannel);
                } else {
                    mbFaSheChannel = (byte) pos;
                    SaveData();
                }
                break;
            case R.id.sp_receive_guan:// 接收管
                Log.d("", "lxp,mbFaSheChannel:" + mbFaSheChannel + "pos:" + pos);
                // Receive may not be below transmit: with transmit 2, choosing receive 1 shows a
                // tip and reselects the previous receive index.
                if (mbFaSheChannel > pos) {
                    UiDialog(m_context.getString(R.string.set_dialog_str11));
                    m_sp_receiveGuan.setSelection(mbJieShouChannel);
                } else {
                    mbJieShouChannel = (byte) pos;
                    SaveData();
                }
                break;
            case R.id.sp_caiyang_cycle:// 采样周期
                m_nZhouQi = (byte) pos;
                SaveData();
                break;
            case R.id.sp_rule_curve:// 规程曲线
                // With data present, moving into or out of rule 15 is refused. Going from 15 to 3
                // or from 3 to 15 reverts the spinner and shows a tip, while 3 to 4 continues.
                if (mHasData) {
                    if (nRule == 15 && pos != nRule || (pos == 15 && pos != nRule)) {
                        m_sp_rule_curve.setSelection(nRule);
                        showTipMess(m_context.getString(R.string.str_tips), m_context.getString(R.string.noChange), false);
                        return;
                    }
                }
                String[] strGuLiao = null;
                // The list depends on the new index pos, since nRule still holds the old rule
                // here.
                if (pos == 16 || pos == 17) {
                    strGuLiao = ClasSysPara.m_strGuLiao2;
                } else {
                    strGuLiao = ClasSysPara.m_strGuLiao;
                }

                Log.i("kby", "*************************** nRule = " + nRule);
                // Comparing with nRule before it is updated detects a real change; reselecting the
                // same rule keeps nGuLiao and the aggregate spinner.
                if (m_sp_guliao != null && nRule != pos) {
                    nGuLiao = 0;
                    mGuliaoAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, strGuLiao);
                    m_sp_guliao.setTitle(m_context.getString(R.string.set_guke));
                    m_sp_guliao.setOptions(strGuLiao);
                    m_sp_guliao.setAdapter(mGuliaoAdapter);
                    m_sp_guliao.setSelection(nGuLiao);

                    // The cement spinner is reset as well because it shares nGuLiao.
                    sp_shuini.setSelection(nGuLiao);
                }
                //检测类型
                if (pos == 7 || pos == 12) {//当规程选择了山东规程
                    strGuLiao = ClasSysPara.m_strGuLiao3;
                } else if (pos == 18) {//贵州规程
                    strGuLiao = ClasSysPara.m_strGuLiao4;
                } else {
                    strGuLiao = ClasSysPara.m_strGuLiao3;
                }
                // The adapter is built on every call but installed only on a real rule change,
                // which also resets sHunNTType to 0.
                mHunNTAdapter = new ParaSpinnerAdapter(m_context, android.R.layout.simple_spinner_item, strGuLiao);
                if (m_sp_guliao != null && nRule != pos) {
                    sHunNTType = 0;
                    mSp_JianCeType.setTitle(m_context.getString(R.string.检测类型));
                    mSp_JianCeType.setOptions(strGuLiao);
                    mSp_JianCeType.setAdapter(mHunNTAdapter);
                    mSp_JianCeType.setSelection(sHunNTType);
                    mSp_JianCeType.setOnItemSelectedListener(this);
                }

                // From here nRule holds the new index; the visibility and coefficient reloads
                // below depend on it.
                nRule = (byte) pos;

                if (nRule == 7 || nRule == 12 || nRule == 18) {//当规程选择了山东规程，或者青岛规程，或者贵州规程
                    mLay_HunNT.setVisibility(View.VISIBLE);
                    mLay_GuLiao.setVisibility(View.GONE);
                } else {
                    mLay_HunNT.setVisibility(View.GONE);
                    mLay_GuLiao.setVisibility(View.VISIBLE);
                }
                //公路专用规则时显示公路专用参数
                if (nRule == 15) {
                    // Under rule 15 coefficients come from the cement column through
                    // gLRefreshRule; showHuiGuiSV is not called here, so the sound-speed rows keep
                    // their prior visibility.
                    if (pos >= 0) {
                        gLRefreshRule();
                    }
                    ll_gaoJi_GLJTG3450.setVisibility(View.VISIBLE);
                    ll_gaoJi_TY.setVisibility(View.GONE);
                } else {
                    ll_gaoJi_GLJTG3450.setVisibility(View.GONE);
                    ll_gaoJi_TY.setVisibility(View.VISIBLE);
                    // RefreshRule reads the rule spinner's current position, so the loaded
                    // coefficients match the rule just chosen.
                    if (pos >= 0) {
                        mLinTichu.setVisibility(nRule == 7 || nRule == 12 ? View.VISIBLE : View.GONE);//只有山东显示突变
                        RefreshRule();
                    }
                    showHuiGuiSV();
                }
                break;
            case R.id.sp_guliao:// 骨料
                // RefreshRule reads the aggregate spinner's position rather than nGuLiao, so both
                // agree only while the spinner reflects the field.
                nGuLiao = (byte) pos;
                if (pos >= 0) {
                    RefreshRule();
                }
                break;
            case R.id.mSp_JianCeType:// 检测类型
                sHunNTType = (short) pos;
                if (pos >= 0) {
                    RefreshRule();
                }
                break;

            case R.id.sp_shuini:
                // The cement choice writes the same nGuLiao as the aggregate spinner and reloads
                // the highway coefficients.
                nGuLiao = (byte) pos;
                if (pos >= 0) {
                    gLRefreshRule();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows a one-button alert that only dismisses itself.
     */
    private void showTipMess(String title, String mess, boolean isClose) {
        final Dlg_Alert alert = new Dlg_Alert(m_context, title, mess, isClose);
        alert.show();
        alert.SetButtonYes(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    @Override
    public void OnKeyOk(int nByte) {
        // The code is the nEtType given to ShowKeyBoard; -3 only closes the keyboard. Codes 3, 21
        // to 24 and 30 change field text only, while 32 and 33 also update the sound-speed fields
        // and recompute the factor.
        switch (nByte) {
            case -3:// 取消
                if (mKeyboardUtil != null) {
                    mKeyboardUtil.dismiss();
                }
                break;
            case 3:// 时延
                if (mKeyboardUtil != null) {
                    if (m_et_belling_reset != null) {
                        // Formatted to one decimal through BigDecimal, e.g. "12.34" shows "12.3";
                        // m_fT0Modify changes only on OK.
                        m_et_belling_reset.setText(decimalFormat.format(new BigDecimal(mKeyboardUtil
                                .getEdValue())));
                    }
                    mKeyboardUtil.dismiss();
                }
                break;
            case 21:// 公式系数1
                if (mKeyboardUtil != null) {
                    if (m_et_gongshi_xishua != null) {
                        // The raw keyboard string is shown unformatted; it is parsed and
                        // range-checked on OK only for rule 9.
                        m_et_gongshi_xishua.setText("" + mKeyboardUtil.getEdValue());
                    }
                    mKeyboardUtil.dismiss();
                }
                break;
            case 22:// 公式系数2
                if (mKeyboardUtil != null) {
                    if (m_et_gongshi_xishub != null) {
                        m_et_gongshi_xishub.setText("" + mKeyboardUtil.getEdValue());
                    }
                    mKeyboardUtil.dismiss();
                }
                break;
            case 23:// 公式系数3
                if (mKeyboardUtil != null) {
                    if (m_et_gongshi_xishuc != null) {
                        m_et_gongshi_xishuc.setText("" + mKeyboardUtil.getEdValue());
                    }
                    mKeyboardUtil.dismiss();
                }
                break;
            case 30:// 公式系数4
                if (mKeyboardUtil != null) {
                    if (m_et_gongshi_xishud != null) {
                        m_et_gongshi_xishud.setText("" + mKeyboardUtil.getEdValue());
                    }
                    mKeyboardUtil.dismiss();
                }
                break;
            case 24:// 声速修正系数
                if (mKeyboardUtil != null) {
                    if (m_et_sound_vel_corrCoef != null) {
                        // Only strings passing isDouble are shown, with three decimals, e.g. "1.2"
                        // shows "1.200"; otherwise the field keeps its text though the keyboard
                        // closes.
                        if (isDouble(mKeyboardUtil.getEdValue())) {
                            m_et_sound_vel_corrCoef.setText(decimalFormat3.format(new BigDecimal(mKeyboardUtil
                                    .getEdValue())));
                        }
                    }
                    mKeyboardUtil.dismiss();
                }
                break;
            case 32://回归声速代表值

                if (mKeyboardUtil != null) {
                    if (m_et_huigui != null) {
                        // Stored at once, unlike the other codes, so caculCoefY below uses the new
                        // value; the text shows 5 or 2 decimals.
                        fHuiGuiSV = Float.valueOf(mKeyboardUtil.getEdValue());

                        if (Base_App.isShenSuShowFive) {
                            m_et_huigui.setText(decimalFormat5.format(new BigDecimal(mKeyboardUtil
                                    .getEdValue())));
                        } else {
                            m_et_huigui.setText(decimalFormat2.format(new BigDecimal(mKeyboardUtil
                                    .getEdValue())));
                        }
                    }
                    mKeyboardUtil.dismiss();
                }
                // Runs even without a keyboard, recomputing from the current sound-speed fields.
                caculCoefY();
                break;
            case 33://对测声速代表值
                if (mKeyboardUtil != null) {
                    if (m_et_duice != null) {
                        fDuiCeSV = Float.valueOf(mKeyboardUtil.getEdValue());
                        if (Base_App.isShenSuShowFive) {
                            m_et_duice.setText(decimalFormat5.format(new BigDecimal(mKeyboardUtil
                                    .getEdValue())));
                        } else {
                            m_et_duice.setText(decimalFormat2.format(new BigDecimal(mKeyboardUtil
                                    .getEdValue())));
                        }
                    }
                    mKeyboardUtil.dismiss();
                }
                caculCoefY();
                break;
            default:
                break;
        }
    }


    /**
     * 计算声速修正系数
     */
    public void caculCoefY() {
        // Divides the opposite-side speed by the regression speed when the latter exceeds 0.01,
        // else uses 1, then clamps into 1 to 5. For example, 4.5/4.0 shows "1.125", 3.6/4.0 = 0.9
        // becomes 1, and a regression speed of 0 gives 1. The text is written too, since OK
        // re-parses it into fCoefY.
        if (fHuiGuiSV > 0.01) {
            fCoefY = fDuiCeSV / fHuiGuiSV;
        } else {
            fCoefY = 1;
        }

        if (fCoefY < 1) {
            fCoefY = 1;
        } else if (fCoefY > 5) {
            fCoefY = 5;
        }
        m_et_sound_vel_corrCoef.setText(decimalFormat3.format(fCoefY));
    }

    /**
     * 判断 str1 是否为 Double
     *
     * @param str1 待校验字符串1
     * @return 是 double 与否?
     */
    private boolean isDouble(String str1) {
        // Accepts an optional sign followed by any mix of digits and dots; null and empty return
        // false. "+1.25" passes, while "1e3" and "1,5" fail.
        if (null == str1 || "".equals(str1)) {
            return false;
        }
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
        return pattern.matcher(str1).matches();
    }

    private ListView list;
    /**
     * Highway coefficient fields for rule 15; onTouch has no case for them, so touches are
     * consumed without opening a keyboard.
     */
    private EditText et_GLGongShi_xishua, et_GLGongShi_xishub, et_GLGongShi_xishuc;//公路公式系数

    /**
     * Loads only while the rule spinner is at 15, taking rows 0 to 2 at the cement column and
     * zeroing fCoefD. The three fields are always rewritten, showing the current values under any
     * other rule.
     */
    private void gLRefreshRule() {
        if (m_sp_rule_curve.getSelectedItemPosition() == 15) {//公路规程
            fCoefXZ = JTG_3450_2019_GongLv.dCoefT[0][sp_shuini.getSelectedItemPosition()];
            fCoefSV = JTG_3450_2019_GongLv.dCoefT[1][sp_shuini.getSelectedItemPosition()];
            fCoefHT = JTG_3450_2019_GongLv.dCoefT[2][sp_shuini.getSelectedItemPosition()];
            fCoefD = 0;
        }
        et_GLGongShi_xishua.setText("" + fCoefXZ);
        et_GLGongShi_xishub.setText("" + fCoefSV);
        et_GLGongShi_xishuc.setText("" + fCoefHT);
    }

    /**
     * 刷新规程
     */
    private void RefreshRule() {
        // Chooses the table by the rule spinner's position. The column comes from the aggregate
        // spinner (0/13, 2, 6, 16/17), m_nCeMian (1) or the detection-type spinner (7, 12, 18); 3,
        // 4, 5, 8, 10/14 and 11 use fixed rows. Case 9 only enables editing and keeps the current
        // values. Positions not listed, such as 15, change nothing. All four fields are rewritten
        // afterwards.
        switch (m_sp_rule_curve.getSelectedItemPosition()) {
            case 0:
            case 13:
                fCoefXZ = CECS_02_2005GF.dCoefT2005[0][m_sp_guliao.getSelectedItemPosition()];
                fCoefSV = CECS_02_2005GF.dCoefT2005[1][m_sp_guliao.getSelectedItemPosition()];
                fCoefHT = CECS_02_2005GF.dCoefT2005[2][m_sp_guliao.getSelectedItemPosition()];
                fCoefD = 0;
                SetEnable(false);
                break;
            case 1:// DB11/T1446-2017_北京
                // The column is the ceMian value from the constructor, not a spinner position.
                fCoefXZ = DB11T_1446_2017_BeiJing.dCoefBJ[0][m_nCeMian];
                fCoefSV = DB11T_1446_2017_BeiJing.dCoefBJ[1][m_nCeMian];
                fCoefHT = DB11T_1446_2017_BeiJing.dCoefBJ[2][m_nCeMian];
                fCoefD = 0;
                SetEnable(false);
                break;
            case 2:// DBJ53/T-53-2021_云南
                fCoefXZ = DBJ53T_53_2021_YunNan.dCoefY[0][m_sp_guliao.getSelectedItemPosition()];
                fCoefSV = DBJ53T_53_2021_YunNan.dCoefY[1][m_sp_guliao.getSelectedItemPosition()];
                fCoefHT = DBJ53T_53_2021_YunNan.dCoefY[2][m_sp_guliao.getSelectedItemPosition()];
                fCoefD = 0;
                SetEnable(false);
                break;
            case 3:// DGJ 32/TJ 144-2012_江苏
                fCoefXZ = DGJ32TJ_144_2012_JiangSu.dCoefJS[0];
                fCoefSV = DGJ32TJ_144_2012_JiangSu.dCoefJS[1];
                fCoefHT = DGJ32TJ_144_2012_JiangSu.dCoefJS[2];
                // fCoefD comes from a fourth row only for indexes 3, 7, 8 and 12; every other
                // table case sets it to 0.
                fCoefD = DGJ32TJ_144_2012_JiangSu.dCoefJS[3];
                SetEnable(false);
                break;
            case 4:// DB61/T1084-2017_陕西
                fCoefXZ = DB61T_1084_2017_ShanXi.dCoefSX[0];
                fCoefSV = DB61T_1084_2017_ShanXi.dCoefSX[1];
                fCoefHT = DB61T_1084_2017_ShanXi.dCoefSX[2];
                fCoefD = 0;
                SetEnable(false);
                break;
            case 5:// DGTJ08-2020-2017_上海
                fCoefXZ = DGTJ08_2020_2017__ShangHai.dCoefSH[0];
                fCoefSV = DGTJ08_2020_2017__ShangHai.dCoefSH[1];
                fCoefHT = DGTJ08_2020_2017__ShangHai.dCoefSH[2];
                fCoefD = 0;
                SetEnable(false);
                break;
            case 6:// DB51/T1996-2015_四川
                fCoefXZ = DB51T_1996_2015_SiChuan.dCoefSC[0][m_sp_guliao.getSelectedItemPosition()];
                fCoefSV = DB51T_1996_2015_SiChuan.dCoefSC[1][m_sp_guliao.getSelectedItemPosition()];
                fCoefHT = DB51T_1996_2015_SiChuan.dCoefSC[2][m_sp_guliao.getSelectedItemPosition()];
                fCoefD = 0;
                SetEnable(false);
                break;
            case 7:// DB37T_2361_2022_山东
                fCoefXZ = DB37T_2361_2022_ShanDong.dCoefSD[0][mSp_JianCeType.getSelectedItemPosition()];
                fCoefSV = DB37T_2361_2022_ShanDong.dCoefSD[1][mSp_JianCeType.getSelectedItemPosition()];
                fCoefHT = DB37T_2361_2022_ShanDong.dCoefSD[2][mSp_JianCeType.getSelectedItemPosition()];
                fCoefD = DB37T_2361_2022_ShanDong.dCoefSD[3][mSp_JianCeType.getSelectedItemPosition()];
                SetEnable(false);
                break;
            case 8:// JTS 239-2015_水运规程
                fCoefXZ = JTS_239_2015_ShuiYun.dCoefSD[0];
                fCoefSV = JTS_239_2015_ShuiYun.dCoefSD[1];
                fCoefHT = JTS_239_2015_ShuiYun.dCoefSD[2];
                fCoefD = JTS_239_2015_ShuiYun.dCoefSD[3];
                SetEnable(false);
                break;
            case 9:// 用户自定义
                // The only call that turns editing on, so fields a to d accept keyboard input only
                // after rule 9 is loaded here.
                SetEnable(true);
                break;
            case 10:// CECS-T02-2020(强度)
            case 14:
                fCoefXZ = CECS_T_02_2020.dCoefT2020[0];
                fCoefSV = CECS_T_02_2020.dCoefT2020[1];
                fCoefHT = CECS_T_02_2020.dCoefT2020[2];
                fCoefD = 0;
                SetEnable(false);
                break;
            case 11:// JGJ/T 294-2013(高强)
                fCoefXZ = JGJ_T_294_2013_GaoQiang.dCoefGQ2013[0];
                fCoefSV = JGJ_T_294_2013_GaoQiang.dCoefGQ2013[1];
                fCoefHT = JGJ_T_294_2013_GaoQiang.dCoefGQ2013[2];
                fCoefD = 0;
                SetEnable(false);
                break;
            case 12:// 青岛规程
                fCoefXZ = DB37T_2361_2022_ShanDong.dCoefSD_QingDao[0][mSp_JianCeType.getSelectedItemPosition()];
                fCoefSV = DB37T_2361_2022_ShanDong.dCoefSD_QingDao[1][mSp_JianCeType.getSelectedItemPosition()];
                fCoefHT = DB37T_2361_2022_ShanDong.dCoefSD_QingDao[2][mSp_JianCeType.getSelectedItemPosition()];
                fCoefD = DB37T_2361_2022_ShanDong.dCoefSD_QingDao[3][mSp_JianCeType.getSelectedItemPosition()];
                SetEnable(false);
                break;
            case 16:// TB 10426-2019 铁路
            case 17:
                fCoefXZ = TB_10426_2019_TieLv.dCoefSC[0][m_sp_guliao.getSelectedItemPosition()];
                fCoefSV = TB_10426_2019_TieLv.dCoefSC[1][m_sp_guliao.getSelectedItemPosition()];
                fCoefHT = TB_10426_2019_TieLv.dCoefSC[2][m_sp_guliao.getSelectedItemPosition()];
                fCoefD = 0;
                SetEnable(false);
                break;
            case 18:// DBJ52_T043_2019_贵州
                fCoefXZ = DBJ52_T043_2019_GuiZhou.dCoefSC[0][mSp_JianCeType.getSelectedItemPosition()];
                fCoefSV = DBJ52_T043_2019_GuiZhou.dCoefSC[1][mSp_JianCeType.getSelectedItemPosition()];
                fCoefHT = DBJ52_T043_2019_GuiZhou.dCoefSC[2][mSp_JianCeType.getSelectedItemPosition()];
                fCoefD = 0;
                SetEnable(false);
                break;
        }
        m_et_gongshi_xishua.setText("" + fCoefXZ);
        m_et_gongshi_xishub.setText("" + fCoefSV);
        m_et_gongshi_xishuc.setText("" + fCoefHT);
        m_et_gongshi_xishud.setText("" + fCoefD);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every view, consuming the event so the EditTexts never take focus or
        // show the system keyboard. Each case sets the range and then opens the keyboard with its
        // result code.
        switch (v.getId()) {
            case R.id.et_belling_reset:// 激发自适应  单点
                if (m_et_belling_reset != null) {
                    m_strRangValue[0] = "-99.99";
                    m_strRangValue[1] = "99.99";
                    ShowKeyBoard(m_context.getString(R.string.set_xiuzheng),
                            m_et_belling_reset.getText().toString(), null, 3, m_strRangValue, true, true);
                }
                break;
            case R.id.et_sound_vel_corrCoef:
                if (m_et_sound_vel_corrCoef != null) {
                    // Correction-factor range is 1 to 5.0, with no sign key.
                    m_strRangValue[0] = "1";
                    m_strRangValue[1] = "5.0";
                    ShowKeyBoard(m_context.getString(R.string.set_shengsu_xishu),
                            m_et_sound_vel_corrCoef.getText().toString(), null, 24, m_strRangValue, false, true);
                }
                break;

            case R.id.et_gongshi_xishua:
                // The keyboard opens only when bEditTEnable is set; otherwise Base_App's
                // InitSysMedia is called instead.
                if (m_et_gongshi_xishua != null) {
                    //只有自定义规程可以编辑
                    if (bEditTEnable) {
                        m_strRangValue[0] = "0";
                        m_strRangValue[1] = "99.999";
                        ShowKeyBoard(m_context.getString(R.string.set_gongshi_a),
                                m_et_gongshi_xishua.getText().toString(), null, 21, m_strRangValue, false, true);
                    } else {
                        Base_App.getInstance().InitSysMedia();
                    }
                }
                break;
            case R.id.et_gongshi_xishub:
                if (m_et_gongshi_xishub != null) {
                    if (bEditTEnable) {
                        m_strRangValue[0] = "0";
                        m_strRangValue[1] = "99.999";
                        ShowKeyBoard(m_context.getString(R.string.set_gongshi_b),
                                m_et_gongshi_xishub.getText().toString(), null, 22, m_strRangValue, false, true);
                    } else {
                        Base_App.getInstance().InitSysMedia();
                    }
                }
                break;
            case R.id.et_gongshi_xishuc:
                if (m_et_gongshi_xishuc != null) {
                    if (bEditTEnable) {
                        m_strRangValue[0] = "0";
                        m_strRangValue[1] = "99.999";
                        ShowKeyBoard(m_context.getString(R.string.set_gongshi_c),
                                m_et_gongshi_xishuc.getText().toString(), null, 23, m_strRangValue, false, true);
                    } else {
                        Base_App.getInstance().InitSysMedia();
                    }
                }
                break;
            case R.id.et_gongshi_xishud:
                if (m_et_gongshi_xishud != null) {
                    if (bEditTEnable) {
                        m_strRangValue[0] = "0";
                        m_strRangValue[1] = "99.999";
                        ShowKeyBoard(m_context.getString(R.string.set_gongshi_d),
                                m_et_gongshi_xishud.getText().toString(), null, 30, m_strRangValue, false, true);
                    } else {
                        Base_App.getInstance().InitSysMedia();
                    }
                }
                break;
            case R.id.et_huigui_v:
                if (m_et_huigui != null) {
                    // Sound-speed range is 1 to 100 with sign allowed; the decimal count is 5 or
                    // 2, matching the display.
                    m_strRangValue[0] = 1 + "";
                    m_strRangValue[1] = 100 + "";
                    if (Base_App.isShenSuShowFive) {
                        ShowKeyBoard(m_context.getString(R.string.回归声速代表值), 5, m_et_huigui.getText().toString(), null, 32, m_strRangValue, true, true);
                    } else {
                        ShowKeyBoard(m_context.getString(R.string.回归声速代表值), 2, m_et_huigui.getText().toString(), null, 32, m_strRangValue, true, true);
                    }

                }
                break;
            case R.id.et_duice_v:
                if (m_et_duice != null) {
                    m_strRangValue[0] = 1 + "";
                    m_strRangValue[1] = 100 + "";
                    if (Base_App.isShenSuShowFive) {
                        ShowKeyBoard(m_context.getString(R.string.对测声速代表值), 5, m_et_duice.getText().toString(), null, 33, m_strRangValue, true, true);
                    } else {
                        ShowKeyBoard(m_context.getString(R.string.对测声速代表值), 2, m_et_duice.getText().toString(), null, 33, m_strRangValue, true, true);
                    }

                }
                break;
        }
        return true;
    }

    /**
     * Starts false and is changed only by SetEnable, which in this class is called only from
     * RefreshRule.
     */
    private boolean bEditTEnable = false;

    /**
     * Sets the edit flag, text colour, background and focus-in-touch state of the four general
     * coefficient fields together; the highway fields are not touched.
     */
    private void SetEnable(boolean bEnable) {
        if (bEnable == true) {
            bEditTEnable = true;
            m_et_gongshi_xishua.setTextColor(m_context.getResources().getColor(R.color.color_33));
            m_et_gongshi_xishub.setTextColor(m_context.getResources().getColor(R.color.color_33));
            m_et_gongshi_xishuc.setTextColor(m_context.getResources().getColor(R.color.color_33));
            m_et_gongshi_xishud.setTextColor(m_context.getResources().getColor(R.color.color_33));
            m_et_gongshi_xishua.setBackgroundResource(R.drawable.editext_bg);
            m_et_gongshi_xishub.setBackgroundResource(R.drawable.editext_bg);
            m_et_gongshi_xishuc.setBackgroundResource(R.drawable.editext_bg);
            m_et_gongshi_xishud.setBackgroundResource(R.drawable.editext_bg);
        } else {
            bEditTEnable = false;
            m_et_gongshi_xishua.setTextColor(m_context.getResources().getColor(R.color.color_cc));
            m_et_gongshi_xishub.setTextColor(m_context.getResources().getColor(R.color.color_cc));
            m_et_gongshi_xishuc.setTextColor(m_context.getResources().getColor(R.color.color_cc));
            m_et_gongshi_xishud.setTextColor(m_context.getResources().getColor(R.color.color_cc));
            m_et_gongshi_xishua.setBackgroundResource(R.drawable.edittext_nomal);
            m_et_gongshi_xishub.setBackgroundResource(R.drawable.edittext_nomal);
            m_et_gongshi_xishuc.setBackgroundResource(R.drawable.edittext_nomal);
            m_et_gongshi_xishud.setBackgroundResource(R.drawable.edittext_nomal);
        }
        m_et_gongshi_xishua.setFocusableInTouchMode(bEnable);
        m_et_gongshi_xishub.setFocusableInTouchMode(bEnable);
        m_et_gongshi_xishuc.setFocusableInTouchMode(bEnable);
        m_et_gongshi_xishud.setFocusableInTouchMode(bEnable);
    }


    /**
     * Handler bound to the thread that built the dialog; message 0 carries the new delay as a
     * String.
     */
    @SuppressLint("HandlerLeak")
    public class SettingHandker extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Float fValue = Float.valueOf((String) msg.obj);
                    // Values beyond about ±99 are dropped silently: "12.36" shows "12.4", while
                    // "150" changes nothing. Only the text is set, so m_fT0Modify changes only on
                    // OK.
                    if (fValue < -99.0001 || fValue > 99.0001) {
                        return;
                    }

                    m_et_belling_reset.setText(decimalFormat.format(fValue));
                    break;
                default:
                    break;
            }
            // Every message, recognised or not, is also passed to the base Handler.
            super.handleMessage(msg);
        }
    }

    /**
     * Callback from Dlg_CollectSVOrST carrying the chosen representative value; onClick reads its
     * average sound speed.
     */
    interface OnSelectDaiBiaoZhiListener {
        void onSelectDaiBiaoZhi(Bean_DaiBiaoZhi daiBiaoZhi);
    }
}
