/*
 * Edits the measurement parameters for a test (project and pile names, measuring step, increment,
 * point count, test method, surface, angle, design strength, range count and rebound average) and
 * controls screen brightness. InitData copies the current values from the TsHeadSt and ProjInfoStr
 * singletons into fields, and InitView then pushes those fields into the widgets, so the two must
 * run in that order. Numeric fields are edited through a custom on-screen keyboard: ShowKeyBoard
 * opens it with a field code, and OnKeyOk writes the confirmed value back into the matching
 * widget. On confirm, GetViewData reads every widget back into the fields and sets validation
 * flags. ButOk then stores the fields in the singletons and shared preferences, closes the screen
 * and broadcasts "ceqiang.socket.wave.data". The layout of the distance rows depends on the test
 * type and on the rule number held in TsHeadSt, and it is rebuilt whenever either can change.
 */
package com.example.u8x_ceqiang.paraset;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.BaseActivity;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.base.ZView_Act_Comm_Title;
import com.example.u8x_ceqiang.bean.Bean_BusMess;
import com.example.u8x_ceqiang.bean.Bean_DaiBiaoZhi;
import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.u8x_ceqiang.bluetooth.BlueServiceManager;
import com.example.u8x_ceqiang.collect.UIDialog;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.ProjInfoStr;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.keyboard.KeyboardUtil;
import com.example.u8x_ceqiang.keyboard.OnKeyOkListener;
import com.example.u8x_ceqiang.path.File_Path;
import com.example.u8x_ceqiang.utils.FileUtil;
import com.example.u8x_ceqiang.utils.TextChangedListener;
import com.example.u8x_ceqiang.widget.ZView_Common_ParaSpinner;

import hc.service.RemoteManager;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 参数设置
 */
