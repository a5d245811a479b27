/*
 * Shows saved projects and the components under each in two linked lists, with header sorting,
 * select-all toggles, a storage gauge and a Bluetooth indicator, and passes every button action to
 * a BrowseFileContract presenter. On creation it first looks for an HC_DR folder on the last
 * secondary storage path. If that folder holds matching files, a background thread parses each
 * one, writes its project and components into the save folder and database, and reports progress
 * to a UI-thread handler; the screen then finishes without asking the presenter for lists.
 * Otherwise the presenter loads data and calls back initListView, the title and select-all
 * setters, and updateAdapter. Row listeners and buttons share m_nProJPos, m_nGjPos and
 * m_bIsCaoZuo, so each button acts on the rows last clicked and the mode last chosen.
 */
package com.example.u8x_ceqiang.browse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.BaseActivity;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.base.ZView_Act_Comm_Title;
import com.example.u8x_ceqiang.bean.Bean_BusMess;
import com.example.u8x_ceqiang.bean.Bean_ProjFileInfo;
import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.u8x_ceqiang.bluetooth.BlueServiceManager;
import com.example.u8x_ceqiang.data.ProjInfoStr;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.path.File_Path;
import com.example.u8x_ceqiang.utils.FileUtil;
import com.example.u8x_ceqiang.utils.ThreadSleep;
import com.example.u8x_ceqiang.utils.ToastUtils;

import hc.service.RemoteListener;
import hc.service.RemoteManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * View side of the browse screen: the presenter supplies the data, and this class owns the
 * widgets, the highlighted row positions and the mode that bt_caozuo and bt_cancel switch.
 */
