/*
 * Lets the user fetch HT files over Bluetooth, pick one parsed file and some of its CeQu entries,
 * and write those entries' values into the shared TsDataSt records. Opening the dialog or pressing
 * refresh registers it as the BlueService read listener and sets the service's code to 0. Then
 * readBTRootDirName sets the code to 1, readBTFileDirName collects the HT file paths into
 * mDirDataList and sets it to 2, and each readBTFileData call parses one file into data. The
 * handler makes every button and loading change, driven by LOADSTART, LOADEND, REFRESHDATA and
 * TIMEOUT messages. Import copies the chosen entries, calls the confirm listener and closes the
 * dialog.
 */
package com.example.u8x_ceqiang.analyze;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.adt.Adt_CeQuFileList;
import com.example.u8x_ceqiang.adt.Adt_GJFileList;
import com.example.u8x_ceqiang.bean.Bean_HtFile;
import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.u8x_ceqiang.bluetooth.BlueServiceManager;
import com.example.u8x_ceqiang.data.TsDataSt;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.dlg.Dlg_Loading;
import com.example.u8x_ceqiang.listener.OnHtConfirmListener;
import com.example.u8x_ceqiang.utils.ToastUtils;
import com.ixnovia.hcbluetoothjar.utils.Util_ThreadSleep;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketGJInfo;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketProjInfo;
import com.library.PullToRefreshBase;
import com.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Dialog_HtFile extends Dialog implements BlueService.Lns_ReadBTDataListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView prlv_htFile_proList;
    private PullToRefreshListView prlv_htFile_ceQuList;
    private Button btn_htFile_reFresh;
    private Button btn_htFile_changeDev;
    private Button btn_htFile_import;
    private Button btn_htFile_exit;
    private Adt_GJFileList gjFileAdapter;
    private Adt_CeQuFileList ceQuFileAdapter;
    private OnHtConfirmListener listener;
    private Context m_Context;
    /**
     * Paths of the files in the project named HT. Its size is the number of files the dialog waits
     * for before it unlocks the buttons.
     */
    private List<String> mDirDataList = new ArrayList<>();
    /**
     * Parsed files in arrival order. Index i here is row i of gjFileAdapter, and it is the index
     * that getSelect returns.
     */
    private List<Bean_HtFile> data = new ArrayList<>();
    /**
     * TIMEOUT is always queued with a 30000 ms (30 s) delay. Every Bluetooth callback removes and
     * requeues it, so it only fires after 30 s without one.
     */
    private final int TIMEOUT = 12345;                      //蓝牙接收数据超时
    private final int REFRESHDATA = 13345;                  //刷新数据
    private final int LOADSTART = 14345;                    //开始转圈
    private final int LOADEND = 15345;                    //结束转圈
    /**
     * One decimal digit with at least one digit before the point. For example, 7.06 formats as
     * "7.1" and 0.04 as "0.0".
     */
    DecimalFormat fnum = new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * This Handler is built without a Looper, so it runs on the looper of the thread that
     * constructs the dialog. All UI changes below happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // dismiss removes only TIMEOUT, so a queued REFRESHDATA or LOADSTART can still arrive
            // afterwards. This check drops those messages once the dialog is closed.
            if (!Dialog_HtFile.this.isShowing()) {
                return;
            }
            switch (msg.what) {
                // Unlocks the buttons after the toast and keeps any files already loaded into
                // data.
                case TIMEOUT: {
                    ToastUtils.showToast(m_Context, m_Context.getString(R.string.ht_timeOut));
                    btn_htFile_reFresh.setEnabled(true);
                    btn_htFile_reFresh.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                    btn_htFile_import.setEnabled(true);
                    btn_htFile_import.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                    btn_htFile_changeDev.setEnabled(true);
                    btn_htFile_changeDev.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                    btn_htFile_exit.setEnabled(true);
                    btn_htFile_exit.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                    stopLoading();
                }
                break;
                case REFRESHDATA:
                    // nAllGJNum counts the files of every project, but only HT files reach data.
                    // With an HT project of 2 files and another of 3, the text ends at "2/5".
                    mTvProess.setText("数据（" + data.size() + "/" + nAllGJNum + "）");
                    gjFileAdapter.setData(data);
                    // The first file to arrive is selected automatically, and its entries fill the
                    // right-hand list.
                    if (data.size() == 1) {
                        gjFileAdapter.setSelect(0);
                        ceQuFileAdapter.setData(data.get(0).getCeQData());
                    }
                    // The buttons are re-enabled only after every path in mDirDataList has
                    // produced an entry, the first one included.
                    if (data.size() == mDirDataList.size()) {
                        btn_htFile_reFresh.setEnabled(true);
                        btn_htFile_reFresh.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                        btn_htFile_import.setEnabled(true);
                        btn_htFile_import.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                        btn_htFile_changeDev.setEnabled(true);
                        btn_htFile_changeDev.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                        btn_htFile_exit.setEnabled(true);
                        btn_htFile_exit.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                    }
                    // The loading dialog is hidden as soon as any file arrives, even while the
                    // buttons stay disabled for the rest.
                    stopLoading();
                    break;
                case LOADSTART:
                    btn_htFile_reFresh.setEnabled(false);
                    btn_htFile_reFresh.setTextColor(ContextCompat.getColor(m_Context,R.color.color_66));
                    btn_htFile_import.setEnabled(false);
                    btn_htFile_import.setTextColor(ContextCompat.getColor(m_Context,R.color.color_66));
                    btn_htFile_changeDev.setEnabled(false);
                    btn_htFile_changeDev.setTextColor(ContextCompat.getColor(m_Context,R.color.color_66));
                    btn_htFile_exit.setEnabled(false);
                    btn_htFile_exit.setTextColor(ContextCompat.getColor(m_Context,R.color.color_66));
                    startLoading();
                    break;
                // Same unlock as TIMEOUT, without the toast.
                case LOADEND:
                    btn_htFile_reFresh.setEnabled(true);
                    btn_htFile_reFresh.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                    btn_htFile_import.setEnabled(true);
                    btn_htFile_import.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                    btn_htFile_changeDev.setEnabled(true);
                    btn_htFile_changeDev.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                    btn_htFile_exit.setEnabled(true);
                    btn_htFile_exit.setTextColor(ContextCompat.getColor(m_Context,R.color.black));
                    stopLoading();
                    break;
            }
        }
    };
    /**
     * Created on first use by startLoading and reused after that.
     */
    private Dlg_Loading loading;
    private OnChangeDev onChangeDev;
    private TextView mTvProess;
    private LinearLayout ll_htFile_allSel;
    private ImageView iv_htFile_allSel;

    /**
     * The context is kept for strings, colors and toasts. The listener may be null, because import
     * checks it before calling it.
     */
    public Dialog_HtFile(Context context, OnHtConfirmListener listener) {
        super(context);
        this.m_Context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this order
        // cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_ht_file_layout);
        setWindowLayoutParam();
        initView();
        initLisenter();
    }

    private void setWindowLayoutParam() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered and the data thread started only when a service exists and
        // mbBTSocketConnflag is 2. Otherwise only a log line is written, and the TIMEOUT below
        // ends the wait after 30 s.
        if (BlueServiceManager.bindService == null || BlueService.mbBTSocketConnflag != 2) {
            Log.i("fei", "蓝牙未打开");
        } else {
            BlueServiceManager.bindService.setReadBTDataListener(Dialog_HtFile.this);
            BlueServiceManager.bindService.startBTDataThread();
        }
        // Each time the dialog is shown, the previous run's paths and files are dropped.
        mDirDataList.clear();
        data.clear();


        if (handler.hasMessages(TIMEOUT)) {
            handler.removeMessages(TIMEOUT);
        }
        handler.sendEmptyMessageDelayed(TIMEOUT, 30000);

        if (BlueServiceManager.bindService != null) {
            // Starts the 0, 1, 2 code sequence that the callbacks readBTRootDirName and
            // readBTFileDirName move forward.
            BlueServiceManager.bindService.setnTeZhengCode((byte) 0);
        }
        handler.sendEmptyMessage(LOADSTART);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void dismiss() {
        // Only the pending TIMEOUT is removed here. Other queued messages are dropped by the
        // isShowing check in handleMessage.
        if (handler.hasMessages(TIMEOUT)) {
            handler.removeMessages(TIMEOUT);
        }
        if (BlueServiceManager.bindService != null) {
            // The listener is cleared so later callbacks no longer reach this dialog.
            BlueServiceManager.bindService.setReadBTDataListener(null);
            BlueServiceManager.bindService.closeBTDataThread();
        }

        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initView() {
        prlv_htFile_proList = findViewById(R.id.prlv_htFile_proList);
        prlv_htFile_ceQuList = findViewById(R.id.prlv_htFile_ceQuList);
        btn_htFile_changeDev = findViewById(R.id.btn_htFile_changeDev);
        btn_htFile_reFresh = findViewById(R.id.btn_htFile_reFresh);
        btn_htFile_import = findViewById(R.id.btn_htFile_import);
        btn_htFile_exit = findViewById(R.id.btn_htFile_exit);
        mTvProess = findViewById(R.id.mTvProess);
        ll_htFile_allSel = findViewById(R.id.ll_htFile_allSel);
        iv_htFile_allSel = findViewById(R.id.iv_htFile_allSel);
        // The select-all icon starts in its selected state.
        iv_htFile_allSel.setSelected(true);

        // Pulling is disabled on both lists, so the refresh callbacks further down stay empty.
        prlv_htFile_proList.setMode(PullToRefreshBase.Mode.DISABLED);
        prlv_htFile_proList.setOnRefreshListener(this);
        ListView proListView = prlv_htFile_proList.getRefreshableView();
        // The adapters are created only once per dialog object.
        if (gjFileAdapter == null) {
            gjFileAdapter = new Adt_GJFileList(m_Context);
        }
        proListView.setAdapter(gjFileAdapter);

        prlv_htFile_ceQuList.setMode(PullToRefreshBase.Mode.DISABLED);
        ListView cQListView = prlv_htFile_ceQuList.getRefreshableView();
        if (ceQuFileAdapter == null) {
            ceQuFileAdapter = new Adt_CeQuFileList(m_Context);
        }
        cQListView.setAdapter(ceQuFileAdapter);
    }

    private void startLoading() {
        if (loading == null) {
            loading = new Dlg_Loading(m_Context, R.style.claritydialog);
        }
        // Calling show twice is avoided when LOADSTART arrives while the loading dialog is already
        // up.
        if (!loading.isShowing()) {
            loading.show();
        }
    }

    private void stopLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    private void initLisenter() {
        ll_htFile_allSel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no files loaded there is no selected file to change.
                if (data != null && data.size() > 0) {
                    if (iv_htFile_allSel.isSelected()) {
                        iv_htFile_allSel.setSelected(false);
                        // Changes every entry of the currently selected file and redraws the
                        // right-hand list.
                        setAllChoiceOrCancle(gjFileAdapter.getSelect(), false,true);
                    } else {
                        iv_htFile_allSel.setSelected(true);
                        setAllChoiceOrCancle(gjFileAdapter.getSelect(), true,true);
                    }
                }
            }
        });
        prlv_htFile_proList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                iv_htFile_allSel.setSelected(true);
                // The code treats list position 1 as data index 0, so each position is reduced by
                // one.
                gjFileAdapter.setSelect(position - 1);
                ceQuFileAdapter.setData(data.get(position - 1).getCeQData());
                // Marks every entry of the file given by getBeforSelect as selected. isShow is
                // false because the right-hand list already shows the newly picked file.
                setAllChoiceOrCancle(gjFileAdapter.getBeforSelect(),true,false);
            }
        });

        prlv_htFile_ceQuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips one entry of the selected file, again mapping list position p to index p -
                // 1, and then redraws the list.
                List<Bean_HtFile.Bean_CeQu> cequData = data.get(gjFileAdapter.getSelect()).getCeQData();
                if (cequData.get(position - 1).isSelect()) {
                    cequData.get(position - 1).setSelect(false);
                } else {
                    cequData.get(position - 1).setSelect(true);
                }
                ceQuFileAdapter.setData(cequData);
            }
        });
        btn_htFile_changeDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChangeDev != null) {
                    onChangeDev.onChange();
                }
            }
        });
        btn_htFile_reFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the 30 s timer for the new request. Unlike onStart, the data thread is
                // not started here, and the connection flag is not checked.
                if (handler.hasMessages(TIMEOUT)) {
                    handler.removeMessages(TIMEOUT);
                }
                handler.sendEmptyMessageDelayed(TIMEOUT, 30000);
                // As in onStart, with no bound service the TIMEOUT message is what ends the wait.
                if (BlueServiceManager.bindService != null) {
                    BlueServiceManager.bindService.setReadBTDataListener(Dialog_HtFile.this);
                    BlueServiceManager.bindService.setnTeZhengCode((byte) 0);
                }
                handler.sendEmptyMessage(LOADSTART);

                // The buttons are disabled at once as well, because the LOADSTART message is
                // handled only later from the queue.
                btn_htFile_reFresh.setEnabled(false);
                btn_htFile_reFresh.setTextColor(ContextCompat.getColor(m_Context,R.color.color_66));
                btn_htFile_import.setEnabled(false);
                btn_htFile_import.setTextColor(ContextCompat.getColor(m_Context,R.color.color_66));
                btn_htFile_changeDev.setEnabled(false);
                btn_htFile_changeDev.setTextColor(ContextCompat.getColor(m_Context,R.color.color_66));
                btn_htFile_exit.setEnabled(false);
                btn_htFile_exit.setTextColor(ContextCompat.getColor(m_Context,R.color.color_66));

                // mDirDataList is not cleared here. readBTFileDirName clears and refills it when
                // it finds the HT project.
                data.clear();
                gjFileAdapter.setData(data);
                ceQuFileAdapter.setData(new ArrayList<Bean_HtFile.Bean_CeQu>());
            }
        });
        btn_htFile_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A negative index means no file has been picked yet, so nothing is imported.
                if (gjFileAdapter.getSelect()<0){
                    ToastUtils.showToast(m_Context,m_Context.getString(R.string.ht_select_date));
                    return;
                }
                // Every point of the file is looked at. k counts only the selected points: the
                // n-th selected point is written into the n-th group of records, not the group at
                // its own index, so unselected points leave no gaps. Import stops at the number of
                // whole groups in TsDataSt, where each group is getbMesrNum() records. For example,
                // 25 records with bMesrNum 4 take at most 6 points, and the last record is left out.
                int k = 0;
                List<Bean_HtFile.Bean_CeQu> cQData = data.get(gjFileAdapter.getSelect()).getCeQData();
                for (int i = 0; i < cQData.size(); i++) {
                    if (cQData.get(i).isSelect()) {
                        if (k < TsDataSt.getInstance().GetDataStList().size() / TsHeadSt.getInstance().getbMesrNum()) {
                            for (int j = 0; j < TsHeadSt.getInstance().getbMesrNum(); j++) {
                                if ((TsHeadSt.getInstance().getbMesrNum() * k) + j < TsDataSt.getInstance().GetDataStList().size()) {
                                    TsDataSt.getInstance().GetDataStList().get((TsHeadSt.getInstance().getbMesrNum() * k) + j).setpHT(cQData.get(i).getHtData());
                                    // The value goes through format and then parse. fnum always
                                    // uses a dot as the decimal separator, so parseFloat can read it.
                                    TsDataSt.getInstance().GetDataStList().get((TsHeadSt.getInstance().getbMesrNum() * k) + j).setHtAvg(Float.parseFloat(fnum.format(cQData.get(i).getHtValue())));
                                }
                            }
                            k++;
                        }
                    }
                }
                // The listener is told before the dialog closes, after all records have been
                // written.
                if (listener != null) {
                    listener.onConfirmed();
                }
                dismiss();
            }
        });
        btn_htFile_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_HtFile.this.dismiss();
            }
        });
    }

    /**
     * gjNo must be a valid index into data. isShow decides whether the right-hand list is redrawn
     * with that file's entries.
     */
    private void setAllChoiceOrCancle(int gjNo, boolean isAllChoice, boolean isShow) {
        for (int i = 0, ceQuNum = data.get(gjNo).getCeQData().size(); i < ceQuNum; i++) {
            data.get(gjNo).getCeQData().get(i).setSelect(isAllChoice);
        }
        if (isShow){
            ceQuFileAdapter.setData(data.get(gjNo).getCeQData());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Written on a worker thread in readBTFileDirName and read on the handler's thread for the
     * progress text.
     */
    private int nAllGJNum = 0;

    @Override
    public void readBTRootDirName(List<Bean_Bt_SocketProjInfo> projInfoLists) {
        // The project list is not read. A new thread calls Util_ThreadSleep with 200, restarts the
        // timer and moves the code from 0 to 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Util_ThreadSleep.getInstance().SetSleepTime(200);
                if (handler.hasMessages(TIMEOUT)) {
                    handler.removeMessages(TIMEOUT);
                }
                handler.sendEmptyMessageDelayed(TIMEOUT, 30000);
                BlueServiceManager.bindService.setnTeZhengCode((byte) 1);
            }
        }).start();
    }

    @Override
    public void readBTFileDirName(List<Bean_Bt_SocketProjInfo> projInfoList, final int nGJIndex, final boolean isOk) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (handler.hasMessages(TIMEOUT)) {
                    handler.removeMessages(TIMEOUT);
                }

                // Counts the files in all projects. For example, projects holding 3 and 2 files
                // give 5.
                nAllGJNum = 0;
                for (int projIdx = 0; projIdx < projInfoList.size(); projIdx++) {
                    nAllGJNum += projInfoList.get(projIdx).mstrArrFileGJ.size();
                }
                Log.i("蓝牙", "文件个数：" + projInfoList.size());
                for (int htIdx = 0; htIdx < projInfoList.size(); htIdx++) {
                    // The name match is exact and case-sensitive. If several projects are named
                    // HT, each match clears the list, so the last one wins.
                    if (projInfoList.get(htIdx).mProjFileName.equals("HT")) {
                        List<Bean_Bt_SocketGJInfo> mstrArrFileGJ = projInfoList.get(htIdx).mstrArrFileGJ;
                        mDirDataList.clear();
                        for (int gjIdx = 0; gjIdx < mstrArrFileGJ.size(); gjIdx++) {
                            mDirDataList.add(mstrArrFileGJ.get(gjIdx).strGjFilePath);
                        }
                    }
                }
                // The timer is restarted only after the paths are stored, so the 30 s wait for the
                // first file starts here.
                if (handler.hasMessages(TIMEOUT)) {
                    handler.removeMessages(TIMEOUT);
                }
                handler.sendEmptyMessageDelayed(TIMEOUT, 30000);
                // When isOk is false, the code stays at 1 and only the timer is restarted.
                if (isOk) {
                    Util_ThreadSleep.getInstance().SetSleepTime(200);
                    BlueServiceManager.bindService.setnTeZhengCode((byte) 2);
                }
            }
        }).start();
    }

    @Override
    public void readBTFileData(String strFileName, byte[] bArrFileData) {
        // Each arriving file restarts the 30 s timer before it is parsed.
        if (handler.hasMessages(TIMEOUT)) {
            handler.removeMessages(TIMEOUT);
        }
        handler.sendEmptyMessageDelayed(TIMEOUT, 30000);
        readDataFromArr(strFileName,bArrFileData);
    }

    private void readDataFromArr(String name, byte[] bArrFileData) {
        // For null data no entry is added, so data never reaches the size of mDirDataList. TIMEOUT
        // then fires after 30 s and unlocks the buttons.
        if (bArrFileData == null || bArrFileData.length < 0) return;
        Bean_HtFile htFile = new Bean_HtFile();
        // paseData returns the bean that is kept. The empty instance only serves to call it.
        htFile = htFile.paseData(bArrFileData);
        // data is only changed on the handler's thread, the same thread that reads it.
        final Bean_HtFile parsedFile = htFile;
        handler.post(new Runnable() {
            @Override
            public void run() {
                data.add(parsedFile);
                // Once the last expected file is in, the timer is cancelled. For example, with 3
                // paths the third file brings data.size() to 3, and REFRESHDATA then unlocks the
                // buttons.
                if (data.size() == mDirDataList.size()) {
                    if (handler.hasMessages(TIMEOUT)) {
                        handler.removeMessages(TIMEOUT);
                    }
                }
                handler.sendEmptyMessage(REFRESHDATA);
            }
        });
    }

    /**
     * The change-device button does nothing until a callback is set here.
     */
    public void setOnChangeDev(OnChangeDev onChangeDev) {
        this.onChangeDev = onChangeDev;
    }

    /**
     * Called when the change-device button is pressed. The dialog does not close by itself when
     * this happens.
     */
    public interface OnChangeDev {
        void onChange();
    }
}