@SuppressLint({"HandlerLeak", "ResourceAsColor"})
public class SettingActivity extends BaseActivity<SettingContract.Presenter> implements

        OnClickListener, OnItemSelectedListener, OnKeyOkListener, SettingContract.View {

    private Button m_bt_yes  = null;                        // 保存接收按钮
    private Button m_bt_default_value = null;               // 恢复默认按钮
    private Button m_bt_new_Create;                         // 新建
    private Button m_NetSetBt;                              // 网络设置
    private Button m_bt_seniorset_gaoji;                    // 高级设置
    private Button m_bt_back = null;                        // 返回主界面

    private ZView_Act_Comm_Title m_zview_act_comm_title;
    private AutoCompleteTextView m_at_et_proName = null;        // 工程名称
    private EditText m_et_goujian_name = null;                  // 构件名称
    private EditText m_et_interval_test = null;                 // 间距
    private EditText m_et_zengliang_test = null;                // 增量
    private EditText m_et_L1;
    private EditText m_et_L2;
    private EditText m_et_L3;
    private EditText m_et_L4;
    private EditText m_et_HTAvg;
    private EditText et_cequNum;
    private EditText et_msr_point; //测点数

    private TextView interval_mm;
    private ImageView iv_hint;
    private SeekBar m_seekBar1;

    private ZView_Common_ParaSpinner m_sp_test_method = null;   // 测试方法
    private ZView_Common_ParaSpinner m_sp_test_surface = null;  // 测试面
    private ZView_Common_ParaSpinner m_sp_test_angle = null;    // 测试角度
    private ZView_Common_ParaSpinner ps_set_qiangdu = null;    // 设计强度

    private ParaSpinnerAdapter mMsrPintAdapter;
    private ParaSpinnerAdapter mTestMethodAdapter;

    // Holds the names of the entries in the file save directory, filled by SearchGjFile and
    // offered as auto-complete suggestions for the project name. It stays null when that path is
    // not a directory, and InitView then attaches no adapter.
    private String[] strArrProject = null;                      // 工程集合(字符串组)
    private ZView_Common_ParaSpinner m_sp_msr_point = null;     // 测点

    // Comes from the "mHasData" intent extra. When true, the project name, pile name, test method
    // and point count are shown greyed and disabled. updateView resets it to false when the user
    // starts a new record.
    private boolean mHasData = false;//是否存在文件

    // Backlight level read from the remote proxy. Any reading outside 0 to 100 is replaced by 0
    // before it seeds the seek bar.
    private int mLiangDu;//亮度调节
    private byte[] pHT = new byte[16];

    private TextView m_tv_getfocus = null;
    private KeyboardUtil mKeyboardUtil = null;
    private Dlg_NetSetting mNetSetDialog;

    // The initial values here are defaults only, because InitData overwrites every one of them
    // before any view is built.
    String m_strProjName = "默认工程";
    String m_strPileNo = "未命名";
    short m_sMeasureStep = 500;                 // 检测步长 (mm)
    short m_sMesrIncre = 0;                     // 测距增量 (mm)
    byte m_bMesrNum = 3;                        // 测点数目
    // Also serves directly as the test method spinner position and chooses the hint image and
    // distance rows in InitL1L2L3L4, so its codes and the spinner options must stay in the same
    // order.
    private byte m_nTestType = 1;               // btTestWay 0 是对测	1 是平测 2 是斜测 测试方法0-2
    private short m_nAngle = 0;            // 测试角度
    // Filled from et_cequNum on confirm. The bt_yes handler accepts it only between 1 and 50, and
    // when editing existing data also requires that it is not smaller than the measured data count
    // divided by the point count.
    private int mCequNum = 0;//测距个数
    private int mShejiQiangdu = 0;

    private short m_nCeMian = 0;           // 测试面

    // Shared two-element array holding the lower and upper limit as strings. Each field's click
    // handler overwrites it before calling ShowKeyBoard, so the keyboard always receives the range
    // of the field just tapped.
    private String[] m_strRangValue = new String[2];

    // Decides whether confirming creates a new record, which enables the overwrite prompt and
    // skips the range count check against existing data, or edits parameters for data already
    // loaded. It starts as the inverse of mHasData and becomes true after the new-create button.
    private boolean m_bNewCreate = false;//true表示新建的；false表示是手机端的采集参数
    private boolean m_bGaoJiSetYes = false;//是否设置了高级设置
    // Timestamp of the last click accepted by isFastDoubleClick. It is shared by the keyboard and
    // the button handlers, so a fast tap on one blocks the other for a second.
    private long sLastClickTime;//设置双击间隔

    // Under rule 14 with planar or angle testing, the interval is derived as fAvgSV times fAvgST,
    // truncated to a short. Both values are loaded from and saved back to the "fAvgSV" and
    // "fAvgST" preferences.
    private  float  fAvgSV = 0;          // 平均声速
    private  float  fAvgST = 0;          // 平均声时

    // 1位、3位小数格式
    DecimalFormat decimalFormat = new DecimalFormat( "0.0" );
    // decimalFormat shows the average sound time with one decimal. The three and five decimal
    // formats show the average sound velocity, chosen by Base_App.isShenSuShowFive.
    DecimalFormat decimalFormat3 = new DecimalFormat( "0.000" );
    // 5位精度
    DecimalFormat decimalFormat5 = new DecimalFormat( "0.00000" );

    private final int F0_VAlUE = 0;
    // The name flags use 0 for valid, 1 for empty, 2 for too long and 3 for a forbidden file name
    // character. The step and increment flags use only 0 and 1. The bt_yes handler saves only when
    // the sum of these flags is zero.
    private int nProjNameFlag = 0;
    private int nPileNoFlag = 0;
    private int nStepValueFlag = 0;
    private int nIncreValueFlag = 0;
    private int nT0ModifyFlag = 0;
    // GetViewData sets this to 1 when any read value differs from the stored header; that method
    // never sets it back to 0.
    private int nParamChange = 0;
    // Set by GetViewData when the chosen angle or surface differs from the stored header, and,
    // like nParamChange, never cleared by that method.
    private boolean m_bAngleParamChange = false;
    private boolean m_bCeMianParamChange = false;

    // Builds its own SettingPresenter from this activity rather than keeping the one passed in,
    // and only when no presenter exists yet, so repeated calls keep the first instance.
    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        if (mPresenter == null) {
            mPresenter = new SettingPresenter(this, this);
        }
    }

    // Sets up a full-screen, transparent and keyboard-hidden window before loading values.
    // InitData must run before InitView, because InitView fills the widgets from the fields
    // InitData sets.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_setting_canshu);

        // 透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 全屏显示
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 隐藏软键盘
        getWindow()
                // 就是这句比设置windowSoftInputMode属性的优先级高
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A missing extra means no loaded data, so the screen opens in new-record mode with the
        // name fields editable.
        this.mHasData = getIntent().getBooleanExtra( "mHasData", false);
        // The result code 101 reaches the caller whenever the screen closes; set in onDestroy it came after finish and was lost.
        setResult(101, new Intent());
        InitData();
        this.m_bt_back = (Button) this.findViewById( R.id.bt_back );
        if (m_bt_back != null) {
            this.m_bt_back.setOnClickListener( this );
        }

        InitView();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_setting_canshu;
    }

    @Override
    protected void initViews() {

    }

    // Binds every widget, fills it from the fields, attaches listeners and locks the fields that
    // may not change while data is loaded. Text watchers on the name fields are attached last, so
    // the initial setText calls do not trigger validation.
    private void InitView() {
        interval_mm = findViewById(R.id.interval_mm);
        this.m_zview_act_comm_title = (ZView_Act_Comm_Title) this.findViewById(R.id.zview_act_comm_title);
        m_zview_act_comm_title.setmImgWifiVisible(false);
        this.m_zview_act_comm_title.setTitle(getString(R.string.set_jiance_canshu));
        iv_hint= findViewById( R.id.iv_hint );
        this.m_seekBar1 = (SeekBar) this.findViewById(R.id.seekBar1);
        // 获得当前的亮度调节值
        try {
            // Any exception from the proxy is only printed, and mLiangDu keeps its previous value,
            // 0 on first entry.
            mLiangDu = RemoteManager.mProxy.getBackLight();
            if (mLiangDu < 0 || mLiangDu > 100) mLiangDu = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.m_seekBar1.setProgress(mLiangDu);
        // Every progress change is sent straight to the proxy, including the intermediate values
        // while dragging, so brightness follows the thumb and there is no separate save step for
        // it.
        this.m_seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    RemoteManager.mProxy.setBackLight(progress);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Giving focus to this plain TextView keeps the edit fields unfocused when the screen
        // opens, so no cursor or soft keyboard appears until the user taps one.
        m_tv_getfocus = (TextView) this.findViewById(R.id.tv_getfocus);
        if (m_tv_getfocus != null) {
            m_tv_getfocus.requestFocus();
        }

        this.m_bt_yes = (Button) this.findViewById(R.id.bt_yes);
        if (m_bt_yes != null) {
            this.m_bt_yes.setOnClickListener(this);
        }
        this.m_bt_default_value = (Button) this.findViewById(R.id.bt_default_value);
        if (m_bt_default_value != null) {
            this.m_bt_default_value.setOnClickListener(this);
        }
        this.m_bt_new_Create = (Button) this.findViewById(R.id.bt_new_Create);
        if (m_bt_new_Create != null) {
            this.m_bt_new_Create.setOnClickListener(this);
        }
        // Without data from the phone side the screen starts in new-record mode; with it,
        // confirming edits the parameters of the loaded record.
        if (!mHasData) m_bNewCreate = true;//如果不存在手机端连接过来的文件则默认为新建的
        else m_bNewCreate = false;

        this.m_NetSetBt = (Button) this.findViewById(R.id.setting_network_setting_button);
        if (m_NetSetBt != null) {
            this.m_NetSetBt.setOnClickListener(this);
        }

        this.m_bt_seniorset_gaoji = (Button) this.findViewById(R.id.bt_seniorset_gaoji);
        if (m_bt_seniorset_gaoji != null) {
            this.m_bt_seniorset_gaoji.setOnClickListener(this);
        }
        this.m_bt_back = (Button) this.findViewById(R.id.bt_back);
        if (m_bt_back != null) {
            this.m_bt_back.setOnClickListener(this);
        }
        this.m_at_et_proName = findViewById(R.id.at_et_proName);
        // Both GO and IME_NULL, the code sent for a hardware Enter key, hide the soft keyboard and
        // consume the action. Any other action returns false, so the default handling still runs.
        this.m_at_et_proName.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d( "", "lxp,aaa,actionId:"+actionId+",GO:"+ EditorInfo.IME_ACTION_GO);
                //判断是否是“GO”键
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_NULL) {
                    //隐藏虚拟键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        if (m_at_et_proName != null) {
            this.m_at_et_proName.setText( m_strProjName + "" );
            if (strArrProject != null) {
                // Suggestions come from the existing entry names in the save directory, so the
                // user can pick an existing project by typing its start.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>( Base_App.getInstance(), R.layout.dialog_setting_item, strArrProject );
                this.m_at_et_proName.setAdapter( arrayAdapter );
            }

            // With loaded data the project name cannot change, because it identifies where that
            // data belongs. The grey colour and normal background mark the field as read-only.
            if (mHasData) {
                this.m_at_et_proName.setEnabled( false );
                this.m_at_et_proName.setBackgroundResource( R.drawable.edittext_nomal );
                this.m_at_et_proName.setTextColor( getResources().getColor( R.color.color_cc ) );
            } else {
                this.m_at_et_proName.setEnabled( true );
                this.m_at_et_proName.setBackgroundResource( R.drawable.editext_bg );
                this.m_at_et_proName.setTextColor( getResources().getColor( R.color.color_33 ) );
            }
        }

        this.m_et_goujian_name = (EditText) this.findViewById(R.id.et_goujian_name);
        // Same handling as the project name field: GO or hardware Enter closes the soft keyboard
        // and is consumed.
        m_et_goujian_name.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d( "", "lxp,aaa,actionId:"+actionId+",GO:"+ EditorInfo.IME_ACTION_GO);
                //判断是否是“GO”键
                if (actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_NULL) {
                    //隐藏虚拟键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        if (m_et_goujian_name != null) {
            this.m_et_goujian_name.setText( m_strPileNo + "" );
            // The pile name is locked for the same reason as the project name while loaded data is
            // shown.
            if (mHasData) {
                this.m_et_goujian_name.setEnabled( false );
                this.m_et_goujian_name.setBackgroundResource( R.drawable.edittext_nomal );
                this.m_et_goujian_name.setTextColor( getResources().getColor( R.color.color_cc ) );
            } else {
                this.m_et_goujian_name.setEnabled( true );
                this.m_et_goujian_name.setBackgroundResource( R.drawable.editext_bg );
                this.m_et_goujian_name.setTextColor( getResources().getColor( R.color.color_33 ) );
            }
        }

        //测距个数
        et_cequNum = findViewById(R.id.et_cequNum);
        // Making these fields non-focusable means a tap reaches onClick, which opens the custom
        // numeric keyboard instead of the system input method.
        et_cequNum.setText(String.valueOf(mCequNum));
        et_cequNum.setOnClickListener(this);
        et_cequNum.setFocusable(false);//禁用输入法

        //测点数
        et_msr_point = findViewById(R.id.et_msr_point);
        et_msr_point.setText(String.valueOf(m_bMesrNum));
        et_msr_point.setOnClickListener(this);
        et_msr_point.setFocusable(false);//禁用输入法

        // L1参数的初始化
        m_et_L1 = (EditText)this.findViewById(R.id.et_l1);
        m_et_L2 = (EditText)this.findViewById(R.id.et_l2);

        m_et_L1.setOnClickListener(this);
        m_et_L1.setFocusable(false);//禁用输入法
        m_et_L2.setOnClickListener(this);
        m_et_L2.setFocusable(false);//禁用输入法

        // L1 and L2 live on the application object, so the values survive this screen and are
        // restored each time it opens.
        m_et_L1.setText(Base_App.getInstance().nL1 + "");
        m_et_L2.setText(Base_App.getInstance().nL2 + "");
        // 回弹平均值初始化
        m_et_HTAvg = (EditText)this.findViewById(R.id.et_huitan_avg);
        TextChangedListener.getInstance().addTextChangedListener(m_et_HTAvg, 5);
        // Shows the stored rebound average. SaveData later parses this text back as a float, with
        // an empty field stored as 0.
        m_et_HTAvg.setText(TsHeadSt.getInstance().getfAllHTAvg() + "");
        m_et_HTAvg.setOnClickListener(this);
        m_et_HTAvg.setFocusable(false);//禁用输入法

        // The interval and increment fields also open the custom keyboard instead of the soft
        // keyboard. Their text is read back with Short.valueOf in GetViewData.
        this.m_et_interval_test = (EditText) this.findViewById(R.id.et_interval_test);
        if (m_et_interval_test != null) {
            TextChangedListener.getInstance().addTextChangedListener(m_et_interval_test, 2);
            this.m_et_interval_test.setText(m_sMeasureStep + "");
            m_et_interval_test.setOnClickListener(this);
            m_et_interval_test.setFocusable(false); // 禁用输入法
        }
        this.m_et_zengliang_test = (EditText) this.findViewById(R.id.et_zengliang_test);
        if (m_et_zengliang_test != null) {
            TextChangedListener.getInstance().addTextChangedListener(m_et_zengliang_test, 3);
            this.m_et_zengliang_test.setText(m_sMesrIncre + "");
            m_et_zengliang_test.setOnClickListener(this);
            m_et_zengliang_test.setFocusable(false); // 禁用输入法
        }

        this.m_sp_msr_point = (ZView_Common_ParaSpinner) this.findViewById(R.id.sp_msr_point);
        // The adapter is kept in a field because setmsrPointEnable and updateView change its text
        // colour when the spinner is locked or unlocked.
        mMsrPintAdapter = new ParaSpinnerAdapter(this, android.R.layout.simple_spinner_item,
                ClasSysPara.m_strMsrPoint);
        if (m_sp_msr_point != null) {
            this.m_sp_msr_point.setTitle(getString(R.string.set_cedianshu));
            m_sp_msr_point.setOptions(ClasSysPara.m_strMsrPoint);
            this.m_sp_msr_point.setAdapter(mMsrPintAdapter);
            // Spinner position 0 stands for 3 points, so the position is the point count minus 3
            // here and plus 3 in GetViewData. For example, 4 points selects position 1, which is
            // also what setMsrPointValueByRule picks for rule 8.
            this.m_sp_msr_point.setSelection(m_bMesrNum - 3);
            this.m_sp_msr_point.setOnItemSelectedListener(this);

            // Loaded data locks the point count. In new-record mode the rule decides whether it
            // may be edited.
            if (mHasData) {
                setmsrPointEnable(false);
            } else {
                setMsrPointValueByRule();
            }
        }

        // 2. test method
        this.m_sp_test_method = (ZView_Common_ParaSpinner) this.findViewById(R.id.sp_test_method);
        mTestMethodAdapter = new ParaSpinnerAdapter(this, android.R.layout.simple_spinner_item, ClasSysPara.m_strTestMethod);
        if (this.m_sp_test_method != null) {
            this.m_sp_test_method.setTitle(getString(R.string.set_test_type));
            m_sp_test_method.setOptions(ClasSysPara.m_strTestMethod);
            this.m_sp_test_method.setAdapter(mTestMethodAdapter);
            // The spinner position equals the test type code, 0 for opposed, 1 for planar and 2
            // for angle, as listed on the m_nTestType field.
            this.m_sp_test_method.setSelection(this.m_nTestType);
            this.m_sp_test_method.setOnItemSelectedListener(this);
            // While data is loaded the test method cannot change. Its adapter text turns grey to
            // match the disabled background.
            if (mHasData) {
                this.m_sp_test_method.setEnabled(false);
                this.m_sp_test_method.setBackgroundResource(R.drawable.spinner_disable);
                mTestMethodAdapter.setTextClolr(R.color.color_cc);
            }

        }

        // 3. 测试面
        this.m_sp_test_surface = (ZView_Common_ParaSpinner) this.findViewById(R.id.sp_test_surface);
        if (this.m_sp_test_surface != null) {
            this.m_sp_test_surface.setTitle(getString(R.string.set_ceshi_mian));
            m_sp_test_surface.setOptions(ClasSysPara.m_strTestSurface);
            this.m_sp_test_surface.setAdapter(
                    new ParaSpinnerAdapter(this, android.R.layout.simple_spinner_item, ClasSysPara.m_strTestSurface)
            );
            // The surface, angle and design strength spinners all use the stored code directly as
            // the position, and GetViewData reads the position back as the code.
            this.m_sp_test_surface.setSelection(this.m_nCeMian);
            this.m_sp_test_surface.setOnItemSelectedListener(this);
        }

        // 4. 测试角度
        this.m_sp_test_angle = (ZView_Common_ParaSpinner) this.findViewById(R.id.sp_test_angle);
        if (this.m_sp_test_angle != null) {
            this.m_sp_test_angle.setTitle(getString(R.string.set_test_angle));
            m_sp_test_angle.setOptions(ClasSysPara.m_strTestAngle);
            this.m_sp_test_angle.setAdapter(
                    new ParaSpinnerAdapter(this, android.R.layout.simple_spinner_item, ClasSysPara.m_strTestAngle)
            );
            this.m_sp_test_angle.setSelection(this.m_nAngle);
            this.m_sp_test_angle.setOnItemSelectedListener(this);
        }

        // 5. 设计强度
        this.ps_set_qiangdu = (ZView_Common_ParaSpinner) this.findViewById(R.id.ps_set_qiangdu);
        if (this.ps_set_qiangdu != null) {
            this.ps_set_qiangdu.setTitle(getString(R.string.set_sheji_qiangdu));
            ps_set_qiangdu.setOptions(ClasSysPara.m_strSetQiangdu);
            this.ps_set_qiangdu.setAdapter(new ParaSpinnerAdapter(this, android.R.layout.simple_spinner_item,
                    ClasSysPara.m_strSetQiangdu));
            this.ps_set_qiangdu.setSelection(this.mShejiQiangdu);
            this.ps_set_qiangdu.setOnItemSelectedListener(this);
        }

        // From here on, every change to either name re-runs GetViewData, so the validation flags
        // always describe the current text.
        AddTextChaged(m_at_et_proName);
        AddTextChaged(m_et_goujian_name);
        // Runs last because it changes the interval field and interval_mm, which are bound above.
        InitL1L2L3L4();
    }
    // Rule 8 forces exactly 4 measuring points. It selects spinner position 1 (1 + 3 = 4), writes
    // "4" into the text field and locks both, because on confirm the text field overrides the
    // spinner. Any other rule unlocks them. This is re-applied after updateView and after the
    // advanced settings dialog closes, since the rule may change there.
    private  void setMsrPointValueByRule()
    {
        if(TsHeadSt.getInstance().getnRule()==8) {//规则为8时测点数固定为4个

                m_sp_msr_point.setSelection(1);
                et_msr_point.setText("4");
                m_bMesrNum = 4;
                setmsrPointEnable(false);

        }else{
            setmsrPointEnable(true);
        }
    }

    // Rebuilds the distance section for the current rule and test type. It is called at start,
    // whenever the test method spinner changes and when the advanced dialog closes. The L3 and L4
    // rows, which show average sound velocity and time, are hidden first and reappear only under
    // rule 14 with planar or angle testing.
    private void InitL1L2L3L4() {
        Log.i("main", "********************InitL1L2L3L4");
        View vL1 = this.findViewById(R.id.lin_l1);
        View vL2 = this.findViewById(R.id.lin_l2);
        View vL3 = this.findViewById(R.id.lin_l3);
        View vL4 = this.findViewById(R.id.lin_l4);
        View vZengliang = this.findViewById(R.id.lin_zengliang);
        final Button btnSV = (Button) this.findViewById(R.id.btn_collect_sv);
        final Button btnST = (Button) this.findViewById(R.id.btn_collect_st);
        final TextView tvSV = this.findViewById(R.id.et_l3);
        final TextView tvST = this.findViewById(R.id.et_l4);
        TextView tvJianJu = findViewById(R.id.tvJianJu);
        TextView tvSTName = findViewById(R.id.tvSTName);

        vL3.setVisibility(View.GONE);
        vL4.setVisibility(View.GONE);

        // 平均声速
        this.fAvgSV = (Float) AppDatPara.m_CQSharedPreUtil.getObject( "fAvgSV");
        // 平均声时
        this.fAvgST = (Float) AppDatPara.m_CQSharedPreUtil.getObject( "fAvgST");

        if( Base_App.isShenSuShowFive ) {
            tvSV.setText( decimalFormat5.format( this.fAvgSV ) );
        } else {
            tvSV.setText( decimalFormat3.format( this.fAvgSV ) );
        }
        tvST.setText( decimalFormat.format( this.fAvgST ) );

        // 下面这句很重要，设置间距时是可以修改的，因此要把它的启用置上
        m_et_interval_test.setEnabled(true);

        // Resets the interval label each time, because the rule 14 branch below replaces it with
        // the simulated interval label.
        tvJianJu.setText(getText(R.string.set_jianju_));

        // 对、平、角测试规则
        if (TsHeadSt.getInstance().getnRule() == 14) {
            // Under rule 14, planar and angle tests take the interval from measured sound velocity
            // and time instead of from L1 and L2, so the L1 and L2 rows are hidden.
            if (this.m_nTestType == 1 || m_nTestType == 2) { // 平  角
                vL1.setVisibility(View.GONE);
                vL2.setVisibility(View.GONE);

                vL3.setVisibility(View.VISIBLE);
                vL4.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the increment row's space, so the layout does
                // not shift when switching between planar and angle.
                vZengliang.setVisibility(this.m_nTestType == 2 ? View.INVISIBLE : View.VISIBLE);

                tvJianJu.setText(getText(R.string.模拟间距));
                tvSTName.setText(getText(this.m_nTestType == 1 ? R.string.平测声时 : R.string.角测声时));

                // 间距由声速与声时计算得出，不可直接输入
                m_et_interval_test.setEnabled(false);
                // Each call installs fresh listeners; setOnClickListener replaces the previous
                // one, so repeated layout rebuilds do not stack handlers.
                btnSV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dlg_CollectSVOrST dlg = new Dlg_CollectSVOrST(SettingActivity.this,
                                getString(R.string.对测声速设置), 2,
                                new Dlg_GaoJiSetting.OnSelectDaiBiaoZhiListener() {
                                    @Override
                                    public void onSelectDaiBiaoZhi(Bean_DaiBiaoZhi catDaiBiaoZhi) {
                                        // The chosen velocity is displayed with the current
                                        // precision, saved to preferences and combined with the
                                        // current sound time into the interval.
                                        fAvgSV = catDaiBiaoZhi.getAvgSV();

                                        if( Base_App.isShenSuShowFive ) {
                                            tvSV.setText( decimalFormat5.format( fAvgSV ) );
                                        } else {
                                            tvSV.setText( decimalFormat3.format( fAvgSV ) );
                                        }

                                        // 平均声速
                                        AppDatPara.m_CQSharedPreUtil.setObject("fAvgSV", fAvgSV);

                                        // For example, fAvgSV 4.0 and fAvgST 125.0 give 500. A
                                        // fractional product such as 499.9 is truncated to 499 by
                                        // the cast.
                                        m_sMeasureStep = (short) (fAvgSV * fAvgST);
                                        m_et_interval_test.setText(m_sMeasureStep + "");
                                    }
                                });
                        dlg.show();
                    }
                });
                btnST.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Dlg_CollectSVOrST dlg = new Dlg_CollectSVOrST(SettingActivity.this,
                                getString(R.string.声时设置), 2,
                                new Dlg_GaoJiSetting.OnSelectDaiBiaoZhiListener() {
                                    @Override
                                    public void onSelectDaiBiaoZhi(Bean_DaiBiaoZhi catDaiBiaoZhi) {
                                        fAvgST = catDaiBiaoZhi.getAvgST();
                                        tvST.setText( decimalFormat.format( fAvgST ) );
                                        // 平均声时
                                        AppDatPara.m_CQSharedPreUtil.setObject("fAvgST", fAvgST);

                                        // Recomputed with the velocity already on screen, so
                                        // changing either value alone updates the interval.
                                        m_sMeasureStep = (short) (fAvgSV * fAvgST);
                                        m_et_interval_test.setText(m_sMeasureStep + "");
                                    }
                                });
                        dlg.show();
                    }
                });
            } else if (this.m_nTestType == 0) { // 对测
                InitL1L2();
            }
        } else {
            // 进行L1、L2的初始化
            InitL1L2();
        }

        // Codes 0 and 1 get their own hint image, and any other value gets the angle test image.
        if (this.m_nTestType == 0) {
            iv_hint.setBackgroundResource( R.drawable.iv_duice );
        } else if (this.m_nTestType == 1) {
            iv_hint.setBackgroundResource( R.drawable.iv_pingce );
        } else {
            iv_hint.setBackgroundResource( R.drawable.iv_jiaoce );
        }
    }

    // Angle testing (type 2) shows L1 and L2 and disables the interval field, because OnKeyOk then
    // computes the interval from them as the hypotenuse. Any other type hides those rows and lets
    // the interval be entered directly.
    private void InitL1L2() {
        View vL1 = this.findViewById(R.id.lin_l1);
        View vL2 = this.findViewById(R.id.lin_l2);
        View vZengliang = this.findViewById(R.id.lin_zengliang);

        if (this.m_nTestType == 2) { // 斜测
            vL1.setVisibility(View.VISIBLE);
            vL2.setVisibility(View.VISIBLE);

            vZengliang.setVisibility(View.INVISIBLE);

            m_et_interval_test.setEnabled(false);
            // The greyed background plus grey text on both the field and its unit label shows that
            // the value is derived, not typed.
            setBackgroundResourceWithPadding( m_et_interval_test, R.drawable.edittext_nomal);
            m_et_interval_test.setTextColor( this.getResources().getColor(R.color.color_cc));
            interval_mm.setTextColor( this.getResources().getColor(R.color.color_cc));
        } else {
            vL1.setVisibility(View.INVISIBLE);
            vL2.setVisibility(View.INVISIBLE);

            vZengliang.setVisibility(View.VISIBLE);

            m_et_interval_test.setEnabled(true);
            setBackgroundResourceWithPadding( m_et_interval_test, R.drawable.editext_bg);
            m_et_interval_test.setTextColor( this.getResources().getColor(R.color.color_33));
            interval_mm.setTextColor( this.getResources().getColor(R.color.color_33));
        }

        Log.d( "", "lxp,m_nTestType:"+m_nTestType );
    }

    // setBackgroundResource can replace a view's padding with the padding of the new drawable, so
    // all four padding values are saved first and restored after the swap. This keeps the text
    // position the same between the enabled and disabled backgrounds.
    public static void setBackgroundResourceWithPadding(View v, int resId) {
        int bottom = v.getPaddingBottom();
        int top = v.getPaddingTop();
        int right = v.getPaddingRight();
        int left = v.getPaddingLeft();

        v.setBackgroundResource(resId);

        v.setPadding(left, top, right, bottom);
    }

    //初始化设置
    private void InitData() {
        //获取检测步长、测距增量、测点数、测试方法、测试面、测试角度
        TsHeadSt tsHead = TsHeadSt.getInstance();
        m_strProjName = ProjInfoStr.getInstance().getValProjName();
        m_strPileNo = tsHead.getValPileNo();
        Log.d( "", "lxp,initData,pro:"+ m_strPileNo );
        m_sMeasureStep = tsHead.getnMeasureStep();
        m_sMesrIncre = tsHead.getsMesrIncre();
        m_bMesrNum = tsHead.getbMesrNum();
        this.m_nTestType = tsHead.getnTestType();
        this.m_nCeMian = tsHead.getnCeMian();
        this.m_nAngle = tsHead.getnAngle();
        this.mCequNum = tsHead.getmCequNum();
        this.mShejiQiangdu = tsHead.getmShejiQiangdu();
        SearchGjFile();
    }

    // 读取文件夹下面的所有文件夹
    private void SearchGjFile() {
        // list() can return null when the directory cannot be read, and strArrProject is left null
        // when the path is not a directory. InitView handles both by checking for null.
        File projectFile = new File(File_Path.getFileSavePath(this));

        if (projectFile.isDirectory()) {
            strArrProject = projectFile.list();
        }
    }

    //重新设置参数
    public void updateView() {
        InputMethodManager imm = (InputMethodManager) SettingActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 切换软键盘的开启与关闭状态
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        this.mHasData = false;
        setMsrPointValueByRule();
        this.m_sp_test_method.setEnabled(true);
        this.m_et_goujian_name.setEnabled(true);
        this.m_at_et_proName.setEnabled(true);
        this.m_et_goujian_name.setBackgroundResource(R.drawable.editext_bg);
        this.m_et_goujian_name.setTextColor(getResources().getColor(R.color.color_33));
        this.m_at_et_proName.setBackgroundResource(R.drawable.editext_bg);
        this.m_at_et_proName.setTextColor(getResources().getColor(R.color.color_33));
        this.m_sp_test_method.setBackgroundResource(R.drawable.spinner_selector_1);
        mTestMethodAdapter.setTextClolr(R.color.black);
        m_et_goujian_name.requestFocus();
    }
    // Locks or unlocks the point count spinner and its text field together. The text field wins in
    // GetViewData, so locking only the spinner would still let the count change.
    private void setmsrPointEnable(boolean bEnable)
    {
        if(bEnable==true)
        {
            this.m_sp_msr_point.setEnabled(true);
            this.m_sp_msr_point.setBackgroundResource(R.drawable.spinner_selector_1);
            mMsrPintAdapter.setTextClolr(R.color.color_33);

            this.et_msr_point.setEnabled( true);
            this.et_msr_point.setBackgroundResource(R.drawable.editext_bg);
        }else
        {
            this.m_sp_msr_point.setEnabled(false);
            this.m_sp_msr_point.setBackgroundResource(R.drawable.spinner_disable);

            this.et_msr_point.setEnabled( false);
            this.et_msr_point.setBackgroundResource(R.drawable.edittext_nomal);

            mMsrPintAdapter.setTextClolr(R.color.color_cc);
        }
    }


    // Refreshes the Bluetooth indicator each time the screen becomes visible, because the
    // connection may have changed while another screen was in front.
    @Override
    protected void onResume() // 当活动可见时在屏幕上显示按钮状态
    {
        super.onResume();
        setBtBtnImg();
    }

    @Override
    protected void messEvent(Bean_BusMess busMess) {
        // Bus messages with codes 1003, 1014 and 1016 refresh the Bluetooth indicator. All other
        // codes are ignored here.
        int what = busMess.what;

        switch (what) {
            case 1003:
            case 1014:
            case 1016:
                setBtBtnImg();
                break;

            default:
                break;
        }
    }

    // Shows the device as connected, with its name, only when the service is bound and the socket
    // flag equals 2. Every other combination shows it as disconnected with no name.
    private void setBtBtnImg() {
        if (BlueServiceManager.bindService != null) {
            if ((BlueService.mbBTSocketConnflag == (byte)2)) {//2:有连接
                m_zview_act_comm_title.setBlueTooth(true, BlueServiceManager.bindService.getBTDevName());
            } else {
                m_zview_act_comm_title.setBlueTooth(false, null);
            }
        } else {
            m_zview_act_comm_title.setBlueTooth(false, null);
        }
    }

    //保存数据
    public void SaveData() {
        if(m_nTestType==2){
            m_sMesrIncre = 0;
        }
        ProjInfoStr.getInstance().setStrProjName(m_strProjName);
        TsHeadSt.getInstance().setStrPileNo(m_strPileNo);
        TsHeadSt.getInstance().setnMeasureStep(m_sMeasureStep);
        TsHeadSt.getInstance().setsMesrIncre(m_sMesrIncre);
        TsHeadSt.getInstance().setbMesrNum(m_bMesrNum);
        TsHeadSt.getInstance().setnTestType(m_nTestType);
        TsHeadSt.getInstance().setnCeMian(m_nCeMian);
        TsHeadSt.getInstance().setnAngle(m_nAngle);
        TsHeadSt.getInstance().setmShejiQiangdu(mShejiQiangdu);
        Log.d( "", "lxp,设置强度:"+mShejiQiangdu);
        TsHeadSt.getInstance().setmCequNum(mCequNum);//设置存储的回弹测距个数
        //存储回弹平均值
        if (!TextUtils.isEmpty(m_et_HTAvg.getText().toString().trim())) {
            TsHeadSt.getInstance().setfAllHTAvg(Float.valueOf(m_et_HTAvg.getText().toString().trim()));//设置回弹平均值
        } else {
            TsHeadSt.getInstance().setfAllHTAvg(0);
        }

        Base_App.getInstance().m_CQSharedPreUtil.setObject("sMeasureStep", m_sMeasureStep);
        Base_App.getInstance().m_CQSharedPreUtil.setObject("sMesrIncre", m_sMesrIncre);
        Base_App.getInstance().m_CQSharedPreUtil.setObject("bMesrNum", m_bMesrNum);
        Base_App.getInstance().m_CQSharedPreUtil.setObject("nTestType", m_nTestType);
        Base_App.getInstance().m_CQSharedPreUtil.setObject("nCeMian", m_nCeMian);
        Base_App.getInstance().m_CQSharedPreUtil.setObject("nAngle", m_nAngle);
        Base_App.getInstance().m_CQSharedPreUtil.setObject("mCequNum", mCequNum);//设置存储的回弹测距个数
        Base_App.getInstance().m_CQSharedPreUtil.setObject("mShejiQiangdu", mShejiQiangdu);

    }

    //设置默认值
    public void SetDefaultData() {
        this.m_et_interval_test.setText("500");
        this.m_et_zengliang_test.setText("0");
        this.m_sp_msr_point.setSelection(0);
        this.et_msr_point.setText("3");
        this.m_sp_test_method.setSelection(0);
        this.m_sp_test_surface.setSelection(0);
        this.m_sp_test_angle.setSelection(4);

    }

    //读取界面数据
    public void GetViewData() {
        if (this.m_at_et_proName.getText().toString() != null) {
            m_strProjName = m_at_et_proName.getText().toString().replace(" ", "");
            if (m_strProjName.equals("") || 0 >= m_strProjName.length()) {
                nProjNameFlag = 1;
            } else {
                try {
                    // The project name must stay under 48 GBK bytes. For example, 23 Chinese
                    // characters are 46 bytes and pass, while 24 are 48 bytes and set flag 2.
                    int nStrLength = m_strProjName.getBytes("GBK").length;
                    if (nStrLength < 48) {
                        nProjNameFlag = 0;

                        // The names become folder and file names under the save path, as the
                        // bt_yes handler shows, so characters that are not allowed in file names
                        // set flag 3.
                        if (m_strProjName.contains("\\") || m_strProjName.contains("/")
                                || m_strProjName.contains(":")
                                || m_strProjName.contains("*")
                                || m_strProjName.contains("?")
                                || m_strProjName.contains("\"")
                                || m_strProjName.contains("<")
                                || m_strProjName.contains(">")
                                || m_strProjName.contains("|")) {
                            nProjNameFlag = 3;
                        }
                    } else {
                        nProjNameFlag = 2;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            nProjNameFlag = 1;
        }
        if (this.m_et_goujian_name.getText().toString() != null) {
            m_strPileNo = m_et_goujian_name.getText().toString().replace(" ", "");

            if (m_strPileNo.equals("") || 0 >= m_strPileNo.length()) {
                nPileNoFlag = 1;
            } else {
                try {
                    int nStrLength = m_strPileNo.getBytes("GBK").length;
                    // The pile name limit is tighter: under 23 GBK bytes. For example, 11 Chinese
                    // characters are 22 bytes and pass, while 12 are 24 bytes and set flag 2.
                    if (nStrLength < 23) {
                        nPileNoFlag = 0;

                        if (m_strPileNo.contains("\\") || m_strPileNo.contains("/")
                                || m_strPileNo.contains(":")
                                || m_strPileNo.contains("*")
                                || m_strPileNo.contains("?")
                                || m_strPileNo.contains("\"")
                                || m_strPileNo.contains("<")
                                || m_strPileNo.contains(">")
                                || m_strPileNo.contains("|")) {
                            nPileNoFlag = 3;
                        }
                    } else {
                        nPileNoFlag = 2;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            nPileNoFlag = 1;
        }
        if (this.m_et_interval_test.getText().toString() != null) {
            String strMeasureStep = m_et_interval_test.getText().toString()
                    .replace(" ", "");

            if (strMeasureStep.equals("") || 0 >= strMeasureStep.length()) {
                nStepValueFlag = 1;
            } else {
                // Short.valueOf accepts values up to 32767. The keyboard for this field is opened
                // with the range 1 to 30000, and OnKeyOk writes back only the integer it parses.
                this.m_sMeasureStep = Short.valueOf(strMeasureStep);
                nStepValueFlag = 0;
            }

        } else {
            nStepValueFlag = 1;
        }

        if (this.m_et_zengliang_test.getText().toString() != null) {
            String strMesrIncre = m_et_zengliang_test.getText().toString()
                    .replace(" ", "");
            if (0 >= strMesrIncre.length() || strMesrIncre.equals("")) {
                nIncreValueFlag = 1;
            } else {
                // An empty increment sets the flag and leaves the previous m_sMesrIncre in place.
                this.m_sMesrIncre = Short.valueOf(strMesrIncre);
                nIncreValueFlag = 0;
            }
        } else {
            nIncreValueFlag = 1;
        }

        // A provisional value from the spinner; it is replaced below by the point count text field
        // whenever that field is not empty.
        this.m_bMesrNum = (byte) (m_sp_msr_point.getSelectedItemPosition() + 3);
        this.m_nTestType = (byte) m_sp_test_method.getSelectedItemPosition();


        // Narrowing the position to byte and widening it to short leaves positions 0 to 127
        // unchanged.
        this.m_nCeMian = (short) (byte) m_sp_test_surface.getSelectedItemPosition();
        this.m_nAngle = (short) (byte) m_sp_test_angle.getSelectedItemPosition();
        this.mShejiQiangdu = ps_set_qiangdu.getSelectedItemPosition();



        if (!TextUtils.isEmpty(et_cequNum.getText().toString().trim())) {
            // An empty range count becomes 0, which the bt_yes handler then rejects because it
            // requires 1 to 50.
            this.mCequNum = Integer.parseInt(et_cequNum.getText().toString().trim());
        } else {
            this.mCequNum = 0;
        }

        // 测点数以输入框为准
        if (!TextUtils.isEmpty(et_msr_point.getText().toString().trim())) {
            // The keyboard for this field uses the range 1 to 120, which fits in a byte. For
            // example, 120 stays 120 after the cast.
            this.m_bMesrNum = (byte) Integer.parseInt(et_msr_point.getText().toString().trim());
        } else {
            this.m_bMesrNum = 0;
        }


        // Compares the read values with the stored header. The design strength and the range count
        // are not part of this comparison.
        if(!m_strProjName.equals(ProjInfoStr.getInstance().getValProjName())||
                (!m_strPileNo.equals(TsHeadSt.getInstance().getValPileNo()))||
                ((m_sMeasureStep!=TsHeadSt.getInstance().getnMeasureStep()))||
                ((m_sMesrIncre!=TsHeadSt.getInstance().getsMesrIncre()))||
                ((m_bMesrNum!=TsHeadSt.getInstance().getbMesrNum()))||
                ((m_nTestType!=TsHeadSt.getInstance().getnTestType()))||(m_nAngle!=TsHeadSt.getInstance().getnAngle())||
                (m_nCeMian!=TsHeadSt.getInstance().getnCeMian()))
        {
            nParamChange = 1;
        }

        // Tracked separately from nParamChange so that the angle and surface changes can be told
        // apart from other edits.
        if(m_nAngle!=TsHeadSt.getInstance().getnAngle())
        {
            this.m_bAngleParamChange = true;//参数不同时为修改
        }

        if(m_nCeMian!=TsHeadSt.getInstance().getnCeMian())
        {
            this.m_bCeMianParamChange = true;//参数不同时为修改
        }

    }

    // Called from the text watchers and from several spinner selections to keep the flags current.
    private void CheckPara() {
        this.GetViewData();
    }

    // 文本框变化监听器
    private void AddTextChaged(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                CheckPara();
            }
        });
    }

    // Opens the custom keyboard unless a click was accepted within the last second or a keyboard
    // is already showing. nEtType is a field code; the same codes appear as the cases of OnKeyOk,
    // which routes the confirmed value back to its field. strType supplies preset choices and may
    // be null. Only the rebound average passes true for bPoint, matching its float parsing in
    // OnKeyOk.
    private void ShowKeyBoard(String strKeyTitle, String strValue, String[] strType, int nEtType, String[] strRangValue,
                              boolean bMinus, boolean bPoint) {
        // 进行双击屏蔽（快速双击跳过本次点击）
        if (isFastDoubleClick()) return;
        // 进行本次显示
        if ((mKeyboardUtil == null) || !mKeyboardUtil.isShowing()) {
            mKeyboardUtil = new KeyboardUtil(this, nEtType, strValue, null, strRangValue, bMinus, bPoint);
            mKeyboardUtil.show();
            mKeyboardUtil.SetKeyTitle(strKeyTitle);
            mKeyboardUtil.OnKeyOkListener(this);
        }
    }

    // Kept in a field so UiDialog can skip opening a second message while one is already on
    // screen.
    private UIDialog m_UIAlertDialog = null;

    // Shows a tip that touching outside cannot close. Both buttons only dismiss it; nothing else
    // happens.
    protected void UiDialog(String strPro) {
        if ((m_UIAlertDialog == null) || !m_UIAlertDialog.isShowing()) {
            m_UIAlertDialog = new UIDialog(this, getString(R.string.str_tips), strPro, false);
            m_UIAlertDialog.setCanceledOnTouchOutside(false);
            m_UIAlertDialog.show();
            m_UIAlertDialog.SetButtonYes(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    m_UIAlertDialog.dismiss();
                }
            });
            m_UIAlertDialog.SetButtonCancel(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    m_UIAlertDialog.dismiss();
                }
            });
        }
    }


    // 关闭输入法
    private void closeInputMethod(final EditText v) {
// 获得输入法服务对象
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
// true如果输入法窗口显示则关闭它，false默认丢弃的标志
        boolean isOpen = imm.isActive();
        if (isOpen) {
// 隐藏软键盘
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    // On each touch down, hides the soft keyboard when the touch falls outside the focused edit
    // field. super is always called, so the touch still reaches its target.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实心球之类的）
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());// 收起键盘
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Uses window coordinates for both the field and the touch. The comparisons are strict, so
        // a touch exactly on the field's edge counts as outside and hides the keyboard.
        if (v != null && (v instanceof EditText)) {// 判断得到的焦点控件是否包含EditText
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], // 得到输入框在屏幕中上下左右的位置
                    top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, meaning no focused view, leaves the keyboard as it is.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        closeInputMethod(m_at_et_proName);
        closeInputMethod(m_et_goujian_name);

        switch (v.getId()) {
            case R.id.setting_network_setting_button: {
                if ((mNetSetDialog == null) || !mNetSetDialog.isShowing()) {
                    mNetSetDialog = new Dlg_NetSetting(SettingActivity.this);
                    mNetSetDialog.show();
                }
                break;
            }

            // Checks run in a fixed order: an empty range count, then an empty point count, then
            // the name, step and increment flags, then the range count limits. Only the first
            // failure is shown.
            case R.id.bt_yes: {
                if (TextUtils.isEmpty(et_cequNum.getText().toString().trim())) {
                    final UIDialog alert = new UIDialog(SettingActivity.this, getString(R.string.str_warn), getString(R.string.set_dialog_str12), false);
                    alert.show();
                    alert.SetButtonYes(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                } else if (TextUtils.isEmpty(et_msr_point.getText().toString().trim())) {
                    final UIDialog alert = new UIDialog(SettingActivity.this, getString(R.string.str_warn), getString(R.string.set_dialog_str25), false);
                    alert.show();
                    alert.SetButtonYes(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });


                } else {
                    this.GetViewData();
                    // Saving also requires bT0FlagButton on the application object to be false. A
                    // non-zero flag sum falls through to the message chain below.
                    if ((this.nT0ModifyFlag + this.nProjNameFlag + this.nPileNoFlag + this.nStepValueFlag + this.nIncreValueFlag) == 0
                            && !Base_App.getInstance().bT0FlagButton) {

                        // The second part applies only to existing data: measured entries divided
                        // by the stored point count must not exceed the range count. For example,
                        // 30 entries with 3 points give 10.0, so 10 passes and 9 fails. Float
                        // division makes 31 entries give 10.33, so 10 fails there.
                        if (mCequNum > 0 && mCequNum <= 50 && (m_bNewCreate || !((float) TsDataSt.getInstance().GetDataStList().size() / TsHeadSt.getInstance().getbMesrNum() > mCequNum))) {
                            // A new record whose project and pile already exist asks before
                            // overwriting. Confirming deletes the existing pile entry and then
                            // saves.
                            if (m_bNewCreate && File_Path.checkFileExist(m_strProjName, m_strPileNo)) {
                                final UIDialog alert = new UIDialog(SettingActivity.this, getString(R.string.str_warn), getString(R.string.set_dialog_str14), true);
                                alert.show();
                                alert.SetButtonYes(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String strGjDir = File_Path.getFileSavePath(getApplicationContext()) + File.separator + m_strProjName +
                                                File.separator + m_strPileNo + File_Path.FILE_SAVE_TYPE;

                                        if (!TextUtils.isEmpty(m_et_HTAvg.getText().toString().trim())) {
                                            TsHeadSt.getInstance().setfAllHTAvg(Float.valueOf(m_et_HTAvg.getText().toString().trim()));
                                        } else {
                                            TsHeadSt.getInstance().setfAllHTAvg(0);
                                        }
                                        FileUtil.getInstance().deleteSDAllFilesOfDir(getApplicationContext(), new File(strGjDir));

                                        // This uses the project name still held by ProjInfoStr,
                                        // which SaveData has not yet replaced. That folder is
                                        // removed only when it can be listed and is empty.
                                        String strProDir = File_Path.getFileSavePath(getApplicationContext()) + File.separator + ProjInfoStr.getInstance().getValProjName();
                                        File filePro = new File(strProDir);
                                        if (filePro.listFiles() != null && filePro.listFiles().length <= 0) {
                                            FileUtil.getInstance().deleteSDAllFilesOfDir(getApplicationContext(), filePro);
                                        }
                                        ButOk();
                                        alert.dismiss();
                                    }
                                });
                                alert.SetButtonCancel(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                    }
                                });
                            } else {
                                ButOk();
                            }
                        } else {
                            final UIDialog alert = new UIDialog(SettingActivity.this, getString(R.string.str_warn), getString(R.string.set_dialog_str13), false);
                            alert.show();
                            alert.SetButtonYes(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.dismiss();
                                }
                            });
                        }
                    } else {
                        // Messages are chosen by priority: project name problems first, then pile
                        // name, then the T0 flag, step and increment. Flag 3 messages also list
                        // the forbidden characters.
                        if ((this.nProjNameFlag) == 1) {
                            this.UiDialog(getString(R.string.set_dialog_str15));
                        } else if ((this.nProjNameFlag) == 2) {
                            this.UiDialog(getString(R.string.set_dialog_str16));
                        } else if ((this.nProjNameFlag) == 3) {
                            this.UiDialog(getString(R.string.set_dialog_str17) + "\n \\ / : * ? \" < > |");
                        } else if ((this.nPileNoFlag) == 1) {
                            this.UiDialog(getString(R.string.set_dialog_str18));
                        } else if ((this.nPileNoFlag) == 2) {
                            this.UiDialog(getString(R.string.set_dialog_str19));
                        } else if ((this.nPileNoFlag) == 3) {
                            this.UiDialog(getString(R.string.set_dialog_str20) + "\n \\ / : * ? \" < > |");
                        } else if ((this.nT0ModifyFlag) == 1) {
                            this.UiDialog(getString(R.string.set_dialog_str21));
                        } else if ((this.nT0ModifyFlag) == 2) {
                            this.UiDialog(getString(R.string.set_dialog_str22));
                        } else if ((this.nStepValueFlag) == 1) {
                            this.UiDialog(getString(R.string.set_dialog_str23));
                        } else if ((this.nIncreValueFlag) == 1) {
                            this.UiDialog(getString(R.string.set_dialog_str24));
                        }
                    }
                }
                break;
            }

            case R.id.bt_belling_reset: {
                boolean bCaiJiThreadExit = Base_App.getInstance().g_bCaiJiThreadExit;
                break;
            }

            case R.id.bt_default_value: { // 恢复默认值
                this.SetDefaultData();
                break;
            }

            // Asks GetDigitalPile for a pile name again and again until no existing entry has it.
            // Writing the result fires the text watcher, which re-validates. Clearing the file
            // path and calling updateView put the screen into new-record mode.
            case R.id.bt_new_Create: { // 新建
                if (isFastDoubleClick()) return;
                String proName = m_at_et_proName.getText().toString();
                String pileNo = m_et_goujian_name.getText().toString();
                do {
                    pileNo = Base_App.getInstance().GetDigitalPile(pileNo);
                } while (File_Path.checkFileExist(proName, pileNo));
                m_et_goujian_name.setText(pileNo);
                m_bNewCreate = true;
                AppDatPara.SetFileDir(null);//置空文件路径
                updateView();
                break;
            }

            // The advanced dialog is editable when no data is loaded, or for loaded data only
            // after the user chose new-create. Its close callback records whether settings were
            // confirmed and rebuilds the distance rows. The dismiss listener re-applies the point
            // count rule, because the dialog may change the rule.
            case R.id.bt_seniorset_gaoji: {// 点击高级设置的时候弹出高级设置的对话框
                if (isFastDoubleClick()) return;
                boolean isEdit;
                if (mHasData) isEdit = m_bNewCreate;
                else isEdit = true;
                Dlg_GaoJiSetting dlgGaoJi = new Dlg_GaoJiSetting(this,
                        isEdit, mHasData, m_sp_test_surface.getSelectedItemPosition(), new Dlg_GaoJiSetting.OnCloseListener() {
                    @Override
                    public void onClick(boolean gaojiSetYes) {
                        m_bGaoJiSetYes = gaojiSetYes;
                        InitL1L2L3L4();

                    }
                });
                dlgGaoJi.setTestType(m_sp_test_method.getSelectedItemPosition());
                dlgGaoJi.show();
                dlgGaoJi.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        setMsrPointValueByRule();
                    }
                });
                break;
            }

            // Leaving without confirming saves nothing from this screen. It broadcasts the update
            // only when the advanced dialog reported confirmed settings, so the receiver can pick
            // those up.
            case R.id.bt_back: { // 点击右上角的返回按钮，返回主界面
                if(this.m_bGaoJiSetYes) {
                    final Intent intent = new Intent("ceqiang.socket.wave.data");
                    Base_App.getInstance().bDataChange = true;
                    intent.putExtra("m_bGaoJiSetYes",this.m_bGaoJiSetYes);
                    intent.putExtra("BroadcastUpdate", "SettingDataUpdate");
                    sendBroadcast(intent);
                }
                finish();
                break;

            }

            // L1 and L2 accept integers from 1 to 5000. Their codes, 28 and 29, make OnKeyOk
            // recompute the interval from both lengths.
            case R.id.et_l1: {
                if (this.m_et_L1 != null) this.m_et_L1.requestFocus();
                m_strRangValue[0] = "1";
                m_strRangValue[1] = "5000";
                this.ShowKeyBoard(getString(R.string.set_l1_mm), m_et_L1.getText().toString(),null, 28, m_strRangValue, false, false);
                break;
            }

            case R.id.et_l2: {
                if (this.m_et_L2 != null) this.m_et_L2.requestFocus();
                m_strRangValue[0] = "1";
                m_strRangValue[1] = "5000";
                this.ShowKeyBoard(getString(R.string.set_l2_mm), m_et_L2.getText().toString(),null, 29, m_strRangValue, false, false);
                break;
            }

            // The rebound average is the only field opened with decimals allowed, limited to 10 to
            // 99.
            case R.id.et_huitan_avg: {
                if (this.m_et_HTAvg != null) this.m_et_HTAvg.requestFocus();
                m_strRangValue[0] = "10";
                m_strRangValue[1] = "99";
                this.ShowKeyBoard(getString(R.string.ht_huitan_avg1), m_et_HTAvg.getText().toString(),null, 26, m_strRangValue, false, true);
                break;
            }

            case R.id.et_interval_test: {               //检测步长
                if (this.m_et_interval_test != null) this.m_et_interval_test.requestFocus();
                // Preset step values offered by the keyboard, with a free entry range of 1 to
                // 30000.
                final String[] strCjType = new String[]{"500", "1000", "1500", "2000", "2500", "3000", "3500", "4000", "其他"};
                m_strRangValue[0] = "1";
                m_strRangValue[1] = "30000";
                this.ShowKeyBoard(getString(R.string.set_jianju), m_et_interval_test.getText().toString(), strCjType, 1, m_strRangValue, false, false);
                break;
            }
            case R.id.et_zengliang_test: { //测距增量
                if (this.m_et_zengliang_test != null) this.m_et_zengliang_test.requestFocus();
                // The increment allows 0, unlike the other numeric fields, with presets from 50 to
                // 400.
                final String[] strZlType = new String[]{"50", "100", "150", "200", "250", "300", "350", "400", "其他"};
                m_strRangValue[0] = "0";
                m_strRangValue[1] = "5000";
                this.ShowKeyBoard(getString(R.string.set_ceju), m_et_zengliang_test.getText().toString(), strZlType, 2, m_strRangValue, false, false);
                break;
            }
            case R.id.et_cequNum: {//测距个数（回弹大返回的测距个数）
                if (this.et_cequNum != null) this.et_cequNum.requestFocus();
                m_strRangValue[0] = "1";
                m_strRangValue[1] = "50";
                this.ShowKeyBoard(getString(R.string.ht_cequ1), et_cequNum.getText().toString(), null, 31, m_strRangValue, false, false);
                break;
            }
            case R.id.et_msr_point:
                {//测点数
                if(this.et_msr_point!=null)  this.et_msr_point.requestFocus();
                m_strRangValue[0] = "1";
                m_strRangValue[1] = "120";
                this.ShowKeyBoard(getString(R.string.测点数), et_msr_point.getText().toString(), null, 34, m_strRangValue,  false, false);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Data is saved before finish and before the broadcast, so whatever the broadcast reaches
    // already sees the new values in the singletons. The extras tell the receiver whether a new
    // record was created and whether advanced settings were confirmed.
    private void ButOk() {
        final Intent intent = new Intent("ceqiang.socket.wave.data");
        SaveData();                                         // 保存设置的数据
        Base_App.getInstance().bDataChange = true;
        intent.putExtra("isNewCreate", m_bNewCreate);
        intent.putExtra("m_bGaoJiSetYes", m_bGaoJiSetYes);
        intent.putExtra("BroadcastUpdate", "SettingDataUpdate");
        SettingActivity.this.finish();
        sendBroadcast(intent);
    }

    private void saveDataToFile() {
        String filrDir = AppDatPara.GetFileDir();
        if (filrDir == null || TextUtils.isEmpty(filrDir)) return;
        File file = new File(filrDir);
        if (!file.exists()) return;
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rws");
            //  存储回弹大返回的测距个数
            TsHeadSt.getInstance().setmCequNum(mCequNum);
            // 存储测点数目
            TsHeadSt.getInstance().setbMesrNum(m_bMesrNum);
            // 设置强度
            TsHeadSt.getInstance().setmShejiQiangdu(mShejiQiangdu);
            // 存储回弹平均值
            if (!TextUtils.isEmpty(m_et_HTAvg.getText().toString().trim())) {
                TsHeadSt.getInstance().setfAllHTAvg(Float.valueOf(m_et_HTAvg.getText().toString().trim()));//设置回弹平均值
            } else {
                TsHeadSt.getInstance().setfAllHTAvg(0);
            }
            TsHeadSt.getInstance().setnAngle(m_nAngle);
            TsHeadSt.getInstance().setsMesrIncre(m_sMesrIncre);
            TsHeadSt.getInstance().setnCeMian(m_nCeMian);
            TsHeadSt.getInstance().setnMeasureStep(m_sMeasureStep);
            TsHeadSt.getInstance().setnTestType(m_nTestType);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    //进行输入内容的提示
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        switch (parent.getId()) {
            case R.id.sp_bo_lenth: { //对测距离
                this.CheckPara();
                break;
            }

            case R.id.sp_caiyang_cycle: { //采样周期
                this.CheckPara();
                break;
            }

            case R.id.sp_msr_point: { //测点数
                this.CheckPara();
                break;
            }

            case R.id.sp_test_method: { // 测试方法
                this.m_nTestType = (byte) position;
                InitL1L2L3L4();
                break;
            }

            case R.id.sp_vol_send: { //发射电压
                this.CheckPara();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    // Null and empty text are rejected before the pattern is used. For example, "12.5" and "-.5"
    // pass, while "." and "1.2.3" fail.
    private boolean isDouble(String str) {
        if (null == str || "".equals(str)) {
            return false;
        }
        // The pattern accepts an optional sign followed by digits with at most one dot, and at
        // least one digit.
        Pattern pattern = Pattern.compile("^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$");
        return pattern.matcher(str).matches();
    }

    //回传软键盘输入内容
    @Override
    public void OnKeyOk(int nByte) {
        switch (nByte) {
            case -3: {
                if (mKeyboardUtil != null) mKeyboardUtil.dismiss();
                break;
            }

            case 1: {
                if (mKeyboardUtil != null) {
                    if ((this.m_et_interval_test != null) && !TextUtils.isEmpty(mKeyboardUtil.getEdValue())) {
                        // Parsing to an integer and back drops leading zeros, so "0500" is written
                        // as "500". An empty value leaves the field unchanged.
                        this.m_et_interval_test.setText(String.valueOf(Integer.valueOf(mKeyboardUtil.getEdValue()))); //检测步长
                    }
                    mKeyboardUtil.dismiss();
                }
                break;
            }

            case 2: {
                if (mKeyboardUtil != null) {
                    if ((this.m_et_zengliang_test != null) && !TextUtils.isEmpty(mKeyboardUtil.getEdValue())) {
                        this.m_et_zengliang_test.setText(String.valueOf(Integer.valueOf(mKeyboardUtil.getEdValue()))); //测距增量
                    }
                    mKeyboardUtil.dismiss();
                }
                break;
            }

            case 26: {
                if (mKeyboardUtil != null) {
                    // A value is only accepted when it passes the isDouble pattern, which allows a
                    // sign, digits and at most one dot.
                    if ((this.m_et_HTAvg != null) && isDouble(mKeyboardUtil.getEdValue())) {
                        // Parsing to float normalizes the text, so "85" is written as "85.0". Text
                        // that fails isDouble is silently discarded.
                        this.m_et_HTAvg.setText(String.valueOf(Float.valueOf(mKeyboardUtil.getEdValue())));
                    }
                    mKeyboardUtil.dismiss();
                }
                break;
            }

            case 28: {
                if (mKeyboardUtil != null) {
                    if (!TextUtils.isEmpty(mKeyboardUtil.getEdValue())) {
                        // An empty entry stores 0. The interval then becomes the hypotenuse of L1
                        // and L2, truncated to an integer: L1 300 and L2 400 give 500.
                        Base_App.getInstance().nL1 = Integer.valueOf(mKeyboardUtil.getEdValue());
                        m_et_L1.setText(String.valueOf(Integer.valueOf(mKeyboardUtil.getEdValue())));
                    }else{
                        Base_App.getInstance().nL1 = 0;
                        m_et_L1.setText("0");
                    }

                    Base_App.getInstance().nL3 = (int) (Math.sqrt(Math.pow(Base_App.getInstance().nL1, 2) + Math.pow(Base_App.getInstance().nL2, 2)));
                    m_et_interval_test.setText(Base_App.getInstance().nL3 + "");

                    mKeyboardUtil.dismiss();
                }
                break;
            }

            case 29: {
                if (mKeyboardUtil != null) {
                    if (!TextUtils.isEmpty(mKeyboardUtil.getEdValue())) {
                        Base_App.getInstance().nL2 = Integer.valueOf(mKeyboardUtil.getEdValue());
                        m_et_L2.setText(String.valueOf(Integer.valueOf(mKeyboardUtil.getEdValue())));
                    }else {
                        Base_App.getInstance().nL2 = 0;
                        m_et_L2.setText("0");
                    }
                    // Same derivation as for L1, using the new L2 and the stored L1, so the
                    // interval always reflects both current lengths.
                    Base_App.getInstance().nL3 = (int) (Math.sqrt(Math.pow(Base_App.getInstance().nL1, 2) + Math.pow(Base_App.getInstance().nL2, 2)));
                    m_et_interval_test.setText(Base_App.getInstance().nL3 + "");

                    mKeyboardUtil.dismiss();
                }
                break;
            }

            case 31: {//测距个数
                if (mKeyboardUtil != null) {
                    if ((this.et_cequNum != null) && !TextUtils.isEmpty(mKeyboardUtil.getEdValue())) {
                        // Only written when the keyboard returns text. An empty confirm keeps the
                        // old count, so the empty-field warning in the bt_yes handler can only
                        // appear if the field was empty from the start.
                        this.et_cequNum.setText(String.valueOf(Integer.valueOf(mKeyboardUtil.getEdValue())));
                    }
                    mKeyboardUtil.dismiss();
                }
                break;
            }

            case 34: {//测点数
                if (mKeyboardUtil != null) {
                    if ((this.et_msr_point != null) && !TextUtils.isEmpty(mKeyboardUtil.getEdValue())) {
                        // Writes the point count text, which GetViewData prefers over the spinner
                        // when reading the count.
                        this.et_msr_point.setText(String.valueOf(Integer.valueOf(mKeyboardUtil.getEdValue())));
                    }
                    mKeyboardUtil.dismiss();
                }
                break;
            }

            default:
                break;
        }
    }

    //设置双击时间间隔
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - sLastClickTime;
        if (timeD < 1000) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    @SuppressLint("HandlerLeak")
    public class SettingHandker extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Float fValue = null;
                fValue = Float.valueOf((String) msg.obj);
                if ((fValue.floatValue() < -99.0001) || (fValue.floatValue() > 99.0001) || ((fValue.floatValue() <= 0.0001) && (fValue.floatValue() >= -0.0001))) {
                    return;
                }
            }
            super.handleMessage(msg);
        }
    }
}
