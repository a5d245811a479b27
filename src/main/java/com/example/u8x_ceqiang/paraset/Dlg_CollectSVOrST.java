/*
 * Runs a full-screen dialog that samples a remote device at up to eight distance points, shows the
 * sonic time, amplitude and sonic velocity read at each point, and returns the averaged set
 * through a listener. The constructor records the shared wave buffer, period, delay, gain and wave
 * length index. onCreate then overrides gain, delay and possibly the length index; StopCj restores
 * period, delay and the wave buffer, and cancel restores gain and length index. Collection is
 * driven through mCJHandler, whose messages redraw the incoming wave, start the Thrd_FindHead
 * search, resend a command to the proxy, or stop collecting. Saved readings live in daiBiaoZhi,
 * and for distance type 1 a least-squares line of distance against time is also drawn with its
 * coefficients and correlation.
 */
package com.example.u8x_ceqiang.paraset;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_DaiBiaoZhi;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.collect.ClasGraphView;
import com.example.u8x_ceqiang.collect.Thrd_FindHead;
import com.example.u8x_ceqiang.collect.nSASiteChangeListener;
import com.example.u8x_ceqiang.data.ClasPointsInfo;
import com.example.u8x_ceqiang.data.ClasSocketDataInfo;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.CursorInfo;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.dlg.Dlg_Alert;
import com.example.u8x_ceqiang.keyboard.KeyboardUtil;
import com.example.u8x_ceqiang.keyboard.OnKeyOkListener;
import com.example.u8x_ceqiang.math.TsSiteUtil;
import com.example.u8x_ceqiang.utils.AutoDimens;
import com.example.u8x_ceqiang.utils.Utl_DaiBiaoZhi;
import com.example.u8x_ceqiang.widget.ZView_PingCeLineMap;

import hc.service.CommandInfo;
import hc.service.RemoteListener;
import hc.service.RemoteManager;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