public class Act_Browse10 extends BaseActivity<BrowseFileContract.Presenter> implements
        View.OnClickListener, BrowseFileContract.View {
    /**
     * Both adapters are created empty in initView, so click handlers and updateGjList always have
     * an object to call. initListView replaces the project adapter with one bound to the loaded
     * list but keeps reusing this same component adapter.
     */
    private Adt_Act_Browse10_Proj m_ProjectAdapter = null;
    private Adt_Act_Browse10_GJ m_GJAdapter = null;

    private ListView m_LVProject;                //工程列表
    private ListView m_LVGJ;                    //构件列表
    private ZView_Act_Comm_Title m_zview_act_comm_title;
    private Button m_bt_back = null;        //退出
    private Button m_bt_copyToU = null;        //导出到U盘
    private Button m_bt_del = null;            //删除
    private Button m_bt_browse = null;        //查看
    private Button m_bt_upLoad = null;        //上传
    private Button m_bt_caozuo = null;        //操作
    private Button m_bt_cancel = null;        //取消

    private TextView m_tv_pro_all_select = null;        //全选
    private TextView m_tv_gj_all_select = null;            //全选

    private TextView m_tv_projectName = null;
    private TextView m_tv_projectTime = null;
    private TextView m_tv_ComponentName = null;
    private TextView m_tv_ComponentTime = null;

    /**
     * Header captions in the order of the wj_project, wj_create_date, wj_goujian and
     * wj_update_date strings, indexed 0 to 3 by setProJTitleText and setGJTitleText; filled in
     * initViews.
     */
    private String[] m_StringTvResName;

    /**
     * Highlighted project and component rows, set by row clicks and by initListView and passed as
     * is to the presenter for browse, delete, sort and select actions.
     */
    private int m_nProJPos = 0;
    private int m_nGjPos = 0;
    /**
     * True while the multi-select layout is shown (cancel button and select-all labels visible);
     * row clicks update presenter selections only when it is set.
     */
    private boolean m_bIsCaoZuo = false;

    //进入界面时选择类型
    public int m_nSoftType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_browse10);
        // A missing extra falls back to 1; initView reads m_nSoftType to choose its layout, so the
        // value has to be read before initView runs.
        m_nSoftType = getIntent().getIntExtra("softType",1);
        Log.d("", "lxp,m_nSoftType:"+m_nSoftType);
        initView();

        // CheckDaoRu returns true only when it has started a background import, which ends by
        // finishing this screen, so list loading is skipped in that case.
        if (!CheckDaoRu()) {
            mPresenter.initData(m_nSoftType);
        }
    }

    /**
     * 返回界面布局ID
     * @return
     */
    @Override
    protected int getContentLayout() {
        return R.layout.act_browse10;
    }

    /**
     * Path of the HC_DR folder under the chosen secondary storage root; set by CheckDaoRu.
     */
    String m_UPanCZPath;


    /**
     * Returns false at once when Base_App.nDaoRuTime is positive; the import thread sets that
     * value after each processed file, so once anything has been imported, later calls do nothing.
     * Otherwise it scans HC_DR recursively. With at least one match it shows a non-cancelable
     * spinner, starts the worker and returns true; with none it returns false.
     */
    public boolean CheckDaoRu() {
        if (Base_App.getInstance().nDaoRuTime > 0) {
            return false;
        }
        String[] arrStrPath = File_Path.getSecondaryStoragePath(this);
        // Takes the last entry, so getSecondaryStoragePath must return at least one path.
        String ExtUP_PATH = arrStrPath[arrStrPath.length - 1];
        m_UPanCZPath = ExtUP_PATH + File.separator + "HC_DR";
        final File f = new File(m_UPanCZPath);
        final List<File> list = getDaoRuFile(f);

        if (f.exists() && list.size() != 0) {
            showProgressDialog("正在从U盘拷贝数据");
            Thread thread = new Thread() {
                public void run() {
                    try {
                        ThreadSleep.getInstance().setSleepTime(1000);

                        for (int i = 0; i < list.size(); i++) {
                            Log.i("kby", "**********  " + list.get(i).getPath());

                            // Progress goes through the handler because the dialog may only be
                            // changed on the UI thread; what 1 carries the name of the file about
                            // to be read.
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = list.get(i).getName();
                            handler.sendMessage(message);

                            String path = list.get(i).getPath();
                            long skip = 0;
                            // ProjInfoStr, TsHeadSt and TsDataSt are shared singletons, so each
                            // file is parsed and saved in turn on this one thread, and the values
                            // read below belong to the file just parsed.
                            ProjInfoStr.getInstance().Parse(path);
                            String strProjName = ProjInfoStr.getInstance().getValProjName();
                            int gjNum = ProjInfoStr.getInstance().sGJNum;

                            String strSaveRoot = File_Path.getFileSavePath(Act_Browse10.this);
                            // A project name that resolves outside the save root, for example one
                            // containing "..", is skipped together with all of its components.
                            if (!isInsideDir(strSaveRoot, strSaveRoot + File.separator + strProjName)) {
                                Log.i("kby", "skip project outside save folder: " + path);
                                continue;
                            }

                            // The project is inserted only when the query does not find it, so
                            // importing the same project again adds no duplicate project row.
                            boolean bExistProJ = Base_App.getInstance().db.queryProJId(strProjName, 1);
                            if (!bExistProJ) {
                                Base_App.getInstance().db.insertProJ(strProjName, 1);
                            }

                            // skip is the read offset into the file. Each pass parses a head and
                            // its data starting at skip, takes the offset TsDataSt.Parse returns,
                            // and moves it back by 1600 before the next pass.
                            for (int n = 0; n < gjNum; n++) {
                                TsHeadSt.getInstance().Parse(path, skip);
                                skip = TsDataSt.getInstance().Parse(path, skip);
                                skip -= 1600;
                                String strPileNo = TsHeadSt.getInstance().getValPileNo();
                                String strProPath = File_Path.getFileSavePath(Act_Browse10.this) + File.separator + strProjName;
                                String strGjPath = strPileNo + File_Path.FILE_SAVE_TYPE;
                                Log.i("kby", "Pro = " + strProjName + " , pile = " + strPileNo + " , 构建个数" + (n + 1));

                                // A pile number that resolves outside the project folder skips
                                // only that component. Its data has already been parsed, so the
                                // offset still advances for the next one.
                                if (!isInsideDir(strProPath, strProPath + File.separator + strGjPath)) {
                                    continue;
                                }

                                // Component files that already exist are left untouched; only new
                                // ones are written and registered in the database.
                                boolean isComponentExist = FileUtil.getInstance().FileExist(strProPath + File.separator + strGjPath);
                                if (!isComponentExist) {
                                    ProjInfoStr.getInstance().SaveProjInfoStrData(Act_Browse10.this, strProPath, strGjPath);
                                    TsHeadSt.getInstance().SaveTsHeadStData(Act_Browse10.this, strProPath, strGjPath);
                                    TsDataSt.getInstance().SaveTsDataStData(Act_Browse10.this, strProPath, strGjPath);
                                    // The count stored is the number of data entries divided by
                                    // getbMesrNum; for example, 600 entries with 3 per measurement
                                    // give 200.
                                    Base_App.getInstance().db.insertGJ(strProjName, strPileNo, TsDataSt.getInstance().GetDataStList().size() / TsHeadSt.getInstance().getbMesrNum(), 1);
                                }
                            }
                            // Stamped after every file, which makes any later CheckDaoRu call
                            // return false at once.
                            Base_App.getInstance().nDaoRuTime = new Date().getTime();
                            System.gc();
                        }

                    } catch (Exception e) {
                        // An exception stops all remaining files. The finally block still sends
                        // what 0, so the dialog closes and the screen finishes either way.
                        e.printStackTrace();
                    } finally {
                        handler.sendEmptyMessage(0);
                    }
                }
            };
            thread.start();//线程开始执行
            return true;
        } else {
            Log.i("kby", "**********  CheckDaoRu return");
            return false;
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator is appended before the prefix test: /data/save/p counts as inside /data/save, but
     * the sibling /data/save2 does not, and /data/save/../x resolves to /data/x and fails. An
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Walks dir depth first and collects files whose names contain either save-type constant
     * anywhere, not only as a suffix. A missing folder or a null listing gives an empty list
     * rather than null.
     */
    public List<File> getDaoRuFile(File dir) {
        List<File> list = new ArrayList<File>();
        if (dir == null || !dir.exists()) {
            return list;
        }
        File[] arr = dir.listFiles();
        if (arr == null) {
            return list;
        }
        for (File file : arr) {

            if (file.isDirectory()) {
                list.addAll(getDaoRuFile(file));
            } else if (file.getName().contains(File_Path.FILE_SAVE_TYPE) || file.getName().contains(File_Path.FILE_SAVE_TYPE2)) {
                list.add(file);
            }
        }
        return list;
    }

    ProgressDialog m_pDialog;

    /**
     * If a dialog is still showing, only its text changes, so the per-file updates from the import
     * do not stack dialogs; otherwise a new non-cancelable spinner is created and shown.
     */
    public void showProgressDialog(String message) {
        if (m_pDialog == null || !m_pDialog.isShowing()) {
            m_pDialog = new ProgressDialog(this);
            m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            m_pDialog.setIndeterminate(false);
            m_pDialog.setCancelable(false);
            m_pDialog.show();
        }
        m_pDialog.setMessage(message);
    }

    public void dissProgressDialog() {
        if (m_pDialog != null && m_pDialog.isShowing())
            m_pDialog.dismiss();
    }

    /**
     * Created on the UI thread when the activity is built, so messages from the import thread run
     * there. what 1 updates the progress text with the file name; what 0 shows the completion
     * toast, closes the dialog and finishes the activity. Exceptions thrown here are swallowed.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        ToastUtils.showToast(Base_App.getInstance(), "数据导入完成");
                        dissProgressDialog();
                        finish();

                        break;
                    case 1:
                        showProgressDialog("正在从U盘拷贝数据:" + msg.obj);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }

    };


    @Override
    protected void initViews() {
        // setProJTitleText and setGJTitleText index this array, so these captions must be filled
        // before either of them runs.
        m_StringTvResName =  new String[]{getString(R.string.wj_project),
                getString(R.string.wj_create_date), getString(R.string.wj_goujian),
                getString(R.string.wj_update_date)};
    }


    private void initView() {
        ViewGroup.LayoutParams mLayoutParams;
        mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int msketchMapRes= 0;
        // m_nSoftType 0 inflates the cz list layout; any other value, including the default 1,
        // inflates the cs one into ll_listView.
        if (m_nSoftType==0){
            msketchMapRes=R.layout.act_browse10_include_cz;

        }else {
            msketchMapRes=R.layout.act_browse10_include_cs;

        }
        LinearLayout ll_sketchMap = (LinearLayout) findViewById(R.id.ll_listView);
        View sketchMapView = View.inflate(this, msketchMapRes, null);
        sketchMapView.setLayoutParams(mLayoutParams);
        ll_sketchMap.addView(sketchMapView);


        m_zview_act_comm_title = (ZView_Act_Comm_Title) findViewById(R.id.zview_act_comm_title);
        m_zview_act_comm_title.setTitle(getString(R.string.wj_file));
        m_zview_act_comm_title.setmImgWifiVisible(true);
        m_LVProject = (ListView) findViewById(R.id.ui_selete_folder);
        m_LVGJ = (ListView) findViewById(R.id.ui_selete_file);

        m_tv_pro_all_select = (TextView) findViewById(R.id.tv_pro_all_select);
        m_tv_pro_all_select.setOnClickListener(this);
        m_tv_gj_all_select = (TextView) findViewById(R.id.tv_gj_all_select);
        m_tv_gj_all_select.setOnClickListener(this);

        m_bt_browse = (Button) findViewById(R.id.bt_browse);
        m_bt_browse.setOnClickListener(this);
        m_bt_upLoad = (Button) findViewById(R.id.bt_upLoad);
        m_bt_upLoad.setOnClickListener(this);
        m_bt_copyToU = (Button) findViewById(R.id.bt_copyToU);
        m_bt_copyToU.setOnClickListener(this);
        m_bt_caozuo = (Button) findViewById(R.id.bt_caozuo);
        m_bt_caozuo.setOnClickListener(this);
        m_bt_cancel = (Button) findViewById(R.id.bt_cancel);
        m_bt_cancel.setOnClickListener(this);

        m_bt_del = (Button) findViewById(R.id.bt_collect_delete);
        m_bt_del.setOnClickListener(this);
        m_bt_back = (Button) findViewById(R.id.bt_quit);
        m_bt_back.setOnClickListener(this);
        m_tv_projectName = (TextView) findViewById(R.id.tv_projectName);
        m_tv_projectName.setOnClickListener(this);
        m_tv_projectTime = (TextView) findViewById(R.id.tv_projectTime);
        m_tv_projectTime.setOnClickListener(this);
        m_tv_ComponentName = (TextView) findViewById(R.id.tv_ComponentName);
        m_tv_ComponentName.setOnClickListener(this);
        m_tv_ComponentTime = (TextView) findViewById(R.id.tv_ComponentTime);
        m_tv_ComponentTime.setOnClickListener(this);

        // Both adapters start with null lists; initListView later binds the loaded data.
        m_ProjectAdapter = new Adt_Act_Browse10_Proj(this, null, false);
        m_GJAdapter = new Adt_Act_Browse10_GJ(this, null, m_nSoftType,false);

        // Starts in browse mode: browse enabled, and delete, upload and copy disabled.
        caoZuoOrQuXiao(false);
    }

    /**
     * Called by the presenter with the project list. It rebuilds the project adapter, restores
     * m_nProJPos (reset to 0 when bDelfolder is true) and binds the components of that project. It
     * then installs row listeners that capture listProject, so later clicks read the list from the
     * most recent call.
     */
    @Override
    public void initListView(int nProjectSeleteNidx, final List<Bean_ProjFileInfo> listProject, boolean bDelfolder, final boolean bIsCaoZuo) {
        m_nProJPos = nProjectSeleteNidx;
        if (listProject != null) {
            if (m_LVProject != null) {
                m_ProjectAdapter = new Adt_Act_Browse10_Proj(this, listProject, bIsCaoZuo);
                m_LVProject.setAdapter(m_ProjectAdapter);

                if (bDelfolder) {
                    m_nProJPos = 0;
                }
                m_ProjectAdapter.setSelect(m_nProJPos);
            }

            if (m_LVGJ != null && listProject.size() > 0) {
                m_GJAdapter.setProject(listProject.get(m_nProJPos));
                if (bDelfolder) {
                    m_nGjPos = 0;
                } else {
                    // Keeps the old component row unless it is past the end of the new list; with
                    // 3 components and m_nGjPos at 5, it falls back to 0.
                    if (m_nGjPos >= listProject.get(m_nProJPos).mstrArrFileGJ.size()) {
                        m_nGjPos = 0;
                    }
                }
                m_GJAdapter.setSelect(m_nGjPos);
            } else {
                m_GJAdapter.setProject(null);
                m_LVGJ.setAdapter(m_GJAdapter);
            }
            // Set again after both branches so the list view picks up the components of the new
            // project.
            m_LVGJ.setAdapter(m_GJAdapter);

            m_LVProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clicking a project shows its components and moves the component highlight
                    // back to row 0; in multi-select mode the presenter also updates the selection
                    // for that project.
                    m_GJAdapter.setProject(listProject.get(position));

                    m_GJAdapter.setSelect(0);
                    m_LVGJ.setAdapter(m_GJAdapter);
                    if (m_bIsCaoZuo) {
                        mPresenter.updateProJandGjSelectByProJClick(position);
                        m_ProjectAdapter.notifyDataSetChanged();
                    }
                    m_nGjPos = 0;
                    m_nProJPos = position;
                    m_ProjectAdapter.setSelect(m_nProJPos);
                }
            });

            m_LVGJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In multi-select mode the presenter updates the selection state for this
                    // component; in either mode this row becomes the one bt_browse opens.
                    if (m_bIsCaoZuo) {
                        mPresenter.updateProJandGjSelectByGJClick(m_nProJPos, position);
                        m_GJAdapter.notifyDataSetChanged();
                    }
                    m_nGjPos = position;
                    m_GJAdapter.setSelect(m_nGjPos);
                    updateAdapter();
                }
            });
        }
    }

    @Override
    public void InitMemory() {
        ProgressBar mBar = (ProgressBar) findViewById(R.id.pro_memory);
        TextView mTvmMemoryBFB = (TextView) findViewById(R.id.tv_memory_percentage);
        TextView mTvmMemoryLast = (TextView) findViewById(R.id.tv_memory_surplus);

        long nTotal = File_Path.getTotalSize(this);
        long nLast = File_Path.getAvailableSize(this);
        // Uses integer division, so the result is a whole percent: total 8000 and available 2000
        // give 25. The bar then shows 75 as used and the label shows 25%.
        int nBFB = (int) (100 * nLast / nTotal);

        mBar.setIndeterminate(false);
        mBar.setMax(100);
        mBar.setProgress(100 - nBFB);
        mTvmMemoryBFB.setText(nBFB + "%");
        mTvmMemoryLast.setText(getString(R.string.wj_shengyu) + nLast + "MB");
    }

    @SuppressLint("HandlerLeak")
    Handler mBrowseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 50) {
                if (m_GJAdapter != null) {
                    m_GJAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        // Runs on every resume, so the storage and Bluetooth indicators refresh when the user
        // returns from another screen; the remote binding is made only while RemoteManager.mProxy
        // is null.
        RemoteListener.getInstance().Init(this, null);
        if (RemoteManager.mProxy == null) {
            RemoteManager.bind(this);
        }
        InitMemory();
        setBtBtnImg();
        super.onResume();
    }

    /**
     * 接收消息，刷新蓝牙状态
     */
    @Override
    protected void messEvent(Bean_BusMess busMess) {
        int what = busMess.what;
        switch (what) {
            // These three event codes refresh the Bluetooth icon; all other codes are ignored.
            case 1003:
            case 1014:
            case 1016:
                setBtBtnImg();
                break;
            default:
                break;
        }
    }

    private void setBtBtnImg() {
        if (BlueServiceManager.bindService != null) {
            // Shows connected with the device name only when the service is bound and
            // mbBTSocketConnflag equals 2; any other state shows disconnected.
            if (BlueService.mbBTSocketConnflag == 2) {
                m_zview_act_comm_title.setBlueTooth(true, BlueServiceManager.bindService.getBTDevName());
            } else {
                m_zview_act_comm_title.setBlueTooth(false, null);
            }
        } else {
            m_zview_act_comm_title.setBlueTooth(false, null);
        }
    }

    @Override
    public void updateAdapter() {
        //刷新适配器
        if (m_ProjectAdapter != null) {
            m_ProjectAdapter.notifyDataSetChanged();
        }
        if (m_GJAdapter != null) {
            m_GJAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateGjList(List<Bean_ProjFileInfo> listProject) {
        // Rebinds the components of the project at m_nProJPos and highlights row 0; an empty list
        // clears the component view instead.
        if (m_LVGJ != null && listProject.size() > 0) {
            m_GJAdapter.setProject(listProject.get(m_nProJPos));
            m_GJAdapter.setSelect(0);
        } else {
            m_GJAdapter.setProject(null);
            m_LVGJ.setAdapter(m_GJAdapter);
        }
    }

    // 操作或者取消
    private void caoZuoOrQuXiao(boolean bIsCaoZuo) {
        // With false it shows the browse state: only the browse button is enabled and the
        // select-all labels are hidden. With true the browse button is disabled, delete, upload
        // and copy are enabled and both labels appear. Both adapters are told the mode.
        m_bIsCaoZuo = bIsCaoZuo;
        if (!m_bIsCaoZuo) {
            if (m_bt_caozuo != null) {
                m_bt_caozuo.setVisibility(View.VISIBLE);
            }
            if (m_bt_cancel != null) {
                m_bt_cancel.setVisibility(View.GONE);
            }
            if (m_tv_pro_all_select != null) {
                m_tv_pro_all_select.setVisibility(View.GONE);
            }
            if (m_tv_gj_all_select != null) {
                m_tv_gj_all_select.setVisibility(View.GONE);
            }

            if (m_bt_browse != null) {
                m_bt_browse.setEnabled(true);
                m_bt_browse.setTextColor(Color.BLACK);
            }
            if (m_bt_del != null) {
                m_bt_del.setEnabled(false);
                m_bt_del.setTextColor(Color.LTGRAY);
            }
            if (m_bt_upLoad != null) {
                m_bt_upLoad.setEnabled(false);
                m_bt_upLoad.setTextColor(Color.LTGRAY);
            }
            if (m_bt_copyToU != null) {
                m_bt_copyToU.setEnabled(false);
                m_bt_copyToU.setTextColor(Color.LTGRAY);
            }

            if (m_ProjectAdapter != null) {
                m_ProjectAdapter.setCaoZuoFlag(false);
            }
            if (m_GJAdapter != null) {
                m_GJAdapter.setCaoZuoFlag(false);
            }
        } else {
            // Entering multi-select resets both labels to the select-all caption, which
            // allSelectProJ and allSelectGJ compare against.
            setProJAllselText(true);
            setGJAllselText(true);

            if (m_bt_caozuo != null) {
                m_bt_caozuo.setVisibility(View.GONE);
            }
            if (m_bt_cancel != null) {
                m_bt_cancel.setVisibility(View.VISIBLE);
            }
            if (m_tv_pro_all_select != null) {
                m_tv_pro_all_select.setVisibility(View.VISIBLE);
            }
            if (m_tv_gj_all_select != null) {
                m_tv_gj_all_select.setVisibility(View.VISIBLE);
            }

            if (m_bt_browse != null) {
                m_bt_browse.setEnabled(false);
                m_bt_browse.setTextColor(Color.LTGRAY);
            }
            if (m_bt_del != null) {
                m_bt_del.setEnabled(true);
                m_bt_del.setTextColor(Color.BLACK);
            }
            if (m_bt_upLoad != null) {
                m_bt_upLoad.setEnabled(true);
                m_bt_upLoad.setTextColor(Color.BLACK);
            }
            if (m_bt_copyToU != null) {
                m_bt_copyToU.setEnabled(true);
                m_bt_copyToU.setTextColor(Color.BLACK);
            }

            if (m_ProjectAdapter != null) {
                m_ProjectAdapter.setCaoZuoFlag(true);
            }
            if (m_GJAdapter != null) {
                m_GJAdapter.setCaoZuoFlag(true);
            }
        }
    }

    private void allSelectProJ() {
        // The label text decides the direction: while it reads the select-all caption, the
        // presenter selects everything (2, true); otherwise it clears (0, false). updateAllSel
        // then runs for the highlighted project.
        if (m_tv_pro_all_select.getText().toString().equals(getString(R.string.wj_select_all))) {
            mPresenter.selectAllProJ(2, true);
        } else {
            mPresenter.selectAllProJ(0, false);
        }
        mPresenter.updateAllSel(m_nProJPos);
    }

    private void allSelectGJ() {
        // Same pattern as allSelectProJ, limited to the components of the project at m_nProJPos.
        if (m_tv_gj_all_select.getText().toString().equals(getString(R.string.wj_select_all))) {
            mPresenter.selectAllGJ(m_nProJPos, 2, true);
        } else {
            mPresenter.selectAllGJ(m_nProJPos, 0, false);
        }
        mPresenter.updateAllSel(m_nProJPos);
    }

    @Override
    public void setProJAllselText(boolean bAllProJSel) {
        // true shows the select-all caption and false the wj_select caption. The all-select click
        // handlers read no other state, so this caption is what decides their next action.
        if (bAllProJSel) {
            if (m_tv_pro_all_select != null) {
                m_tv_pro_all_select.setText(getString(R.string.wj_select_all));
            }
        } else {
            if (m_tv_pro_all_select != null) {
                m_tv_pro_all_select.setText(getString(R.string.wj_select));
            }
        }
    }

    @Override
    public void setGJAllselText(boolean bAllGJSel) {
        if (bAllGJSel) {
            if (m_tv_gj_all_select != null) {
                m_tv_gj_all_select.setText(getString(R.string.wj_select_all));
            }
        } else {
            if (m_tv_gj_all_select != null) {
                m_tv_gj_all_select.setText(getString(R.string.wj_select));
            }
        }
    }


    @Override
    public void setGJTitleText(boolean bGJNameSort, boolean bAESC) {
        // Marks the sorted column: an arrow is appended to either the name header or the time
        // header, and the other header shows its plain caption; bAESC true gives ▼ and false gives
        // ▲.
        if (bGJNameSort) {
            if (m_tv_ComponentName != null) {
                if (bAESC) {
                    m_tv_ComponentName.setText(m_StringTvResName[2] + "▼");
                } else {
                    m_tv_ComponentName.setText(m_StringTvResName[2] + "▲");
                }
            }
            if (m_tv_ComponentTime != null) {
                m_tv_ComponentTime.setText(m_StringTvResName[3]);
            }
        } else {
            if (m_tv_ComponentName != null) {
                m_tv_ComponentName.setText(m_StringTvResName[2]);
            }
            if (m_tv_ComponentTime != null) {
                if (bAESC) {
                    m_tv_ComponentTime.setText(m_StringTvResName[3] + "▼");
                } else {
                    m_tv_ComponentTime.setText(m_StringTvResName[3] + "▲");
                }
            }
        }
    }

    @Override
    public void setProJTitleText(boolean bProJNameSort, boolean bAESC) {
        // Same pattern as setGJTitleText for the project headers, using captions 0 and 1.
        if (bProJNameSort) {
            if (m_tv_projectName != null) {
                if (bAESC) {
                    m_tv_projectName.setText(m_StringTvResName[0] + "▼");
                } else {
                    m_tv_projectName.setText(m_StringTvResName[0] + "▲");
                }
            }
            if (m_tv_projectTime != null) {
                m_tv_projectTime.setText(m_StringTvResName[1]);
            }
        } else {
            if (m_tv_projectName != null) {
                m_tv_projectName.setText(m_StringTvResName[0]);
            }
            if (m_tv_projectTime != null) {
                if (bAESC) {
                    m_tv_projectTime.setText(m_StringTvResName[1] + "▼");
                } else {
                    m_tv_projectTime.setText(m_StringTvResName[1] + "▲");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Upload, copy and delete pass m_nSoftType. Browse, delete and the component sorts use the
        // highlighted rows, so they act on the last clicked project and component.
        switch (v.getId()) {
            case R.id.bt_upLoad:
                mPresenter.onUpLoad(mBrowseHandler, this.m_nSoftType);

                break;
            case R.id.bt_copyToU:
                mPresenter.copyEvent(this.m_nSoftType);
                break;
            case R.id.bt_collect_delete:
                mPresenter.DelOperation(this.m_nSoftType, m_nProJPos);
                break;
            case R.id.bt_browse:
                mPresenter.BrowseGjFile(m_nProJPos, m_nGjPos);
                break;
            case R.id.bt_caozuo:
                // The mode switches first; initSelect then receives the highlighted rows and the
                // new mode.
                caoZuoOrQuXiao(true);
                mPresenter.initSelect(m_nProJPos, m_nGjPos, true);

                break;
            case R.id.bt_cancel:
                caoZuoOrQuXiao(false);
                mPresenter.initSelect(m_nProJPos, m_nGjPos, false);

                break;
            case R.id.bt_quit:
                mPresenter.ExitBrowse();
                break;
            case R.id.tv_projectName:
                mPresenter.projectNameSort();
                break;
            case R.id.tv_projectTime:
                mPresenter.projectTimeSort();
                break;
            case R.id.tv_ComponentName:
                mPresenter.componentNameSort(m_nProJPos);
                break;
            case R.id.tv_ComponentTime:
                mPresenter.componentTimeSort(m_nProJPos);
                break;
            case R.id.tv_pro_all_select:
                allSelectProJ();
                break;
            case R.id.tv_gj_all_select:
                allSelectGJ();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mBrowseHandler != null) {
            // Drops pending refresh messages so none reach the component adapter after teardown.
            mBrowseHandler.removeMessages(50);
        }
        finish();
        super.onDestroy();
    }

    @Override
    public void setPresenter(BrowseFileContract.Presenter presenter) {
        // Builds a BrowseFilePresenter bound to this activity on the first call and does not store
        // the argument; later calls keep the existing presenter.
        if (mPresenter == null) {
            mPresenter = new BrowseFilePresenter(this,this);
        }
    }
}
