/*
 * Drives the acquisition screen: waveforms arrive as handler messages, are drawn and measured into
 * the shared DataStModel singleton, and can be stored, overwritten or deleted as points in the
 * TsDataSt list. Points form zones of bMesrNum points; after each change calcStrength renumbers
 * them, hands each zone's rebound average to RuleStrUtil and shows the strength figures held in
 * TsHeadSt. Sampling state is the Base_App flags g_bCaiJiThread, m_bFindHead and m_bReceiveData,
 * shared with the presenter and Thrd_FindHead. openFile reads a component file and saveFile writes
 * one and records it in the database.
 */
package com.example.u8x_ceqiang.collect;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.analyze.Dialog_BluetoothSearch;
import com.example.u8x_ceqiang.analyze.Dialog_HtFile;
import com.example.u8x_ceqiang.base.BaseActivity;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.browse.Act_Browse10;
import com.example.u8x_ceqiang.data.ClasPointsInfo;
import com.example.u8x_ceqiang.data.ClasSocketDataInfo;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.CursorInfo;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.data.ProjInfoStr;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.keyboard.KeyboardUtil;
import com.example.u8x_ceqiang.math.RuleStrUtil;
import com.example.u8x_ceqiang.math.TsSiteUtil;
import com.example.u8x_ceqiang.paraset.SettingActivity;
import com.example.u8x_ceqiang.path.File_Path;
import com.example.u8x_ceqiang.seniorset.ui_paraset_dev_regist;
import com.example.u8x_ceqiang.utils.AutoDimens;
import com.example.u8x_ceqiang.utils.BytesTransUtil;
import com.example.u8x_ceqiang.utils.DialogUtils;
import com.example.u8x_ceqiang.utils.FileUtil;

import hc.service.RemoteListener;
import hc.service.RemoteManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedList;