/** 高级设置中的采集声速 */
@SuppressLint("HandlerLeak")
public class Dlg_CollectSVOrST extends Dialog implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
    private Context m_context = null;
    /**
     * Application object whose public flags (g_bCaiJiThread, m_bFindHead, bT0FlagButton) are
     * shared with the sampling and search code outside this dialog.
     */
    private Base_App AppDatPara = null;
    private ClasGraphView m_clasGraphView = null;
    private ClasPointsInfo m_ClasPointsInfo = null;
    /**
     * Curve list handed to the graph view; every update clears it first, so it holds either no
     * curve or exactly one.
     */
    private LinkedList<ClasPointsInfo> m_WsList = null;
    private TextView mSonicAmplitudeScaleTextView;
    private RadioButton mBtnBack;
    private RadioButton mBtnCaiji;
    private RadioButton mBtnCunDian;
    private RadioButton mBtnDelete;
    private RadioButton mBtnFile;
    private RadioButton mBtnOk;

    private TextView m_tv_fST = null;
    private TextView m_tv_bofu;
    private TextView m_tv_sv;
    private TextView mTextAvgSV;
    private TextView mTextAvgST;
    private TextView mTextAvgSA;
    /**
     * Formatters with one, two, three and five decimals, used for readouts and for the a, b and r
     * values.
     */
    private DecimalFormat dft = null;
    private DecimalFormat dfz = null;
    private DecimalFormat df3 = null;
    private DecimalFormat df5 = null;
    /**
     * Same object as DataStModel.getInstance(), assigned in onCreate; the save, edit and readout
     * code reads the current measurement from it.
     */
    private DataStModel m_SocketWsMap = null;
    /**
     * Rebuilt from the current sampling settings by InitCollectCommand each time StartCj runs.
     */
    private CommandInfo mCommandInfo = new CommandInfo();
    /**
     * Set to true only after a file is loaded and never reset, so from then on OK saves without
     * asking before it overwrites a stored set.
     */
    private boolean isReadFile = false;

    /**
     * Dispatches on Message.what: 15 searches, 3 updates the search overlay, 4 resends a command,
     * 0 draws the latest wave and 1 stops collection; other codes are ignored.
     */
    public Handler mCJHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case 15:
                    // A message that arrives after both flags are cleared does nothing, so no
                    // search starts once collection is stopped or the dialog is cancelled.
                    if (AppDatPara.m_bFindHead || AppDatPara.g_bCaiJiThread) {
                        HeadWaveSearch();
                    }
                    break;
                case 3:
                    // arg1 is either a progress percentage for the overlay or -1, which removes
                    // the overlay.
                    int value = m.arg1;
                    onFindHeadView(value);
                    break;
                case 4:// 发送指令
                    // StartCj posts this case 500 ms after its own proxy calls, so the same value
                    // is sent again; exceptions are printed and otherwise ignored.
                    if (RemoteManager.mProxy != null) {
                        try {
                            RemoteManager.mProxy.setGaoYaXuHao(TsHeadSt.getInstance().getnSendDianYa()+1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 0:
                    // Draws the newest frame from ClasSocketDataInfo and recomputes the readouts.
                    SetCaijCrapData();
                    break;
                case 1:
                    // Stops collection the same way the stop button does: it resets the button
                    // label and the selected point's display.
                    stopCjAction();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * At most one search thread runs at a time; HeadWaveSearch starts a new one only when this is
     * null or has finished.
     */
    private Thrd_FindHead mThrd_FindHead = null;
    /**
     * A null m_WindowView means no search overlay is shown; FindHeadDialog builds one and
     * onFindHeadView(-1) or its cancel button tears it down.
     */
    private View m_WindowView = null;
    private TextView m_tvFindHead = null;
    private WindowManager m_WindowManager = null;
    private KeyboardUtil mKeyboardUtil = null;

    private String title;// 给当前采集（测量）声速/声时标题

    /**
     * Type 1 fills eight distances from 200 to 550 and shows the regression chart; type 2 fills
     * eight points at 200 and hides the chart; any other value adds no points.
     */
    private int nCeJuType;
    /**
     * Point set being edited; loading a file replaces this reference entirely.
     */
    Bean_DaiBiaoZhi daiBiaoZhi;
    /**
     * Receives the final point set when OK is confirmed, just before it is written to storage.
     */
    Dlg_GaoJiSetting.OnSelectDaiBiaoZhiListener listener;
    public Dlg_CollectSVOrST(Context context, String title, int nCeJuType, Dlg_GaoJiSetting.OnSelectDaiBiaoZhiListener listener) {
        super(context);
        this.m_context = context;
        this.nCeJuType = nCeJuType;
        this.AppDatPara = (Base_App) this.m_context.getApplicationContext();
        dft = new DecimalFormat("0.0");
        dfz = new DecimalFormat("0.00");
        df3 = new DecimalFormat("0.000");
        df5 = new DecimalFormat("0.00000");
        this.title = title;

        // The shared buffer is copied into a new array, so later writes to the buffer while
        // sampling leave this snapshot unchanged.
        short[] temp = DataStModel.getInstance().getWS_DAT();
        if (temp != null) {
            m_BefWaveData = new short[temp.length];
            System.arraycopy(temp, 0, m_BefWaveData, 0, temp.length);
        }
        // Period and delay recorded here are written back by StopCj.
        m_bBefPeriod = Bean_SocketDataOp.getInstance().getPeriod();
        m_nAdDelay = Bean_SocketDataOp.getInstance().getAdDelay();
        // The gain and wave length index that onCreate changes are written back in cancel, when
        // the dialog closes.
        m_sBefAmp = Bean_SocketDataOp.getInstance().getAMP();
        m_bBefWaveLenthIndex = Bean_SocketDataOp.getInstance().getnWaveLenthIndex();

        // The set must exist before initData adds the default distances to it.
        daiBiaoZhi = new Bean_DaiBiaoZhi();
        this.listener = listener;
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so this call cannot move below
        // the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        setCanceledOnTouchOutside(false);// 点击dialog之外的区域dialog不消失
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_collect_svorst);
        // Bound before InitView, because the readout and save code reads the current measurement
        // through this field.
        m_SocketWsMap = DataStModel.getInstance();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // A dim amount of zero keeps the screen behind this full-screen dialog from being
        // darkened.
        setWindowLayoutParam();
        // Flag is cleared again in cancel.
        AppDatPara.bT0FlagButton = true;
        /** 初始化控件 */
        InitView();

        /** 初始化表征值 */
        InitDaiBiaoZhi();

        //设置初始波幅
        Bean_SocketDataOp.getInstance().setAMP((short) Base_App.nMinAmp);
        //设置延迟为 0
        Bean_SocketDataOp.getInstance().setAdDelay(0);
        //波形长度标志大于2时，修改波形长度索引为1
        if(TsHeadSt.getInstance().getnWSLgthFlag() > 2){
            Bean_SocketDataOp.getInstance().setnWaveLenthIndex((byte) 1);
        }

        initLisenter();
    }

    private void setWindowLayoutParam(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.dimAmount=0.0f;
        getWindow().setAttributes(layoutParams);
    }


    /**
     * Seeds the point set for the distance type and sets the shared gap to 200, which matches the
     * first point for both types 1 and 2.
     */
    private void initData() {
        if(m_WsList == null) {
            m_WsList = new LinkedList<>();
        }
        if(nCeJuType == 1){
            daiBiaoZhi.addPoint(200);
            daiBiaoZhi.addPoint(250);
            daiBiaoZhi.addPoint(300);
            daiBiaoZhi.addPoint(350);
            daiBiaoZhi.addPoint(400);
            daiBiaoZhi.addPoint(450);
            daiBiaoZhi.addPoint(500);
            daiBiaoZhi.addPoint(550);
        } else if (nCeJuType == 2){
            daiBiaoZhi.addPoint(200);
            daiBiaoZhi.addPoint(200);
            daiBiaoZhi.addPoint(200);
            daiBiaoZhi.addPoint(200);
            daiBiaoZhi.addPoint(200);
            daiBiaoZhi.addPoint(200);
            daiBiaoZhi.addPoint(200);
            daiBiaoZhi.addPoint(200);
        }
        DataStModel.getInstance().setnGap(200);
    }

    private RelativeLayout rl_svorst_chart;
    private TextView tv_svorst_a;
    private TextView tv_svorst_b;
    private TextView tv_svorst_r;
    private TextView zview_act_comm_title;
    private void InitView() {
        // The distance box only displays a value; it is disabled so it cannot be typed into.
        EditText editText = findViewById(R.id.tv_ceju);
        editText.setTextColor(Color.BLACK);
        editText.setEnabled(false);
        rl_svorst_chart = findViewById(R.id.rl_svorst_chart);
        // Chart visibility follows the same rule as showABRData, which draws only for type 1.
        if (nCeJuType == 1) {
            rl_svorst_chart.setVisibility(View.VISIBLE);
        } else {
            rl_svorst_chart.setVisibility(View.GONE);
        }
        tv_svorst_a = findViewById(R.id.tv_svorst_a);
        tv_svorst_b = findViewById(R.id.tv_svorst_b);
        tv_svorst_r = findViewById(R.id.tv_svorst_r);
        zview_act_comm_title = findViewById(R.id.zview_act_comm_title);
        zview_act_comm_title.setText(title);
        mSonicAmplitudeScaleTextView = (TextView) findViewById(R.id.tv_fsa_scale);
        mBtnBack = (RadioButton) findViewById(R.id.rb_back);
        mBtnCaiji = (RadioButton) findViewById(R.id.rb_caiji);
        mBtnCunDian = (RadioButton) findViewById(R.id.rb_cundian);
        mBtnDelete = (RadioButton) findViewById(R.id.rb_delete);
        mBtnFile = (RadioButton) findViewById(R.id.rb_file);
        mBtnOk = (RadioButton) findViewById(R.id.rb_ok);
        m_tv_fST = (TextView) findViewById(R.id.tv_fST);
        m_tv_bofu = (TextView) findViewById(R.id.tv_fBF);
        m_tv_sv = (TextView) findViewById(R.id.tv_fSV);

        if (m_clasGraphView == null) {
            m_clasGraphView = (ClasGraphView) findViewById(R.id.clasGraphView);
        }
        mTextAvgSV = (TextView) findViewById(R.id.mTextAvgSV);
        mTextAvgSA = (TextView) findViewById(R.id.mTextAvgSA);
        mTextAvgST = (TextView) findViewById(R.id.mTextAvgST);
        mList = (ListView) findViewById(R.id.list);


        adapter = new Adt_PointsList(m_context, daiBiaoZhi);
        mList.setAdapter(adapter);
        // Selecting a row shows that point's stored wave, refreshes the averages and makes its
        // distance the gap used for the next reading.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectPosition(position);
                refreshBoXingData(position);
            InitDaiBiaoZhi();//平均值刷新
            // Runs after refreshBoXingData, so the gap ends as the point's current distance
            // whatever the copied model held.
            DataStModel.getInstance().setnGap(daiBiaoZhi.getPoints().get(position).getCeju());
            }
        });

        lin_tiaozheng = (LinearLayout) findViewById(R.id.lin_tiaozheng);
        // The adjustment bar stays hidden until a wave is displayed or collection starts.
        lin_tiaozheng.setVisibility(View.INVISIBLE);
        tv_tiaozheng = (TextView) findViewById(R.id.tv_tiaozheng);
        zvpcm_svOrSt_lShow = (ZView_PingCeLineMap) findViewById(R.id.zvpcm_svOrSt_lShow);

        showABRData();
    }



    // 监听
    private void initLisenter() {
        mBtnBack.setOnClickListener(this);
        mBtnCaiji.setOnClickListener(this);
        mBtnCunDian.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mBtnFile.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        lin_tiaozheng.setOnClickListener(this);

        // Moving the graph cursor recomputes the amplitude at the new sonic time position and
        // refreshes the readouts.
        m_clasGraphView.nSASiteChangeListener(new nSASiteChangeListener() {
            @Override
            public void update() {
                TsSiteUtil.getInstance().CalcSASite(CursorInfo.getInstance().getnSTSite(), DataStModel.getInstance());
                showStData(DataStModel.getInstance());
            }

            @Override
            public void isShowPopWindow() {

            }
        });

        // A distance edited in the list changes the averages and the regression, so all three are
        // recomputed.
        adapter.setOnPointsListAction(new Adt_PointsList.OnPointsListAction() {
            @Override
            public void onChangeCeJu() {
                daiBiaoZhi.calculAcg();
                InitDaiBiaoZhi();
                showABRData();
            }
        });
    }

    // 刷新波形数据
    private void refreshBoXingData(int position) {
        // A point with a stored curve is restored in full; a point without one shows a blank curve
        // and zeroed readouts.
        ClasPointsInfo pointInfo = daiBiaoZhi.getPoints().get(position).getPointInfo();
        if(pointInfo != null){
            // Loads the point's saved measurement into the shared model, so the cursor position
            // and amplitude below come from the saved data.
            DataStModel.getInstance().getCopyModel(daiBiaoZhi.getPoints().get(position).getDataStModel());
            m_WsList.clear();
            m_WsList.add(pointInfo);
            CursorInfo.getInstance().setnSTSite(DataStModel.getInstance().nSTSite);
            TsSiteUtil.getInstance().CalcSASite(CursorInfo.getInstance().getnSTSite(), DataStModel.getInstance());
            m_clasGraphView.setPointsAndDrawType(m_WsList);
            showStData(DataStModel.getInstance());
            lin_tiaozheng.setVisibility(View.VISIBLE);
        } else {
            // An empty ClasPointsInfo is added instead of clearing, which gives the graph an empty
            // curve to draw.
            m_WsList.clear();
            m_WsList.add(new ClasPointsInfo());
            m_clasGraphView.setPointsAndDrawType(m_WsList);
            DataStModel.getInstance().setnGap(daiBiaoZhi.getPoints().get(position).getCeju());
            showStData(null);
            // The button still reading the start label means no collection is running, so an empty
            // point shows no adjustment bar then.
            if(mBtnCaiji.getText().equals(m_context.getString(R.string.cj_collection))){
                lin_tiaozheng.setVisibility(View.INVISIBLE);
            } else {
                lin_tiaozheng.setVisibility(View.VISIBLE);
            }
        }
    }

    /**  初始化表征值 */
    public void InitDaiBiaoZhi() {
        // The average velocity uses five decimals when isShenSuShowFive is set and two otherwise.
        if(Base_App.isShenSuShowFive){
            mTextAvgSV.setText(m_context.getString(R.string.平均声速) + df5.format(daiBiaoZhi.getAvgSV()));
        }else{
            mTextAvgSV.setText(m_context.getString(R.string.平均声速) + dfz.format(daiBiaoZhi.getAvgSV()));
        }

        mTextAvgST.setText(m_context.getString(R.string.平均声时) + dfz.format(daiBiaoZhi.getAvgST()));
        mTextAvgSA.setText(m_context.getString(R.string.平均波幅) + dfz.format(daiBiaoZhi.getAvgSA()));
        // OK stays disabled whenever the average velocity is exactly zero.
        if(daiBiaoZhi.getAvgSV() == 0){
            mBtnOk.setEnabled(false);
        } else {
            mBtnOk.setEnabled(true);
        }
    }

    /**
     * 波形捕捉
     **/
    private void HeadWaveSearch() {
        // A search already in progress is left alone; otherwise the overlay opens at 0% and the
        // thread is started with mCJHandler to post back to.
        if (mThrd_FindHead == null || !mThrd_FindHead.isAlive()) {
            FindHeadDialog(0);
            // The application's m_bReceiveData flag is cleared before the search thread starts.
            Base_App.getInstance().m_bReceiveData = false;
            mThrd_FindHead = new Thrd_FindHead(mCJHandler);
            mThrd_FindHead.start();
        }
    }

    /**
     * 更新波形捕捉的Dialog
     **/
    public void onFindHeadView(int nValue) {
        // -1 removes the overlay and nulls both references, so the next FindHeadDialog call builds
        // a fresh window.
        if (-1 == nValue) { // 移除dialog
            if (m_WindowManager != null && m_WindowView != null) {
                m_WindowManager.removeView(m_WindowView);
            }
            m_WindowManager = null;
            m_WindowView = null;
        } else {
            if (m_tvFindHead != null) {
                m_tvFindHead.setText(m_context.getString(R.string.cj_seach_wave) + nValue + "%  ");
            }
        }
    }

    /**
     * 波形捕捉的Dialog
     **/
    protected void FindHeadDialog(int nPro) {
        // The overlay is built only when none exists; later calls just update the percentage text.
        if (m_WindowView == null) {
            m_WindowManager = (WindowManager) m_context.getSystemService(Context.WINDOW_SERVICE);
            m_WindowView = View.inflate(m_context, R.layout.window_find_head, null);
            m_tvFindHead = (TextView) m_WindowView.findViewById(R.id.tv_message_value);
            // Cancel removes only the overlay window; it does not stop mThrd_FindHead.
            m_WindowView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (m_WindowManager != null && m_WindowView != null) {
                        m_WindowManager.removeView(m_WindowView);
                    }
                    m_WindowManager = null;
                    m_WindowView = null;
                }
            });
            WindowManager.LayoutParams param = new WindowManager.LayoutParams();
            param.format = PixelFormat.TRANSLUCENT;
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            param.format = 1;
            // Not focusable and not touch-modal, so touches outside the overlay still reach the
            // dialog beneath it.
            param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            if (m_WindowManager != null) {
                // The overlay is half the display width and half the display height, centred on
                // the screen.
                param.width = m_WindowManager.getDefaultDisplay().getWidth() / 2;
                param.height = m_WindowManager.getDefaultDisplay().getHeight() / 2;
            }
            param.gravity = Gravity.CENTER;
            m_WindowManager.addView(m_WindowView, param);
        }

        if (m_tvFindHead != null) {
            m_tvFindHead.setText(m_context.getString(R.string.cj_seach_wave) + nPro + "%  ");
        }
    }

    /**
     * 启动采集
     **/
    private void StartCj() {
        // The graph is cleared and its cursor enabled before any frame arrives, so the first frame
        // is drawn onto an empty view.
        if (m_WsList != null) {
            m_WsList.clear();
            m_clasGraphView.setPointsAndDrawType(m_WsList);
            m_clasGraphView.SetCursorFlag(true);
        }

        // The listener is given mCJHandler, through which the 0, 1, 3, 4 and 15 messages are
        // delivered.
        RemoteListener.getInstance().Init(m_context, mCJHandler);
        Base_App.getInstance().g_bCaiJiThread = true;
        // The search flag is cleared here; the start button sets it back to true right after this
        // returns.
        AppDatPara.m_bFindHead = false;
        // With no proxy the flags are still set, but no command is sent.
        if (RemoteManager.mProxy != null) {
            mCJHandler.sendEmptyMessageDelayed(4, 500);
            mCommandInfo = Bean_SocketDataOp.getInstance().InitCollectCommand(mCommandInfo);
            // The sample count is looked up by the wave length index, which onCreate may have
            // forced to 1.
            int wNum = ClasSysPara.WAVEFORM_NUM_ARRAY_INT[Bean_SocketDataOp.getInstance().getnWaveLenthIndex()];
            mCommandInfo.nTDSelect = Bean_SocketDataOp.getInstance().getnWorkPattern();
            mCommandInfo.nAllDataLength = wNum;
            try {
                RemoteManager.mProxy.setGaoYaXuHao(TsHeadSt.getInstance().getnSendDianYa()+1);
                RemoteManager.mProxy.setJiShenMaiChong(0);
                RemoteManager.mProxy.sampleCtrl(true, mCommandInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止采集
     **/
    private void StopCj() {
        // Clearing the flag makes SetCaijCrapData ignore any frames that are still queued.
        AppDatPara.g_bCaiJiThread = false;
        m_clasGraphView.SetCursorFlag(false);
        Bean_SocketDataOp.getInstance().setPeriod(m_bBefPeriod);
        Bean_SocketDataOp.getInstance().setAdDelay(m_nAdDelay);
        DataStModel.getInstance().setiAdDelay(m_nAdDelay);
        if (m_BefWaveData != null) {
            // Finds the length-table entry equal to the snapshot's sample count and stores its
            // index as the length flag: if entry 2 matches, the flag becomes 2. If no entry
            // matches, the flag is left unchanged.
            for (int ii = 0; ii < ClasSysPara.WAVEFORM_NUM_ARRAY_INT.length; ++ii) {
                if (ClasSysPara.WAVEFORM_NUM_ARRAY_INT[ii] == m_BefWaveData.length) {
                    TsHeadSt.getInstance().setnWSLgthFlag((short) ii);
                    break;
                }
            }
            // The snapshot array goes back into both shared stores, so what the caller had before
            // the dialog opened is shown again.
            DataStModel.getInstance().setWS_DAT(m_BefWaveData);
            ClasSocketDataInfo.getInstance().SetWSdat(m_BefWaveData);
        }
    }

    /**
     * Converts the newest frame into a drawable curve and recomputes sonic time, velocity and
     * amplitude into the shared model.
     */
    private void SetCaijCrapData() {
        if (!AppDatPara.g_bCaiJiThread) {
            return;
        }
        short[] Wsdat = ClasSocketDataInfo.getInstance().GetWSdat();
        if (Wsdat != null) {
            m_ClasPointsInfo = new ClasPointsInfo();
            // The last six samples are left out; a frame of six or fewer samples gives an empty
            // curve.
            for (int ii = 0; ii < Wsdat.length - 6; ++ii) {
                // Each value is measured down from the baseline: a baseline of 100 and a sample of
                // 40 plot at 60.
                m_ClasPointsInfo.addPoint(ii, DataStModel.getInstance().nBaseLine - Wsdat[ii]);
            }
            m_WsList.clear();
            m_WsList.add(m_ClasPointsInfo);
            m_clasGraphView.setPointsAndDrawType(m_WsList);

            // Fills m_SocketWsMap from the raw frame, and showStData then displays its values.
            TsDataSt.getInstance().InitWsMapHuiGui(AppDatPara, 0, m_SocketWsMap, Wsdat);
            showStData(m_SocketWsMap);
        }
    }

    private void showStData(DataStModel d) {
        // A null model resets every readout to its placeholder text.
        if (d == null) {
            m_tv_fST.setText("0.0");
            m_tv_bofu.setText("0.00");
            m_tv_sv.setText("-- ");
            mSonicAmplitudeScaleTextView.setText("0");
        } else {
            m_tv_fST.setText("" + dft.format(d.getfST()));
            m_tv_bofu.setText("" + dfz.format(d.getfSA()));
            if (Base_App.isShenSuShowFive) {
                m_tv_sv.setText("" + df5.format(d.getfSV()));
            } else {
                m_tv_sv.setText("" + dfz.format(d.getfSV()));
            }
            // The gain is shown as a percent of the range between nMinAmp and nMaxAmp, truncated:
            // with a range of 0 to 200 and a gain of 50, it shows 25.
            mSonicAmplitudeScaleTextView.setText(String.valueOf((int) (((float) (d.getnAmp() - Base_App.nMinAmp) / (Base_App.nMaxAmp - Base_App.nMinAmp)) * 100)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press stops collection and is consumed, so the back key alone never
        // closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            StopCj();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_back: // 返回
                // Collection is stopped before cancel restores the gain and length index.
                StopCj();
                cancel();
                break;
            case R.id.rb_caiji: // 采集（停止采集）
                // The button label is the collection state: the start label means idle, so a press
                // starts sampling; any other label means a press stops it.
                if (mBtnCaiji.getText().equals(m_context.getString(R.string.cj_collection))){
                    mBtnCaiji.setText(m_context.getString(R.string.cj_stop_collection));
                    StartCj();
                    adapter.setCollectStart(true);
                    // While sampling, saving a point is allowed, but loading a file and going back
                    // are blocked.
                    mBtnCunDian.setEnabled(true);
                    mBtnFile.setEnabled(false);
                    mBtnBack.setEnabled(false);
                    Base_App.getInstance().m_bFindHead = true;
                    mBtnCaiji.setBackgroundResource(R.drawable.yellow_button_bg);
                    lin_tiaozheng.setVisibility(View.VISIBLE);
                } else{
                    stopCjAction();
                }
                break;
            case R.id.rb_cundian: // 存点
                // Right after StartCj clears the curve list, and before the first frame arrives,
                // there is nothing to save.
                if (m_WsList.size() == 0) {
                    return;
                }
                int i = adapter.getSelectPosition();
                daiBiaoZhi.getPoints().get(i).setShengshi(m_SocketWsMap.getfST());
                daiBiaoZhi.getPoints().get(i).setShengsv(m_SocketWsMap.getfSV());
                daiBiaoZhi.getPoints().get(i).setBofu(m_SocketWsMap.getfSA());
                // The curve and the shared model are both copied into new objects, so later frames
                // do not change the saved point.
                ClasPointsInfo pointsInfo = new ClasPointsInfo();
                pointsInfo.copyPointsInfo(pointsInfo, m_WsList.get(0));

                daiBiaoZhi.getPoints().get(i).setPointInfo(pointsInfo);
                daiBiaoZhi.getPoints().get(i).setDataStModel(DataStModel.getInstance().getCopyModelNew(new DataStModel()));

                daiBiaoZhi.calculAcg();
                InitDaiBiaoZhi();
                showABRData();

                // Index 7 is the last of the eight points, so saving it ends collection; otherwise
                // the selection moves on one row, for example from 3 to 4, and the gap follows
                // that row's distance.
                if(i >= 7){
                   stopCjAction();
                } else {
                    adapter.setSelectPosition(++i);
                    DataStModel.getInstance().setnGap(daiBiaoZhi.getPoints().get(i).getCeju());
                }
                break;
            case R.id.rb_delete: // 删除
                // -1 marks the point empty; every average and regression loop counts only sonic
                // times above zero, so the point drops out of them.
                daiBiaoZhi.getPoints().get(adapter.getSelectPosition()).setShengshi(-1);
                daiBiaoZhi.getPoints().get(adapter.getSelectPosition()).setShengsv(-1);
                daiBiaoZhi.getPoints().get(adapter.getSelectPosition()).setBofu(-1);
                daiBiaoZhi.getPoints().get(adapter.getSelectPosition()).setPointInfo(null);
                daiBiaoZhi.getPoints().get(adapter.getSelectPosition()).setDataStModel(null);

                daiBiaoZhi.calculAcg();

                InitDaiBiaoZhi();
                adapter.notifyDataSetChanged();
                showABRData();

                break;
            case R.id.rb_file:// 调用
                // The chosen set replaces daiBiaoZhi, and the list, chart, wave and averages are
                // all rebuilt from it.
                Dlg_DaiBiaoZhiFile dlg_daiBiaoZhiFile = new Dlg_DaiBiaoZhiFile(m_context, nCeJuType, new OnFileSelectListener() {
                    @Override
                    public void onFileSelect(Bean_DaiBiaoZhi data) {
                        daiBiaoZhi = data;
                        if (adapter == null) {
                            adapter = new Adt_PointsList(m_context, daiBiaoZhi);
                            mList.setAdapter(adapter);
                        } else {
                            adapter.setData(daiBiaoZhi);
                        }
                        mList.setAdapter(adapter);
                        showABRData();
                        int i = adapter.getSelectPosition();
                        refreshBoXingData(i);
                        InitDaiBiaoZhi();
                        isReadFile = true;
                    }
                });
                dlg_daiBiaoZhiFile.show();
                break;
            case R.id.rb_ok:// 确定
                // Once a file has been loaded the set is saved without a prompt; otherwise an
                // existing stored set for this type must be confirmed before it is overwritten.
                if (isReadFile) {
                    listener.onSelectDaiBiaoZhi(daiBiaoZhi);
                    Utl_DaiBiaoZhi.saveDaiBiaoZhi(daiBiaoZhi, nCeJuType);
                    StopCj();
                    cancel();
                } else {
                    if (Utl_DaiBiaoZhi.isDaiBiaoExit(nCeJuType)) {
                        String mess = m_context.getString(R.string.recoverFile);
                        Dlg_Alert alert = new Dlg_Alert(m_context, m_context.getString(R.string.str_tips), mess, true);
                        alert.setListener(new Dlg_Alert.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // Declining the prompt still stops collection and closes the
                                // dialog, without notifying the listener or saving.
                                if (confirm) {
                                    listener.onSelectDaiBiaoZhi(daiBiaoZhi);
                                    Utl_DaiBiaoZhi.saveDaiBiaoZhi(daiBiaoZhi, nCeJuType);
                                }
                                StopCj();
                                dialog.dismiss();
                                cancel();
                            }
                        });
                        alert.show();
                    } else {
                        listener.onSelectDaiBiaoZhi(daiBiaoZhi);
                        Utl_DaiBiaoZhi.saveDaiBiaoZhi(daiBiaoZhi, nCeJuType);
                        StopCj();
                        cancel();
                    }
                }
                break;
            case R.id.lin_tiaozheng: // 展开调整窗口
                // Idle opens the edit popup with save and distance controls; while sampling, the
                // adjustment popup opens instead.
                boolean isCaiYang = mBtnCaiji.getText().equals(m_context.getString(R.string.cj_collection));
                showTiaozhengView(isCaiYang);
                break;
        }
    }

    /********************************* 声时曲线显示逻辑 **********************************/
    private void showABRData() {
        // The regression readouts exist only for type 1; for other types the chart and its values
        // are left untouched.
        if(nCeJuType != 1){
            return;
        }
        zvpcm_svOrSt_lShow.setData(daiBiaoZhi.getPoints());
        showABRValue();
    }

    /**
     * Fits distance against sonic time over the points with a time above zero. b is the slope, a
     * the intercept and r the correlation; for instance, points (100, 200) and (200, 400) give a =
     * 0.0, b = 2.000 and r = 1.00000.
     */
    private void showABRValue() {
        double avg_sonicTime = stAvgValue(daiBiaoZhi.getPoints());
        int avg_distance = gapAvgValue(daiBiaoZhi.getPoints());

        double b_values = calcBValue(daiBiaoZhi.getPoints(), avg_sonicTime, avg_distance);
        double a_values = calcAValue(avg_sonicTime, avg_distance, b_values);
        double r_values = calcRValue(daiBiaoZhi.getPoints(), avg_sonicTime, avg_distance);

        tv_svorst_a.setText(dft.format(a_values));
        tv_svorst_b.setText(df3.format(b_values));
        tv_svorst_r.setText(df5.format(r_values));
    }
    /**
     * The intercept makes the line pass through the two averages: with average distance 300,
     * average time 150 and b = 2, a = 300 - 300 = 0.
     */
    public double calcAValue(double fSTAvg, int fSatgAvg, double fBAvlue){
        double fAValue = fSatgAvg - (fBAvlue * fSTAvg);
        return fAValue;
    }
    /*
     * 功能   :  计算R值
     * 参数   :  pointList : 采集数据点集
     *          sonicTimeAvg : 平均声时
     *          measurePointDistanceAvg : 平均测点距
     * 返回值 :  返回根据相关系数公式计算得出的R值
     * 相关系数公式：
     * r = (∑(x - x`)(y - y`)) / (sqrt(∑(x - x`)^2) * sqrt(∑(y - y`)^2))
     */
    public float calcRValue(List<Bean_DaiBiaoZhi.Point> pointList, double sonicTimeAvg, int measurePointDistanceAvg) {
        // The three sums are the covariance term and the two squared-deviation terms; for (100,
        // 200) and (200, 400) with averages 150 and 300, they come to 10000, 5000 and 20000, so r
        // = 10000 / (sqrt 5000 · sqrt 20000) = 1.
        if (pointList == null) {
            return 0.0F;
        }
        float a = 0;
        float b = 0;
        float c = 0;
        for (int i = 0; i < pointList.size(); ++i) {
            float sonicTime = pointList.get(i).getShengshi();
            if(sonicTime > 0){
                int measurePointDistance = pointList.get(i).getCeju();
                a += (sonicTime - sonicTimeAvg) * (measurePointDistance - measurePointDistanceAvg);
                b += Math.pow(sonicTime - sonicTimeAvg, 2);
                c += Math.pow(measurePointDistance - measurePointDistanceAvg, 2);
            }

        }
        // A zero covariance sum, as with no saved points or with one, returns 0 before any
        // division.
        if (a == 0) {
            return 0.0F;
        }
        return (float) (a / (Math.sqrt(b) * Math.sqrt(c)));
    }

    /**
     * Integer mean of distances over points with a positive sonic time, truncated: 200, 250 and
     * 251 give 701 / 3 = 233. With no such points it returns 0.
     */
    public int gapAvgValue(List<Bean_DaiBiaoZhi.Point> pointList) {
        int fDataSum = 0;
        int fAverageValue = 0;
        int nCnt = pointList.size();
        int num = 0;
        for (int i = 0; i < nCnt; i++) {
            if(pointList.get(i).getShengshi() > 0){
                fDataSum += pointList.get(i).getCeju();
                num++;
            }
        }
        if (num > 0) {
            fAverageValue = fDataSum / num;
        }
        return fAverageValue;
    }
    /**
     * Float mean of the positive sonic times; it returns 0 when no point has one.
     */
    public float stAvgValue(List<Bean_DaiBiaoZhi.Point> pointList) {
        float fDataSum = 0;
        float fAverageValue = 0;
        int nCnt = pointList.size();
        int num = 0;
        for (int i = 0; i < nCnt; i++) {
            if(pointList.get(i).getShengshi() > 0){
                fDataSum += pointList.get(i).getShengshi();
                num++;
            }
        }
        if (num > 0) {
            fAverageValue = fDataSum / num;
        }
        return fAverageValue;
    }


    /*
     * 功能   :  计算B值
     * 参数   :  pointList : 采集数据点集
     *          dSTAvg : 平均声时
     *           nGapAvg : 平均测点距
     *  返回值 :  返回根据相关系数公式计算得出的B值
     * 相关系数公式：
     * b = (∑1/ni * (x - x`) * (y - Y`)) / (∑1/ni * (x - x`)^2)
     */
    public double calcBValue(List<Bean_DaiBiaoZhi.Point> pointList, double dSTAvg, int nGapAvg){
        // Computes b = (Σ st·gap − n·stAvg·gapAvg) / (Σ st² − n·stAvg²) over points with a
        // positive sonic time; a zero divisor, such as when every time is equal or there are no
        // points, leaves b at 0.
        double dSTTGapSum = 0;
        double dSTAvgSum = 0;
        double dSTsPowSum = 0;
        double dDivisor = 0;
        double dBAvlue = 0;
        int nCnt = pointList.size();
        int num = 0;
        for (int i = 0; i < nCnt; i++) {
            if(pointList.get(i).getShengshi() > 0){
                float st = pointList.get(i).getShengshi();
                float gap = pointList.get(i).getCeju();
                dSTTGapSum += st * gap;
                dSTsPowSum += Math.pow(pointList.get(i).getShengshi(), 2);
                num++;
            }
        }
        dDivisor = dSTsPowSum - (num * (Math.pow(dSTAvg, 2)));
        if(dDivisor != 0){
            // nGapAvg comes in already truncated by gapAvgValue, so a fractional mean distance
            // slightly changes b.
            dSTAvgSum = num * dSTAvg * nGapAvg;
            dBAvlue = (dSTTGapSum - dSTAvgSum) / dDivisor;
        }
        return dBAvlue;
    }

    /** 停止采集 */
    private void stopCjAction(){
        // Puts the controls back in the idle state, then redraws the selected point from its
        // stored data and syncs the averages and the gap to it.
        mBtnCaiji.setText(m_context.getString(R.string.cj_collection));
        StopCj();
        adapter.setCollectStart(false);
        mBtnCunDian.setEnabled(false);
        mBtnFile.setEnabled(true);
        mBtnBack.setEnabled(true);
        mBtnCaiji.setBackgroundResource(R.drawable.collect_btn);
        //采集完成，刷新ListView数据
        adapter.setData(daiBiaoZhi);
        int i = adapter.getSelectPosition();
        refreshBoXingData(i);
        InitDaiBiaoZhi();
        DataStModel.getInstance().setnGap(daiBiaoZhi.getPoints().get(i).getCeju());
    }

    /***************************** 调整弹窗逻辑 *********************************/
    private LinearLayout lin_tiaozheng;
    private TextView tv_tiaozheng;
    private PopupWindow m_TiaozhengWindow;
    private PopupWindow m_BianJiWindow;
    /**
     * Each popup is created on first use and then toggled, so a second tap on the bar hides a
     * popup that is already open.
     */
    private void showTiaozhengView(boolean baocai) {
        //baocai为真时 显示编辑弹窗，否则显示调整弹窗
        if(baocai) {
            if (m_BianJiWindow == null) {
                initBianJiView();
            }
            if (m_BianJiWindow.isShowing()) {
                m_BianJiWindow.dismiss();
            } else {
                //窗口显示在按钮下方
                m_BianJiWindow.showAsDropDown(tv_tiaozheng, AutoDimens.getInstance(m_context).applyDimension(-233),
                        AutoDimens.getInstance(m_context).applyDimension(10));
                m_BianJiWindow.update();
            }
        } else {
            if (m_TiaozhengWindow == null) {
                initTiaozhengView();
            }
            if (m_TiaozhengWindow.isShowing()) {
                m_TiaozhengWindow.dismiss();
            } else {
                //窗口显示在按钮下方
                m_TiaozhengWindow.showAsDropDown(tv_tiaozheng, AutoDimens.getInstance(m_context).applyDimension(-233),
                        AutoDimens.getInstance(m_context).applyDimension(10));
                m_TiaozhengWindow.update();
            }
        }
    }

    private void initBianJiView() {
        View contentView = LayoutInflater.from(m_context).inflate(R.layout.act_sample10_bianji, null);
        initBianJiWindowBt(contentView);
        // The popup does not take focus, so the dialog keeps receiving key events; a touch outside
        // it is caught below and dismisses it.
        m_BianJiWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        m_BianJiWindow.setBackgroundDrawable(new BitmapDrawable());
        m_BianJiWindow.setFocusable(false);
        m_BianJiWindow.setOutsideTouchable(true);
        m_BianJiWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    m_BianJiWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void initBianJiWindowBt(View contentView) {
        Button bt_bianji_baocun = contentView.findViewById(R.id.bt_bianji_baocun);
        bt_bianji_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the current shared model into the selected point's stored model and
                // replaces its readings with the values at the current cursor. The stored curve is
                // kept, and the chart is not redrawn.
                int adapterSelectPosition = adapter.getSelectPosition();
                DataStModel.getInstance().getCopyModelNew(daiBiaoZhi.getPoints().get(adapterSelectPosition).getDataStModel());
                daiBiaoZhi.getPoints().get(adapterSelectPosition).setShengshi(m_SocketWsMap.getfST());
                daiBiaoZhi.getPoints().get(adapterSelectPosition).setShengsv(m_SocketWsMap.getfSV());
                daiBiaoZhi.getPoints().get(adapterSelectPosition).setBofu(m_SocketWsMap.getfSA());

                daiBiaoZhi.calculAcg();
                InitDaiBiaoZhi();
                adapter.notifyDataSetChanged();
            }
        });

        // The up and down buttons are routed to onTouch, which applies the find-head guard to
        // them.
        contentView.findViewById(R.id.btn_up).setOnTouchListener(this);
        contentView.findViewById(R.id.btn_down).setOnTouchListener(this);
        // Holding the button starts the graph's ZuoYi thread and releasing or cancelling stops it;
        // returning false lets the button still handle its own press.
        contentView.findViewById(R.id.bt_left).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 点得住
                        if (m_clasGraphView != null) {
                            m_clasGraphView.StartZuoYiThread();
                        }
                        break;
                    case MotionEvent.ACTION_UP:// 移开时
                    case MotionEvent.ACTION_CANCEL:
                        if (m_clasGraphView != null) {
                            m_clasGraphView.CancelZuoYiThread();
                        }
                        break;
                }
                return false;
            }
        });
        contentView.findViewById(R.id.bt_right).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 点得住
                        if (m_clasGraphView != null) {
                            m_clasGraphView.StartYouYiThread();
                        }
                        break;
                    case MotionEvent.ACTION_UP:// 移开时
                    case MotionEvent.ACTION_CANCEL:
                        if (m_clasGraphView != null) {
                            m_clasGraphView.CancelYouYiThread();
                        }
                        break;
                }
                return false;
            }
        });

        // These handlers call m_clasGraphView with no null check, unlike the left and right
        // handlers above.
        contentView.findViewById(R.id.bt_left_wave).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 点得住
                        m_clasGraphView.startLeftMoveWaveThread();
                        break;
                    case MotionEvent.ACTION_UP:// 移开时
                    case MotionEvent.ACTION_CANCEL:
                        m_clasGraphView.cancelLeftMoveWaveThread();
                        break;
                }
                return false;
            }
        });
        contentView.findViewById(R.id.bt_right_wave).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 点得住
                        m_clasGraphView.startRightMoveWaveThread();
                        break;
                    case MotionEvent.ACTION_UP:// 移开时
                    case MotionEvent.ACTION_CANCEL:
                        m_clasGraphView.cancelRightMoveWaveThread();
                        break;
                }
                return false;
            }
        });

        //修改测距
        contentView.findViewById(R.id.bt_ceju).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectPosition = adapter.getSelectPosition();
                // Distances are limited to 1 through 30000; the last two flags are passed to the
                // keypad as bMinus true and bPoint false.
                String[] m_strRangValue = {"1", "30000"};
                ShowKeyBoard(m_context.getString(R.string.ceju_ceju), daiBiaoZhi.getPoints().get(selectPosition).getCeju() + "", null, 1,
                        m_strRangValue, true, false);
            }
        });
    }

    private void ShowKeyBoard(String strKeyTitle, String strValue, String[] strType, int nEtType,
                              String[] strRangValue, boolean bMinus, boolean bPoint) {
        // A new keypad is created only when none is showing, so repeated taps do not stack several
        // keypads.
        if (mKeyboardUtil == null || !mKeyboardUtil.isShowing()) {
            mKeyboardUtil = new KeyboardUtil(m_context, nEtType, strValue, strType, strRangValue, bMinus, bPoint);
            mKeyboardUtil.show();
            mKeyboardUtil.SetKeyTitle(strKeyTitle);
            mKeyboardUtil.OnKeyOkListener(new OnKeyOkListener() {
                @Override
                public void OnKeyOk(int nByte) {
                    // The typed text is read as an integer and becomes the selected point's
                    // distance.
                    int mCeJu = Integer.valueOf(mKeyboardUtil.getEdValue());
                    int adapterSelectPosition = adapter.getSelectPosition();

                    daiBiaoZhi.getPoints().get(adapterSelectPosition).setCeju(mCeJu);

                    float shengshi = daiBiaoZhi.getPoints().get(adapterSelectPosition).getShengshi();
                    // Only a point with a saved time gets a new velocity, distance divided by
                    // time: 300 over 60 gives 5. Empty points keep their -1 marker.
                    if(shengshi > 0){
                        float shengsv = mCeJu * 1.0f / shengshi;
                        daiBiaoZhi.getPoints().get(adapterSelectPosition).setShengsv(shengsv);
                    }
                    adapter.notifyDataSetChanged();

                    daiBiaoZhi.calculAcg();
                    InitDaiBiaoZhi();
                    showABRData();
                    mKeyboardUtil.dismiss();
                }
            });
        }
    }

    /**
     * Built the same way as the edit popup: not focusable, with a touch outside dismissing it.
     */
    private void initTiaozhengView() {
        View contentView = LayoutInflater.from(m_context).inflate(R.layout.act_sample10_tiaozheng, null);
        initTiaozhengWindowBt(contentView);
        m_TiaozhengWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        m_TiaozhengWindow.setBackgroundDrawable(new BitmapDrawable());
        m_TiaozhengWindow.setFocusable(false);
        m_TiaozhengWindow.setOutsideTouchable(true);
        m_TiaozhengWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    m_TiaozhengWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private void initTiaozhengWindowBt(View contentView) {
        // In this popup the left and right wave buttons drive the ZuoYi and YouYi threads, not the
        // left and right wave-move threads used in the edit popup.
        contentView.findViewById(R.id.bt_left_wave).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 点得住
                        if (m_clasGraphView != null) {
                            m_clasGraphView.StartZuoYiThread();
                        }
                        break;
                    case MotionEvent.ACTION_UP:// 移开时
                    case MotionEvent.ACTION_CANCEL:
                        if (m_clasGraphView != null) {
                            m_clasGraphView.CancelZuoYiThread();
                        }
                        break;
                }
                return false;
            }
        });
        contentView.findViewById(R.id.bt_right_wave).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 点得住
                        if (m_clasGraphView != null) {
                            m_clasGraphView.StartYouYiThread();
                        }
                        break;
                    case MotionEvent.ACTION_UP:// 移开时
                    case MotionEvent.ACTION_CANCEL:
                        if (m_clasGraphView != null) {
                            m_clasGraphView.CancelYouYiThread();
                        }
                        break;
                }
                return false;
            }
        });
        contentView.findViewById(R.id.bt_up_wave).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 点得住
                        m_clasGraphView.startUpMoveWaveThread();
                        break;
                    case MotionEvent.ACTION_UP:// 移开时
                    case MotionEvent.ACTION_CANCEL:
                        m_clasGraphView.cancelUpMoveWaveThread();
                        break;
                }
                return false;
            }
        });
        contentView.findViewById(R.id.bt_down_wave).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 点得住
                        m_clasGraphView.startDownMoveWaveThread();
                        break;
                    case MotionEvent.ACTION_UP:// 移开时
                    case MotionEvent.ACTION_CANCEL:
                        m_clasGraphView.cancelDownMoveWaveThread();
                        break;
                }
                return false;
            }
        });

        // The two zengyi buttons go through onTouch, and the delay control is hidden in this
        // popup.
        contentView.findViewById(R.id.bt_zengyi_down).setOnTouchListener(this);
        contentView.findViewById(R.id.bt_zengyi_up).setOnTouchListener(this);
        contentView.findViewById(R.id.bt_delayed).setVisibility(View.GONE);
    }


    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // The zoom buttons are served even during a search; the remaining buttons are ignored
        // while m_bFindHead is true, and false is returned then.
        int id = v.getId();
        if (id == R.id.rb_fangda) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                if (m_clasGraphView != null) {
                    m_clasGraphView.StartFangDaThread();
                }
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                if (m_clasGraphView != null) {
                    m_clasGraphView.CancelFangDaThread();
                }
            }
        } else if (id == R.id.rb_suoxiao) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                if (m_clasGraphView != null) {
                    m_clasGraphView.StartSuoXiaoThread();
                }
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                if (m_clasGraphView != null) {
                    m_clasGraphView.CancelSuoXiaoThread();
                }
            }
        }
        if (AppDatPara.m_bFindHead) {
            return false;
        }
        // bt_zengyi_down and btn_down both run the SuoXiao thread while held; bt_zengyi_up and
        // btn_up run FangDa.
        if (id == R.id.bt_zengyi_down || id == R.id.btn_down) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:// 点得住
                    if (m_clasGraphView != null) {
                        m_clasGraphView.StartSuoXiaoThread();
                    }
                    break;
                case MotionEvent.ACTION_UP:// 移开时
                case MotionEvent.ACTION_CANCEL:
                    if (m_clasGraphView != null) {
                        m_clasGraphView.CancelSuoXiaoThread();
                    }
                    break;
            }
        }
        if (id == R.id.bt_zengyi_up || id == R.id.btn_up) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:// 点得住
                    if (m_clasGraphView != null) {
                        m_clasGraphView.StartFangDaThread();
                    }
                    break;
                case MotionEvent.ACTION_UP:// 移开时
                case MotionEvent.ACTION_CANCEL:
                    if (m_clasGraphView != null) {
                        m_clasGraphView.CancelFangDaThread();
                    }
                    break;
            }
        }
        // Returning true consumes the touch for every view routed here, unless the find-head guard
        // returned false first.
        return true;
    }
    /********************************* 调整弹窗逻辑 **********************************/

    @Override
    public void cancel() {
        // Clearing the shared flags makes any message still queued on mCJHandler skip its work.
        AppDatPara.bT0FlagButton = false;
        AppDatPara.g_bCaiJiThread = false;
        AppDatPara.m_bFindHead = false;
        m_clasGraphView.SetCursorFlag(false);
        if (mCJHandler != null) {
            // A pending delayed message 4 is dropped, so the proxy call does not fire after the
            // dialog closes.
            mCJHandler.removeMessages(4);
        }
        // Restores the gain and length index recorded in the constructor; period, delay and the
        // wave buffer are restored by StopCj, which the back and OK paths call before cancel.
        Bean_SocketDataOp.getInstance().setAMP(m_sBefAmp);
        Bean_SocketDataOp.getInstance().setnWaveLenthIndex(m_bBefWaveLenthIndex);
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    private Adt_PointsList adapter;
    private ListView mList;
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();
    }

    /**
     * Callback that Dlg_DaiBiaoZhiFile uses to hand back the point set chosen from a stored file.
     */
    interface OnFileSelectListener {
        void onFileSelect(Bean_DaiBiaoZhi info);
    }

    private ZView_PingCeLineMap zvpcm_svOrSt_lShow;

    /**
     * Values recorded in the constructor so the dialog can put the shared sampling settings back
     * when collection ends or the dialog closes.
     */
    private short[] m_BefWaveData;
    private byte m_bBefPeriod;
    private short m_sBefAmp;
    private byte m_bBefWaveLenthIndex;
    private int m_nAdDelay;
}