/** 采集界面：采样、搜索首波、存点/覆盖/删除、调整与编辑、回弹与测距录入、强度推定、保存退出 */
@SuppressLint("HandlerLeak")
public class CjActivity extends BaseActivity<CjContract.Presenter> implements CjContract.View, View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.tv_fST) TextView m_tv_fST;                   //声时
    @BindView(R.id.tv_bosu) TextView m_tv_bosu;                 //声速
    @BindView(R.id.tv_fSA) TextView m_tv_fSA;                   //波幅
    @BindView(R.id.lv_datast) ListView m_lv_datast;
    @BindView(R.id.tv_1024) TextView tv_1024;
    @BindView(R.id.tv_70) TextView tv_70;
    @BindView(R.id.ll_list_title) LinearLayout m_ll_list_title;
    @BindView(R.id.tv_cs_type) TextView m_tvCS_type;            //测试方法
    @BindView(R.id.tv_cs_type_distance) TextView m_tvCS_dis;    //测距
    @BindView(R.id.tv_fsa_scale) TextView m_tv_fsa_scale;
    @BindView(R.id.clasGraphView) ClasGraphView m_clasGraphView;
    @BindView(R.id.bt_caiyang) RadioButton mBtnCaiyang;
    @BindView(R.id.bt_canshu) RadioButton mBtnCanshu;
    @BindView(R.id.bt_fugai) RadioButton mBtnFugai;
    @BindView(R.id.tv_bianji) TextView mTvBianji;
    @BindView(R.id.tv_tiaozheng) TextView mTvTiaozheng;
    @BindView(R.id.lin_tiaozheng) LinearLayout mLinTiaozheng;
    @BindView(R.id.lin_bianji) LinearLayout mLinBianji;
    @BindView(R.id.bt_sousuo) Button mBtSousuo;
    @BindView(R.id.bt_tuichu) Button mBtTuichu;
    @BindView(R.id.tv_cequ_id) TextView mTvCequId;
    @BindView(R.id.iv_hint) ImageView mIvTestHint;
    @BindView(R.id.ll_cs_type_distance) LinearLayout ll_cs_type_distance;
    @BindView(R.id.ll_ceju_zengliang) LinearLayout ll_ceju_zengliang;
    @BindView(R.id.tv_ceju_zengliang) TextView tv_ceju_zengliang;
    @BindView(R.id.bt_shanchu) Button mBtDelete;
    @BindView(R.id.bt_cundian) RadioButton mBtnCundian;
    @BindView(R.id.bt_wenjian) RadioButton mBtnFile;
    @BindView(R.id.bt_daoru) RadioButton mBtnDaoru;
    @BindView(R.id.tv_dQDMin) TextView m_tv_dQDMin;             //最小值
    @BindView(R.id.tv_dQDAvg) TextView m_tv_dQDAvg;             //平均值
    @BindView(R.id.tv_dQDSD) TextView m_tv_dQDSD;               //标准差
    @BindView(R.id.tv_fQDInfer) TextView m_tv_fQDInfer;         //推定值

    /**
     * One, two and five decimals: sound time and strengths use one, amplitude, speed and standard
     * deviation two, and speed five when Base_App.isShenSuShowFive is set.
     */
    private final DecimalFormat dft = new DecimalFormat("0.0");
    private final DecimalFormat dfz = new DecimalFormat("0.00");
    private final DecimalFormat df5 = new DecimalFormat("0.00000");
    /**
     * The curve now drawn; being empty means no waveform is on screen, which blocks storing and
     * overwriting.
     */
    private final LinkedList<ClasPointsInfo> m_WsList = new LinkedList<>();
    /**
     * Same object as DataStModel.getInstance(): live readings are measured into it and selectPoint
     * copies a stored point into it, so both paths share one model.
     */
    private final DataStModel m_SocketWsMap = DataStModel.getInstance();
    private DataStAdapter mAdapter;
    /**
     * Index into the TsDataSt list; it can equal the list size (0 on an empty list), which is why
     * each use first checks mSelPos >= size.
     */
    private int mSelPos = 0;

    /**
     * Kept so a new search starts only once the previous thread has ended.
     */
    private Thrd_FindHead mThrd_FindHead = null;
    private View m_WindowView = null;
    private TextView m_tvFindHead = null;
    private WindowManager m_WindowManager = null;
    private PopupWindow m_TiaozhengWindow;
    private PopupWindow m_BianJiWindow;
    private KeyboardUtil mKeyboardUtil = null;

    /** 15 搜索首波，3 搜索进度（-1 关闭），4 重发发射电压，0 新波形，1 采集停止；与 Dlg_CollectSVOrST 相同 */
    public Handler mCJHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                // Ignored once sampling has stopped and no search is pending.
                case 15:
                    if (AppDatPara.m_bFindHead || AppDatPara.g_bCaiJiThread) {
                        HeadWaveSearch();
                    }
                    break;
                case 3:
                    onFindHeadView(m.arg1);
                    break;
                case 4:// 发送指令
                    if (RemoteManager.mProxy != null) {
                        try {
                            // The device index is one higher than the stored setting, e.g.
                            // nSendDianYa 0 is sent as 1; a failing remote call is only printed.
                            RemoteManager.mProxy.setGaoYaXuHao(TsHeadSt.getInstance().getnSendDianYa() + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 0:
                    SetCaijCrapData();
                    break;
                case 1:
                    stopCjAction();
                    break;
                default:
                    break;
            }
        }
    };

    //参数界面保存后发出，刷新表头参数；新建构件时清空测点
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new component voids the current points, so they are cleared before the header and
            // strengths are redrawn.
            if (intent.getBooleanExtra("isNewCreate", false)) {
                clearPoints();
            }
            showHead();
            calcStrength();
        }
    };

    /**
     * Clears the stored list in place, so the adapter, which holds the same list, sees the change,
     * and blanks the graph.
     */
    private void clearPoints() {
        TsDataSt.getInstance().GetDataStList().clear();
        mSelPos = 0;
        m_WsList.clear();
        m_clasGraphView.setPointsAndDrawType(m_WsList);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.act_sample10_cj;
    }

    @Override
    public void setPresenter(CjContract.Presenter presenter) {
        // Ignores the argument and builds the presenter with this view and mCJHandler.
        mPresenter = new CjPresenter(this, this, mCJHandler);
    }

    @Override
    protected void initViews() {
        // The list must exist before the adapter is built, because the adapter and every later
        // edit share that one list object.
        if (TsDataSt.getInstance().GetDataStList() == null) {
            TsDataSt.getInstance().SetDataStList(new LinkedList<DataStModel>());
        }
        mAdapter = new DataStAdapter(this, TsDataSt.getInstance().GetDataStList(), this);
        m_lv_datast.setAdapter(mAdapter);
        m_lv_datast.setOnItemClickListener((parent, view, position, id) -> selectPoint(position));
        // Moving the cursor recomputes the amplitude site from the new sound-time site and
        // refreshes the readings.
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
        IntentFilter filter = new IntentFilter("ceqiang.socket.wave.data");
        // From API 33 a runtime receiver must state whether it is exported; this one takes only
        // broadcasts sent from within the app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
        // 未输入过构件名时用参数界面的默认名, 否则有测点后参数界面因构件名为空无法确定
        if (TextUtils.isEmpty(TsHeadSt.getInstance().getValPileNo())) {
            TsHeadSt.getInstance().setStrPileNo("未命名");
        }
        showHead();
        calcStrength();
        // 主界面文件浏览中查看的构件
        if ("BrowseFile".equals(getIntent().getStringExtra("result"))) {
            openFile(AppDatPara.GetFileDir());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        // Sampling flags are cleared first so late waveforms are dropped, the search overlay is
        // removed so no window outlives the activity, and the receiver is unregistered before
        // super unregisters EventBus.
        StopCj();
        onFindHeadView(-1);
        unregisterReceiver(mReceiver);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.bt_caiyang, R.id.bt_canshu, R.id.bt_fugai, R.id.lin_tiaozheng, R.id.lin_bianji, R.id.bt_sousuo,
            R.id.bt_tuichu, R.id.bt_shanchu, R.id.bt_cundian, R.id.bt_wenjian, R.id.bt_daoru})
    @Override
    public void onClick(View v) {
        LinkedList<DataStModel> list = TsDataSt.getInstance().GetDataStList();
        switch (v.getId()) {
            case R.id.bt_caiyang: // 采样（停止）
                // m_bFindHead is raised after StartCj has cleared it, so the first waveform that
                // arrives triggers a first-wave search.
                if (!AppDatPara.g_bCaiJiThread) {
                    StartCj();
                    mBtnCaiyang.setText(getString(R.string.cj_stop_collection));
                    AppDatPara.m_bFindHead = true;
                } else {
                    stopCjAction();
                }
                break;
            case R.id.bt_sousuo: // 搜索首波：下一个波形到达后（消息 15）开始搜索；未采样时先启动采样
                // While sampling only the flags are raised; otherwise the sampling button is
                // clicked, which starts sampling and requests the search in one step.
                if (AppDatPara.g_bCaiJiThread) {
                    AppDatPara.m_bFindHead = true;
                    AppDatPara.m_bReceiveData = true;
                } else {
                    onClick(mBtnCaiyang);
                }
                break;
            case R.id.bt_cundian: // 存点：当前波形作为新测点加入列表
                if (m_WsList.size() == 0 || m_SocketWsMap.getWS_DAT() == null) {
                    return;
                }
                // The waveform array is cloned, so later live waveforms do not change the stored
                // point; the new point takes index list.size() and becomes the selection.
                list.add(TsDataSt.getInstance().InitWsMap(this, list.size(), new DataStModel(), m_SocketWsMap.getWS_DAT().clone()));
                mSelPos = list.size() - 1;
                calcStrength();
                break;
            case R.id.bt_fugai: // 覆盖选中测点，保留其测距和回弹、碳化数据
                // The size check also covers an empty list, where mSelPos is 0.
                if (m_WsList.size() == 0 || m_SocketWsMap.getWS_DAT() == null || mSelPos >= list.size()) {
                    return;
                }
                DataStModel old = list.get(mSelPos);
                DataStModel d = TsDataSt.getInstance().InitWsMap(this, mSelPos, new DataStModel(), m_SocketWsMap.getWS_DAT().clone());
                d.setnGap(old.getnGap());
                d.setHtAvg(old.getHtAvg());
                d.setpHT(old.getpHT());
                d.setfTHSD(old.getfTHSD());
                // set replaces the point at the same index, so the points after it keep their
                // numbers.
                list.set(mSelPos, d);
                calcStrength();
                break;
            case R.id.bt_shanchu: // 删除选中测点
                if (mSelPos >= list.size()) {
                    return;
                }
                list.remove(mSelPos);
                // Keeps the selection in range: with 3 points and the last (2) removed, size is 2
                // and mSelPos becomes min(2, 1) = 1; when the list empties, min gives -1 and max
                // lifts it back to 0.
                mSelPos = Math.max(0, Math.min(mSelPos, list.size() - 1));
                calcStrength();
                break;
            case R.id.lin_tiaozheng: // 调整：波形移动、增益、延时
                // Each popup is built and wired once, on first use, and then reused.
                if (m_TiaozhengWindow == null) {
                    m_TiaozhengWindow = initPopup(R.layout.act_sample10_tiaozheng);
                    initTiaozhengWindowBt(m_TiaozhengWindow.getContentView());
                }
                togglePopup(m_TiaozhengWindow, mTvTiaozheng);
                break;
            case R.id.lin_bianji: // 编辑：游标、测距、保存
                if (m_BianJiWindow == null) {
                    m_BianJiWindow = initPopup(R.layout.act_sample10_bianji);
                    initBianJiWindowBt(m_BianJiWindow.getContentView());
                }
                togglePopup(m_BianJiWindow, mTvBianji);
                break;
            case R.id.bt_canshu: // 参数
                // Sampling is stopped before leaving the screen; mHasData tells the settings
                // screen whether points already exist.
                if (AppDatPara.g_bCaiJiThread) {
                    stopCjAction();
                }
                startActivityForResult(new Intent(this, SettingActivity.class).putExtra("mHasData", list.size() > 0), 1);
                break;
            case R.id.bt_wenjian: // 文件
                if (AppDatPara.g_bCaiJiThread) {
                    stopCjAction();
                }
                startActivityForResult(new Intent(this, Act_Browse10.class).putExtra("softType", 1), 2);
                break;
            case R.id.bt_daoru: // 导入回弹数据（蓝牙回弹仪）
                // calcStrength is called back once rebound data have been imported.
                Dialog_HtFile htFile = new Dialog_HtFile(this, this::calcStrength);
                // 连接成功后如同按下刷新，读取回弹仪的文件列表
                htFile.setOnChangeDev(() -> new Dialog_BluetoothSearch(CjActivity.this,
                        () -> htFile.findViewById(R.id.btn_htFile_reFresh).performClick()).show());
                htFile.show();
                break;
            case R.id.bt_tuichu: // 退出：保存后回到主界面
                if (AppDatPara.g_bCaiJiThread) {
                    stopCjAction();
                }
                // With no points there is nothing to save, so the screen closes without asking.
                if (list.size() == 0) {
                    finish();
                    return;
                }
                final SaveAlertDialog saveDialog = new SaveAlertDialog(this, "保存数据");
                saveDialog.show();
                saveDialog.SetButtonYes(view -> {
                    String strProjName = saveDialog.GetEtProName();
                    String strPileNo = saveDialog.GetEtGjName();
                    // A missing project name is reported before a missing component name, and the
                    // save dialog stays open.
                    if (TextUtils.isEmpty(strProjName) || TextUtils.isEmpty(strPileNo)) {
                        uiDialog(getString(TextUtils.isEmpty(strProjName) ? R.string.set_dialog_str15 : R.string.set_dialog_str18));
                        return;
                    }
                    saveFile(strProjName, strPileNo);
                    saveDialog.dismiss();
                    finish();
                });
                // Declining closes the screen without saving.
                saveDialog.SetButtonNo(view -> {
                    saveDialog.dismiss();
                    finish();
                });
                break;
            case R.id.bt_shuru: // 列表行：输入该测区的回弹值、碳化深度
                // Not in the @OnClick list; the activity is passed to DataStAdapter as its
                // listener. The tag is the point index and dividing by bMesrNum gives the zone,
                // e.g. tag 7 with 3 points per zone is zone 2 counting from 0.
                DialogUtils.showDialogHTData(this, null, this::calcStrength, (int) v.getTag() / TsHeadSt.getInstance().getbMesrNum());
                break;
            case R.id.rl_ceju: // 列表行：修改测距
                // The row index is captured here, and the dialog starts from that point's current
                // gap.
                final int pos = (int) v.getTag();
                DialogUtils.showDialogCeJu(this, null, nGap -> {
                    TsDataSt.getInstance().GetDataStList().get(pos).setnGap(nGap);
                    calcStrength();
                }, list.get(pos).getnGap());
                break;
            default:
                break;
        }
    }

    /** 长按退出：仪器注册 */
    @OnLongClick(R.id.bt_tuichu)
    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the exit click does not also run.
        new ui_paraset_dev_regist(this, mCJHandler).show();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked; only the extras decide what happens,
        // whichever child screen returned.
        super.onActivityResult(requestCode, resultCode, data);
        // 文件管理中选中的构件：路径在 Base_App.GetFileDir()，工程名、构件名已写入单例
        if (data != null && "BrowseFile".equals(data.getStringExtra("result"))) {
            openFile(AppDatPara.GetFileDir());
        } else if (data != null && data.getBooleanExtra("isCurrentProject", false)) {
            // 打开的构件已在文件管理中删除
            clearPoints();
            showHead();
            calcStrength();
        }
    }

    private void openFile(String strPath) {
        // Project, header and point data are all read from the same path before the display is
        // rebuilt, and the component name is remembered in the preference store.
        ProjInfoStr.getInstance().Parse(strPath);
        TsHeadSt.getInstance().Parse(strPath);
        TsDataSt.getInstance().Parse(strPath);
        AppDatPara.m_CQSharedPreUtil.setObject("strPileNo", TsHeadSt.getInstance().getValPileNo());
        // The selection returns to the first point, which is shown if the file has any.
        mSelPos = 0;
        showHead();
        calcStrength();
        if (TsDataSt.getInstance().GetDataStList().size() > 0) {
            selectPoint(0);
        }
    }

    /** 保存为 <保存目录>/<工程>/<构件>.US9：工程头、构件头、测点数据，并登记数据库 */
    private void saveFile(String strProjName, String strPileNo) {
        ProjInfoStr.getInstance().setStrProjName(strProjName);
        TsHeadSt.getInstance().setStrPileNo(strPileNo);
        // Integer division drops an unfinished zone: 10 points with 3 per zone give 3 zones and a
        // record count of 9.
        int nCeQuNum = TsDataSt.getInstance().GetDataStList().size() / TsHeadSt.getInstance().getbMesrNum();
        // SaveTsDataStData 只写完整测区，记录数与之一致，文件才能读回
        TsHeadSt.getInstance().setnRecordNum((short) (nCeQuNum * TsHeadSt.getInstance().getbMesrNum()));
        String strProPath = File_Path.getFileSavePath(this) + File.separator + strProjName;
        String strGjPath = strPileNo + File_Path.FILE_SAVE_TYPE;
        // SaveFile 追加写入，先删除同名旧文件
        FileUtil.getInstance().deleteSDAllFilesOfDir(this, new File(strProPath, strGjPath));
        ProjInfoStr.getInstance().SaveProjInfoStrData(this, strProPath, strGjPath);
        TsHeadSt.getInstance().SaveTsHeadStData(this, strProPath, strGjPath);
        TsDataSt.getInstance().SaveTsDataStData(this, strProPath, strGjPath);

        // The project row is added only if missing; the component row is updated or inserted with
        // the number of complete zones.
        if (!AppDatPara.db.queryProJId(strProjName, File_Path.DB_SOFT_TYPE)) {
            AppDatPara.db.insertProJ(strProjName, File_Path.DB_SOFT_TYPE);
        }
        if (AppDatPara.db.queryGJId(strProjName, strPileNo, File_Path.DB_SOFT_TYPE)) {
            AppDatPara.db.updateGJ(strProjName, strPileNo, nCeQuNum, File_Path.DB_SOFT_TYPE);
        } else {
            AppDatPara.db.insertGJ(strProjName, strPileNo, nCeQuNum, File_Path.DB_SOFT_TYPE);
        }
        // Stored under the same key openFile uses, so the preference always holds the last opened
        // or saved component name.
        AppDatPara.m_CQSharedPreUtil.setObject("strPileNo", strPileNo);
    }

    /**
     * 测点变化（存点、覆盖、删除、测距、回弹）后：记录数、编号，逐测区重算声速与强度，刷新列表和强度显示
     */
    private void calcStrength() {
        LinkedList<DataStModel> list = TsDataSt.getInstance().GetDataStList();
        TsHeadSt head = TsHeadSt.getInstance();
        // Assumes bMesrNum is at least 1; every zone division and remainder below uses it.
        int nMesrNum = head.getbMesrNum();
        head.setnRecordNum((short) list.size());
        for (int i = 0; i < list.size(); i++) {
            // 编号“测区-测点”，存盘时占定长 8 字节
            byte[] strIndex = new byte[8];
            // Example: with 3 points per zone, i = 4 gives "2-2"; the bytes go into the zeroed
            // 8-byte field, cut off past 8 and zero-filled when shorter.
            byte[] bIndex = BytesTransUtil.getInstance().getBytes((i / nMesrNum + 1) + "-" + (i % nMesrNum + 1));
            System.arraycopy(bIndex, 0, strIndex, 0, Math.min(bIndex.length, strIndex.length));
            list.get(i).setStrIndex(strIndex);
            // Only the first point of each zone passes its rebound average on, so a zone's rebound
            // value is the one held by that point.
            if (i % nMesrNum == 0) {
                RuleStrUtil.getInstance().SetPHTData(i / nMesrNum, list.get(i).getHtAvg());
            }
        }
        // 下一个测点的测区和测距
        mTvCequId.setText("测区" + (list.size() / nMesrNum + 1));
        // The next gap grows by the increment within a zone: step 300, increment 50 and 4 points
        // with 3 per zone give 300 + 50 × 1 = 350.
        DataStModel.getInstance().setnGap(head.getnMeasureStep() + head.getsMesrIncre() * (list.size() % nMesrNum));
        mAdapter.SetPos(mSelPos);

        // 至少一个完整测区才有推定结果
        boolean bHasCeQu = list.size() >= nMesrNum;
        // The four figures are read from TsHeadSt as they stand; this method shows them but does
        // not compute them.
        m_tv_dQDMin.setText(bHasCeQu ? formatQD(head.getfQDMin(), dft) : "---");
        m_tv_dQDAvg.setText(bHasCeQu ? formatQD(head.getfQDAvg(), dft) : "---");
        m_tv_dQDSD.setText(bHasCeQu ? formatQD(head.getfQDSD(), dfz) : "---");
        m_tv_fQDInfer.setText(bHasCeQu ? formatQD(head.getfQDInfer(), dft) : "---");
    }

    //-1 表示无法换算
    private String formatQD(float fValue, DecimalFormat df) {
        return fValue == -1 ? "---" : df.format(fValue);
    }

    /** 表头参数：测试方法、测距、增量 */
    private void showHead() {
        TsHeadSt head = TsHeadSt.getInstance();
        // nTestType indexes both the method-name and hint-image tables, so it must lie within
        // their bounds.
        m_tvCS_type.setText(ClasSysPara.m_strTestMethod[head.getnTestType()]);
        mIvTestHint.setBackgroundResource(ClasSysPara.m_strTestMethodImage[head.getnTestType()]);
        m_tvCS_dis.setText(String.valueOf(head.getnMeasureStep()));
        tv_ceju_zengliang.setText(String.valueOf(head.getsMesrIncre()));
        // 角测没有测距增量
        ll_ceju_zengliang.setVisibility(head.getnTestType() == 2 ? View.INVISIBLE : View.VISIBLE);
    }

    /** 选中测点：显示其波形和读数 */
    private void selectPoint(int position) {
        mSelPos = position;
        mAdapter.SetPos(position);
        DataStModel point = TsDataSt.getInstance().GetDataStList().get(position);
        // The point is copied into the shared model, which is also m_SocketWsMap, so the edit
        // popup's save starts from this point's readings.
        DataStModel.getInstance().getCopyModel(point);
        // The stored cursor site is restored before the amplitude site is recomputed from it.
        CursorInfo.getInstance().setnSTSite(point.getnSTSite());
        TsSiteUtil.getInstance().CalcSASite(CursorInfo.getInstance().getnSTSite(), DataStModel.getInstance());
        showWave(point.getWS_DAT(), point.getnBaseLine());
        showStData(DataStModel.getInstance());
    }

    //末尾 6 点不画，每点为基线减采样值
    private void showWave(short[] Wsdat, short nBaseLine) {
        ClasPointsInfo pointsInfo = new ClasPointsInfo();
        // The count is capped by the waveform length for the header's nWSLgthFlag and the last 6
        // are skipped: 1024 usable samples draw 1018 points, 6 or fewer draw nothing.
        int nLength = Math.min(Wsdat.length, ClasSysPara.WAVEFORM_NUM_ARRAY_INT[TsHeadSt.getInstance().getnWSLgthFlag()]);
        for (int ii = 0; ii < nLength - 6; ++ii) {
            // The value is inverted about the baseline: baseline 2048 and sample 2000 plot as 48.
            pointsInfo.addPoint(ii, nBaseLine - Wsdat[ii]);
        }
        m_WsList.clear();
        m_WsList.add(pointsInfo);
        m_clasGraphView.setPointsAndDrawType(m_WsList);
    }

    private void SetCaijCrapData() {
        // 停止后到达的波形丢弃
        if (!AppDatPara.g_bCaiJiThread) {
            return;
        }
        // Live waveforms use the baseline held in the shared model and are then measured into it
        // at index 0 before the readings are shown.
        short[] Wsdat = ClasSocketDataInfo.getInstance().GetWSdat();
        if (Wsdat != null) {
            showWave(Wsdat, DataStModel.getInstance().nBaseLine);
            TsDataSt.getInstance().InitWsMapHuiGui(AppDatPara, 0, m_SocketWsMap, Wsdat);
            showStData(m_SocketWsMap);
        }
    }

    private void showStData(DataStModel d) {
        m_tv_fST.setText(dft.format(d.getfST()));
        m_tv_fSA.setText(dfz.format(d.getfSA()));
        m_tv_bosu.setText(Base_App.isShenSuShowFive ? df5.format(d.getfSV()) : dfz.format(d.getfSV()));
        // Gain as a truncated percentage of the 10 to 100 range: nAmp 55 gives (55 - 10) / 90 =
        // 0.5, shown as 50.
        m_tv_fsa_scale.setText(String.valueOf((int) (((float) (d.getnAmp() - Base_App.nMinAmp) / (Base_App.nMaxAmp - Base_App.nMinAmp)) * 100)));
    }

    /** 启动采集 */
    private void StartCj() {
        m_WsList.clear();
        m_clasGraphView.setPointsAndDrawType(m_WsList);
        m_clasGraphView.SetCursorFlag(true);
        // RemoteListener is pointed at this screen and its handler before the socket is started.
        RemoteListener.getInstance().Init(this, mCJHandler);
        AppDatPara.m_bFindHead = false;
        // 接收波形（首波搜索结束时 Thrd_FindHead 也会置上）
        AppDatPara.m_bReceiveData = true;
        mPresenter.startSocket(AppDatPara);
        if (RemoteManager.mProxy != null) {
            // Half a second after starting, message 4 sends the transmit voltage setting, and only
            // when the remote proxy is bound.
            mCJHandler.sendEmptyMessageDelayed(4, 500);
        }
    }

    /** 停止采集 */
    private void StopCj() {
        // Only flags change here; waveforms still arriving are dropped by SetCaijCrapData and
        // search messages by the handler.
        AppDatPara.g_bCaiJiThread = false;
        AppDatPara.m_bFindHead = false;
        m_clasGraphView.SetCursorFlag(false);
    }

    private void stopCjAction() {
        StopCj();
        mBtnCaiyang.setText(getString(R.string.cj_collection));
    }

    /** 波形捕捉 */
    private void HeadWaveSearch() {
        // Starts only when no search thread is running; live display pauses because m_bReceiveData
        // is cleared until the thread sets it again when the search ends.
        if (mThrd_FindHead == null || !mThrd_FindHead.isAlive()) {
            FindHeadDialog(0);
            AppDatPara.m_bReceiveData = false;
            mThrd_FindHead = new Thrd_FindHead(mCJHandler);
            mThrd_FindHead.start();
        }
    }

    /** 更新波形捕捉进度，-1 移除 */
    public void onFindHeadView(int nValue) {
        // -1 removes the overlay and forgets the window, so the next search adds a fresh one.
        if (-1 == nValue) {
            if (m_WindowManager != null && m_WindowView != null) {
                m_WindowManager.removeView(m_WindowView);
            }
            m_WindowManager = null;
            m_WindowView = null;
        } else if (m_tvFindHead != null) {
            m_tvFindHead.setText(getString(R.string.cj_seach_wave) + nValue + "%  ");
        }
    }

    /** 波形捕捉的进度窗口 */
    protected void FindHeadDialog(int nPro) {
        // The overlay is added only once; later calls just update the percentage.
        if (m_WindowView == null) {
            m_WindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            m_WindowView = View.inflate(this, R.layout.window_find_head, null);
            m_tvFindHead = (TextView) m_WindowView.findViewById(R.id.tv_message_value);
            m_WindowView.findViewById(R.id.btn_cancel).setOnClickListener(v -> onFindHeadView(-1));
            WindowManager.LayoutParams param = new WindowManager.LayoutParams();
            param.format = PixelFormat.TRANSLUCENT;
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // Neither focusable nor touch-modal, so touches outside the half-screen window still
            // reach the activity behind it.
            param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            param.width = m_WindowManager.getDefaultDisplay().getWidth() / 2;
            param.height = m_WindowManager.getDefaultDisplay().getHeight() / 2;
            param.gravity = Gravity.CENTER;
            m_WindowManager.addView(m_WindowView, param);
        }
        m_tvFindHead.setText(getString(R.string.cj_seach_wave) + nPro + "%  ");
    }

    /***************************** 调整、编辑弹窗 *********************************/
    private PopupWindow initPopup(int nLayout) {
        View contentView = LayoutInflater.from(this).inflate(nLayout, null);
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background together with setOutsideTouchable lets the popup receive ACTION_OUTSIDE,
        // which the interceptor turns into a dismiss while the popup stays unfocusable.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(false);
        window.setOutsideTouchable(true);
        window.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                window.dismiss();
                return true;
            }
            return false;
        });
        return window;
    }

    //再次点击关闭，窗口显示在按钮下方
    private void togglePopup(PopupWindow window, View anchor) {
        if (window.isShowing()) {
            window.dismiss();
        } else {
            // The offsets are design units scaled by AutoDimens; update applies the new position.
            window.showAsDropDown(anchor, AutoDimens.getInstance(this).applyDimension(-233), AutoDimens.getInstance(this).applyDimension(10));
            window.update();
        }
    }

    //按住时执行 down，松开时执行 up
    private void setHoldListener(View contentView, int nId, final Runnable down, final Runnable up) {
        contentView.findViewById(nId).setOnTouchListener((v, event) -> {
            // ACTION_CANCEL also runs up, so a move thread stops when the gesture is taken away;
            // returning false leaves the event to the view's normal handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                down.run();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                up.run();
            }
            return false;
        });
    }

    //增益：搜索首波期间不响应
    private void setGainListener(View contentView, int nUpId, int nDownId) {
        setHoldListener(contentView, nUpId, () -> {
            // Starting is skipped during a first-wave search, but cancel still runs on release.
            if (!AppDatPara.m_bFindHead) m_clasGraphView.StartFangDaThread();
        }, m_clasGraphView::CancelFangDaThread);
        setHoldListener(contentView, nDownId, () -> {
            if (!AppDatPara.m_bFindHead) m_clasGraphView.StartSuoXiaoThread();
        }, m_clasGraphView::CancelSuoXiaoThread);
    }

    private void initTiaozhengWindowBt(View contentView) {
        setHoldListener(contentView, R.id.bt_left_wave, m_clasGraphView::StartZuoYiThread, m_clasGraphView::CancelZuoYiThread);
        setHoldListener(contentView, R.id.bt_right_wave, m_clasGraphView::StartYouYiThread, m_clasGraphView::CancelYouYiThread);
        setHoldListener(contentView, R.id.bt_up_wave, m_clasGraphView::startUpMoveWaveThread, m_clasGraphView::cancelUpMoveWaveThread);
        setHoldListener(contentView, R.id.bt_down_wave, m_clasGraphView::startDownMoveWaveThread, m_clasGraphView::cancelDownMoveWaveThread);
        setGainListener(contentView, R.id.bt_zengyi_up, R.id.bt_zengyi_down);
        // 延时：采样中修改后重发采集命令
        contentView.findViewById(R.id.bt_delayed).setOnClickListener(v -> new Dlg_Set_Delay(this, () -> {
            if (AppDatPara.g_bCaiJiThread) {
                mPresenter.startSocket(AppDatPara);
            }
        }).show());
    }

    private void initBianJiWindowBt(View contentView) {
        // 保存：当前游标下的读数写入选中测点
        contentView.findViewById(R.id.bt_bianji_baocun).setOnClickListener(v -> {
            // The list is read at click time; with no selected point the click does nothing.
            LinkedList<DataStModel> list = TsDataSt.getInstance().GetDataStList();
            if (mSelPos >= list.size()) {
                return;
            }
            DataStModel point = list.get(mSelPos);
            // Readings come from the shared model and the cursor, i.e. what the screen shows at
            // that moment.
            point.setfST(m_SocketWsMap.getfST());
            point.setfSV(m_SocketWsMap.getfSV());
            point.setfSA(m_SocketWsMap.getfSA());
            point.setnSTSite(CursorInfo.getInstance().getnSTSite());
            point.setnSASite((short) CursorInfo.getInstance().getnSASite());
            calcStrength();
        });
        setGainListener(contentView, R.id.btn_up, R.id.btn_down);
        setHoldListener(contentView, R.id.bt_left, m_clasGraphView::StartZuoYiThread, m_clasGraphView::CancelZuoYiThread);
        setHoldListener(contentView, R.id.bt_right, m_clasGraphView::StartYouYiThread, m_clasGraphView::CancelYouYiThread);
        setHoldListener(contentView, R.id.bt_left_wave, m_clasGraphView::startLeftMoveWaveThread, m_clasGraphView::cancelLeftMoveWaveThread);
        setHoldListener(contentView, R.id.bt_right_wave, m_clasGraphView::startRightMoveWaveThread, m_clasGraphView::cancelRightMoveWaveThread);
        //修改测距
        contentView.findViewById(R.id.bt_ceju).setOnClickListener(v -> {
            LinkedList<DataStModel> list = TsDataSt.getInstance().GetDataStList();
            // Skips when there is no selected point or a keyboard is already open.
            if (mSelPos >= list.size() || (mKeyboardUtil != null && mKeyboardUtil.isShowing())) {
                return;
            }
            // Input is limited to 1 through 30000 and starts from the point's current gap.
            mKeyboardUtil = new KeyboardUtil(this, 1, list.get(mSelPos).getnGap() + "", null, new String[]{"1", "30000"}, false, false);
            mKeyboardUtil.show();
            mKeyboardUtil.SetKeyTitle(getString(R.string.ceju_ceju));
            mKeyboardUtil.OnKeyOkListener(nByte -> {
                // mSelPos is read when OK is pressed, so the gap goes to the point selected at
                // that time.
                list.get(mSelPos).setnGap(Integer.valueOf(mKeyboardUtil.getEdValue()));
                calcStrength();
                mKeyboardUtil.dismiss();
            });
        });
    }

    /** 提示信息 */
    private void uiDialog(String strPro) {
        // Both buttons simply close the dialog.
        final UIDialog dialog = new UIDialog(this, getString(R.string.str_tips), strPro, false);
        dialog.show();
        dialog.SetButtonYes(v -> dialog.dismiss());
        dialog.SetButtonCancel(v -> dialog.dismiss());
    }
}
