/*
 * Shows a dialog that uploads the selected files of the selected projects to a remote database
 * over Wi‑Fi and reports progress. The dialog works as a small state machine: mHandlerWhat holds
 * the current state code (0 choose Wi‑Fi, 1 connecting, 5 connect failed, 6 disconnected, 7
 * uploading, 9 upload failed, 10 interrupted). Button clicks and handler messages change that code
 * and post the matching message to m_UpLoadHandler, which redraws the screen through swichUI.
 * onCreate must run InitView before connectWifi, which picks the first state. Once state 7 is
 * reached, a background UploadThread walks the list, sends each file through RemoteManager.mProxy,
 * blocks on m_UploadWaitSync whenever the state leaves 7, and pushes its counters back to the UI
 * with message 11.
 */
package com.example.u8x_ceqiang.network;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_GJFileInfo;
import com.example.u8x_ceqiang.bean.Bean_NetParam;
import com.example.u8x_ceqiang.bean.Bean_ProjFileInfo;
import com.example.u8x_ceqiang.constant.Const_BroadCast_Upload;

import hc.service.RemoteManager;
import hc.service.UploadFileToDBInfo;

import java.util.List;

/**
 * Also serves as the click listener for its four buttons; onClick dispatches on the view id.
 */
public  class DLG_Comm_Upload extends Dialog implements android.view.View.OnClickListener{
    private   TextView m_tv_all_gj,m_tv_all_gj_size,m_tv_curr_gj,m_tv_curr_gj_name,m_tv_upload_time,m_tv_warntext;
    private   Context mContext;
    private   final Handler mBrowseHandler;
    private   Button m_btn_Cancel,m_btn_SelWifi,m_btn_Again,m_btn_return;
    private   LinearLayout m_ll_ongoing,m_ll_onstopping;
    private   ProgressBar mProgressBar;
    private TextView mPercent,tv_test_wifiStatus;
    private   long  m_lStartTime, m_lEndTime;
    private   List<Bean_ProjFileInfo>m_ListProject=null;
    private   UploadThread mUploadThread;

    /**
     * Progress counters are written by the upload thread and read on the UI thread when message 11
     * arrives. During an upload m_nCurrentGJNum starts at 1, so m_nCurrentGJNum - 1 is the number
     * of files done. m_nShengYuTime is the remaining-time estimate in seconds.
     */
    private int m_nCurrentProJNum =0,m_nCurrentGJNum =0,m_nAllProJNum,m_nAllGJNum,m_m_nSuccessGJNum =0,m_nShengYuTime=0,m_nFailure=0;
    private   String m_strCurrentGJName="",m_strAllGJSize;
    /**
     * Current state code, shared by the UI thread and the upload thread; the upload thread sends
     * data only while it equals 7, and any other value makes it stop polling and wait.
     */
    private   int mHandlerWhat =0;
    private   int  nWifiStatusCount=0;
    /**
     * Ends the upload loops and releases setUploadWait; it is set on detach and cleared at the
     * start of each UploadThread run.
     */
    private   boolean   bUploadThreadFinish=false;
    private   final int mnSoftType;// 软件类型
    private   String m_strErrInfo;// 错误信息



    /**
     * Only stores the totals and the list; the views do not exist until onCreate, so setData
     * cannot run before the dialog is shown.
     */
    public DLG_Comm_Upload(Context context, Handler browseHandler, List<Bean_ProjFileInfo> list, int nProTotal, int nGJToal, String strAllGJSize, int SoftID) {
        super(context);
        m_nAllProJNum=nProTotal;
        m_nAllGJNum=nGJToal;
        m_strAllGJSize=strAllGJSize;
        // The first time guess rounds the file count up to the next multiple of 60 seconds: 130
        // files gives (130/60+1)*60 = 180 s, and 0 files gives 60 s.
        m_nShengYuTime=(m_nAllGJNum/60+1)*60;
        mContext = context;
        mBrowseHandler = browseHandler;
        mnSoftType=SoftID;
        m_ListProject=list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dlg_comm_upload);
        setWindowLayoutParam();
        InitView();
        connectWifi();
    }


    /**
     * 设置无阴影
     */
    private void setWindowLayoutParam() {
        WindowManager.LayoutParams lp= getWindow().getAttributes();
        // A dimAmount of 0 leaves the screen behind the dialog undimmed.
        lp.dimAmount=0.0f;
        getWindow().setAttributes(lp);
    }


    private void InitView() {
        String strIp="";
        int    nPort=0;
        // The server address starts from the defaults in Bean_NetParam. A stored IP replaces the
        // default only when it is non-empty, and a stored port only when it is non-zero.
        // NetManager receives the address before any connection is tried.
        strIp=Bean_NetParam.strMoRenIp;
        nPort=Bean_NetParam.nMoRenPort;
        if (Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_IP") != null && !Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_IP").equals("")) {
            strIp = (String) Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_IP");
        }
        if (Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_PORT") != null && (Integer) (Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_PORT")) != 0) {
            nPort = (Integer) (Base_App.getInstance().m_CQSharedPreUtil.getObject("NET_SERVER_PORT"));
        }
        NetManager.getInstance().setServer(strIp, nPort);
        tv_test_wifiStatus=(TextView)findViewById(R.id.tv_test_wifiStatus);
        m_tv_all_gj =(TextView)findViewById(R.id.tv_all_gj);
        m_tv_all_gj_size=(TextView)findViewById(R.id.tv_all_gj_size);
        m_tv_curr_gj=(TextView)findViewById(R.id.tv_curr_gj);
        m_tv_curr_gj_name=(TextView)findViewById(R.id.tv_curr_gj_name);
        m_tv_upload_time=(TextView)findViewById(R.id.tv_upload_time);
        m_tv_warntext=(TextView)findViewById(R.id.tv_warn_text);
        m_ll_ongoing=(LinearLayout)findViewById(R.id.ll_ongoing);
        m_ll_onstopping=(LinearLayout)findViewById(R.id.ll_onstopping);
        m_btn_Cancel=(Button)findViewById(R.id.btn_cancel);
        m_btn_SelWifi=(Button)findViewById(R.id.sel_wifi);
        m_btn_Again=(Button)findViewById(R.id.btn_again);
        m_btn_return=(Button)findViewById(R.id.btn_return);
        m_btn_Cancel.setOnClickListener(this);
        m_btn_SelWifi.setOnClickListener(this);
        m_btn_Again.setOnClickListener(this);
        m_btn_return.setOnClickListener(this);
        // The first setData call draws zero progress and the time estimate from the constructor.
        InitProgressBar();
        setData(m_nAllProJNum,m_nAllGJNum,m_nCurrentProJNum,m_nCurrentGJNum,m_m_nSuccessGJNum,m_strAllGJSize,m_strCurrentGJName,m_nShengYuTime);
    }



    private void connectWifi() {
        // 如果没选择wifi
        if (NetManager.getInstance().getLocalWifiName().equals("-1")) {
            mHandlerWhat = 0;// 选择wifi
            m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
        } else // 如果没连接
        if (NetManager.getInstance().getWifiStatus() == 0) {
            NetManager.getInstance().connectWifi(NetManager.getInstance().getLocalWifiName(), NetManager.getInstance().getLocalWifiPwd());
            mHandlerWhat = 1;// 连接中
            m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
        } else {
            // 已连接
            tv_test_wifiStatus.setText(mContext.getString(R.string.upload_wifi_test)+ NetManager.getInstance().getWifiStatus());
            mHandlerWhat = 7;// 上传中
            m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
        }
    }

    private void InitProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.check_update_progressBar);
        mPercent = (TextView) findViewById(R.id.check_update_textPercent);
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        mPercent.setText("0 %");
    }

    /**
     * Redraws the counters from the arguments. The percent uses integer division: 7 successes out
     * of 20 files gives 700/20 = 35 %. Times under 60 s are shown in seconds and longer ones in
     * whole minutes, truncated, so 179 s shows 2 minutes. When every file has succeeded, the
     * cancel button is relabelled upload_finish, which is the label cancelOp checks before closing
     * the dialog.
     */
    public void setData(int nAllProJNum, int nAllGJNum, int nCurrentProJNum, int nCurrentGJNum, int m_nSuccessGJNum, String strAllGJSize, String strCurrentGJName, int nShengYuTime) {
        m_tv_all_gj.setText(nAllGJNum+"");
        m_tv_all_gj_size.setText(m_strAllGJSize+"");
        if (m_nShengYuTime<60)
        m_tv_upload_time.setText(nShengYuTime+mContext.getString(R.string.upload_second));
        else
            m_tv_upload_time.setText((int)(nShengYuTime/60f)+mContext.getString(R.string.upload_min));
        int w=(m_nSuccessGJNum*100)/nAllGJNum;
        mProgressBar.setProgress(w);
        mPercent.setText(w+" %");
        if (m_nSuccessGJNum==nAllGJNum){
            m_btn_Cancel.setText(R.string.upload_finish);
            m_tv_warntext.setText(R.string.upload_success);
            m_tv_upload_time.setText("---"+mContext.getString(R.string.upload_min));
            m_tv_curr_gj.setText("0");
            m_tv_curr_gj_name.setText("---");
        }
        else
        {
            m_tv_curr_gj.setText(nCurrentGJNum+"");
            m_tv_curr_gj_name.setText(strCurrentGJName+"");

        }
    }

    /**
     * Sets the warning text, the panel that is shown and the retry button label in one call;
     * passing true for bIsCancel shows the stopped panel.
     */
    private  void setText(String strWarn,boolean  bIsCancel,String  strAgain){
        setWarnText(strWarn+"");
        ISUploadWait(bIsCancel);
        setAgainText(strAgain+"");
    }

    private  void setWarnText(String  strWarn){
        if(m_tv_warntext!=null)
            m_tv_warntext.setText(strWarn);
    }

    public  void setAgainText(String  strWarn){
        m_btn_Again.setText(strWarn);
    }

    /**
     * true shows the stopped panel with the retry controls and hides the running one; false does
     * the reverse.
     */
    public void ISUploadWait(boolean bOnStopping) {
        if (bOnStopping){
            m_ll_ongoing.setVisibility(View.GONE);
            m_ll_onstopping.setVisibility(View.VISIBLE);
        }else{
            m_ll_ongoing.setVisibility(View.VISIBLE);
            m_ll_onstopping.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press cancels the dialog; repeats and other keys are ignored, and
        // false is returned either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancel();
            return false;
        }
        return false;
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_again:
                againOp();
                break;
            case R.id.btn_cancel:
                cancelOp();
                break;
            case R.id.btn_return:
                // A broadcast tells listeners that uploading is over before the dialog closes.
                mContext.sendBroadcast(new Intent(Const_BroadCast_Upload.FinishUpload));
                dismiss();
                break;
            case R.id.sel_wifi:
                // The Wi‑Fi selection dialog receives this dialog's handler, so it can post state
                // messages back here.
                NetManager.getInstance().showWifiConDlg(mContext, m_UpLoadHandler);
                break;
        }
    }

    private void cancelOp() {
        // Acts on the button label. While the label reads quxiao, a running connect (1) becomes 6
        // and a running upload (7) becomes 10, and other states are left as they are. After
        // setData relabels the button upload_finish, a click closes the dialog.
        if (m_btn_Cancel.getText().equals(mContext.getString(R.string.quxiao))) {
            if (mHandlerWhat == 1) {
                mHandlerWhat = 6;
                m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
                // The handler turns message 6 into state 10, so a cancelled connection ends on the
                // interrupted screen with the continue label.
                swichUI(mHandlerWhat);
            } else if (mHandlerWhat == 7) {
                mHandlerWhat = 10;
                // Leaving state 7 makes the upload thread break out of its status poll without
                // moving to the next file. The thread then waits in setUploadWait until the state
                // returns to 7.
                m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
                swichUI(mHandlerWhat);
            }
        } else if (m_btn_Cancel.getText().equals(mContext.getString(R.string.upload_finish))) {
            DLG_Comm_Upload.this.dismiss();
        }
    }

    /**
     * Redraws the current state, then moves to its retry state. State 0 asks again for a network;
     * 5 or 6 restart the connection poll with the retry count reset to 0; 9 or 10 go back to 7,
     * whose handler branch wakes the waiting upload thread.
     */
    private void againOp() {
        swichUI(mHandlerWhat);
        if (mHandlerWhat == 0) {
            mHandlerWhat = 0;// 选择wifi
            m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
        } else if (mHandlerWhat == 6 || mHandlerWhat == 5) {
            mHandlerWhat = 1;// 连接中
            nWifiStatusCount = 0;
            m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
        } else if (mHandlerWhat == 10 || mHandlerWhat == 9) {
            mHandlerWhat = 7;
            m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
        }
    }


    /**
     * Maps a state code to the warning text, the panel shown and the retry button label. Code 10
     * labels the button upload_jixu while the others use chongshi. Codes 7 and 9 also write the
     * Wi‑Fi status to the test line, and 9 adds the last error text.
     */
    public void swichUI(int nUpLoadType){//0选择wifi   1.连接wifi中 5.wifi连接失败，6.wifi断开，7.上传中   9.上传失败   10.上传中断
        switch (nUpLoadType){
            case 0:
                setText(mContext.getString(R.string.upload_select_wifi),true,mContext.getString(R.string.chongshi));
                break;
            case 1:
                setText(mContext.getString(R.string.upload_connect_wifi),false,mContext.getString(R.string.chongshi));
                break;
            case 5:
                ISUploadWait(true);
                setAgainText(mContext.getString(R.string.chongshi));
                setText(mContext.getString(R.string.wifi_connection_fail),true,mContext.getString(R.string.chongshi));
                break;
            case 6:
                setText(mContext.getString(R.string.upload_wifi_disconnected),true,mContext.getString(R.string.chongshi));
                break;
            case 7:
                setText(mContext.getString(R.string.upload_ing2),false,mContext.getString(R.string.chongshi));
                tv_test_wifiStatus.setText(mContext.getString(R.string.upload_wifi_test)+ NetManager.getInstance().getWifiStatus()+mContext.getString(R.string.upload_db_test));
                break;
            case 9:
                setText(mContext.getString(R.string.upload_fail),true,mContext.getString(R.string.chongshi));
                tv_test_wifiStatus.setText(mContext.getString(R.string.upload_wifi_test)+ NetManager.getInstance().getWifiStatus()+mContext.getString(R.string.upload_db_test)+m_strErrInfo);
                break;
            case 10:
                setText(mContext.getString(R.string.upload_interrupted),true,mContext.getString(R.string.upload_jixu));
                break;
        }
    }

    /**
     * Bound to the looper of the thread that constructs the dialog, so every view update from the
     * upload thread goes through it.
     */
    private  Handler  m_UpLoadHandler =new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {//0选择wifi   1.连接wifi中 2.重新连接wifi 5.wifi连接失败，6.wifi断开，7.上传中   9.上传失败   10.上传中断
                // 11更新上传进度
                case 0:
                    swichUI(mHandlerWhat);
                    break;
                case 1:
                    // Each poll step re-posts the same message every 200 ms while the status stays
                    // 0, up to 50 times (about 10 seconds), and then switches to state 5. There is
                    // no branch for message 5, so the failure screen comes from the swichUI call
                    // at the end of this branch. A non-zero status moves on to state 7.
                    tv_test_wifiStatus.setText(mContext.getString(R.string.upload_wifi_test)+ NetManager.getInstance().getWifiStatus());
                    if (NetManager.getInstance().getWifiStatus() == 0) {
                        if (nWifiStatusCount < 50) {
                            nWifiStatusCount++;
                            m_UpLoadHandler.sendEmptyMessageDelayed(mHandlerWhat, 200);
                        } else {
                            mHandlerWhat = 5;
                            m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
                        }
                    } else {
                        nWifiStatusCount = 0;
                        mHandlerWhat = 7;// 上传中
                        m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
                    }
                    swichUI(mHandlerWhat);
                    break;
                case 2:
                    // The retry count is reset, so a newly chosen network gets the full 50 polls.
                    nWifiStatusCount = 0;
                    mHandlerWhat = 1;// 连接中
                    swichUI(mHandlerWhat);
                    m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
                    break;
                case 6:
                    // A cancel during connecting arrives here and is shown as interrupted, so a
                    // later retry resumes through state 7.
                    mHandlerWhat = 10;// 上传中断
                    swichUI(mHandlerWhat);
                    break;
                case 7:
                    // With Wi‑Fi up, entering state 7 wakes an upload thread parked in
                    // setUploadWait. A new thread starts only if none is alive, so a retry reuses
                    // the running thread instead of starting a second one. Without Wi‑Fi the state
                    // falls back to polling in state 1.
                    if (NetManager.getInstance().getWifiStatus() != 0) {
                        synchronized (m_UploadWaitSync) {
                            m_UploadWaitSync.notify();
                        }
                        if (mUploadThread == null || !mUploadThread.isAlive()) {
                            mUploadThread = new UploadThread();
                            mUploadThread.start();
                        }
                    } else {
                        mHandlerWhat = 1;// 连接中
                        m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
                    }
                    swichUI(mHandlerWhat);
                    break;
                case 8:
                    // Makes the upload loops stop at their next check.
                    bUploadThreadFinish=true;
                    swichUI(mHandlerWhat);
                    break;
                case 9:
                    swichUI(mHandlerWhat);
                    break;
                case 10:
                    swichUI(mHandlerWhat);
                    break;
                case 11:
                    // Refreshes the screen from the counters the upload thread has updated.
                    setData(m_nAllProJNum,m_nAllGJNum,m_nCurrentProJNum,m_nCurrentGJNum,m_m_nSuccessGJNum,m_strAllGJSize,m_strCurrentGJName,m_nShengYuTime);
                    break;
            }
            return false;
        }
    });

    /**
     * Monitor that setUploadWait uses to park the upload thread; the state 7 branch notifies it,
     * and detaching notifies all waiters.
     */
    Object m_UploadWaitSync = new Object();

    /**
     * Blocks the calling thread until the state is 7 or the finish flag is set. The loop checks
     * again after each wake, so a notify while the state is still 9 or 10 puts the thread back to
     * sleep. An interrupt ends the wait early, and the caller carries on.
     */
    private   void setUploadWait() {
        synchronized (m_UploadWaitSync) {
            try {
                while (mHandlerWhat != 7 && !bUploadThreadFinish) {
                    m_UploadWaitSync.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDetachedFromWindow() {
        // Setting the flag under the lock and notifying all waiters releases a parked upload
        // thread, so it can leave its loops when the dialog goes away.
        super.onDetachedFromWindow();
        synchronized (m_UploadWaitSync) {
            bUploadThreadFinish=true;
            m_UploadWaitSync.notifyAll();
        }
        // Dropping the queued state messages, including the 200 ms connection polls, stops them
        // from redrawing the views of a detached dialog.
        if (m_UpLoadHandler!=null){
            m_UpLoadHandler.removeMessages(0);
            m_UpLoadHandler.removeMessages(1);
            m_UpLoadHandler.removeMessages(2);
            m_UpLoadHandler.removeMessages(6);
            m_UpLoadHandler.removeMessages(7);
            m_UpLoadHandler.removeMessages(10);
            m_UpLoadHandler.removeMessages(9);
            m_UpLoadHandler.removeMessages(8);
            m_UpLoadHandler.removeMessages(11);
        }
    }

    private  void Log(UploadFileToDBInfo info){}


            /**
             * Runs the upload off the UI thread. It reports only through m_UpLoadHandler messages
             * and mBrowseHandler, and it stops at its next check once bUploadThreadFinish is set.
             */
            class UploadThread extends Thread {
                @Override
                public void run() {
                    try {
                        // The counters restart on each run, so a newly started thread shows
                        // progress from zero.
                        bUploadThreadFinish=false;
                        m_nCurrentProJNum = 0;// 上传过程中的项目进度
                        m_nCurrentGJNum = 1;// 上传过程中的档案进度
                        m_m_nSuccessGJNum = 0;// 上传成功的档案个数
                        m_nFailure = 0;// 上传失败的次数
                        Thread.sleep(1000);
                        for (int i = 0; i < m_ListProject.size()&&!bUploadThreadFinish; i++) {// 遍历工程
                            Bean_ProjFileInfo mProinfo = m_ListProject.get(i);
                            // Projects with nIsSelect 0 are skipped without being counted.
                            if (mProinfo.nIsSelect == 0)
                                continue;
                            m_nCurrentProJNum++;
                            // 只有上传成功或未选中时才处理下一个档案，失败则等待后重试当前档案
                            int j = 0;
                            // j advances only for unselected files or after a success, so a failed
                            // or interrupted file is tried again after the wait instead of being
                            // skipped.
                            while (j < mProinfo.mstrArrFileGJ.size()&&!bUploadThreadFinish) {
                                Bean_GJFileInfo mFileInfo = mProinfo.mstrArrFileGJ.get(j);
                                if (!mFileInfo.bIsSelect) {
                                    j++;
                                    continue;
                                }
                                m_strCurrentGJName =mFileInfo.mFileGJName;

                                // ----------------------------上传等待----------------------
                                if (mHandlerWhat == 10||mHandlerWhat == 6) {
                                    setUploadWait();
                                }
                                // In any other state no request is sent, and the same file comes
                                // round again.
                                if (!bUploadThreadFinish && mHandlerWhat == 7) {
                                m_UpLoadHandler.sendEmptyMessage(11);
                                m_lStartTime=System.currentTimeMillis();
                                String path = mFileInfo.mFileGJDir;
                                int nResult=-1;
                                if (RemoteManager.mProxy != null) {
                                    UploadFileToDBInfo info = new UploadFileToDBInfo();
                                    info.mFileProjectName=mProinfo.mFileProjectName;
                                    info.mFileGJName=mFileInfo.mFileGJName;
                                    // Slashes in the file time are replaced with dashes before the
                                    // value goes into the request.
                                    info.mLastModifiedDate=mFileInfo.mFileGJTime.replaceAll("/","-");
                                    info.mStrFilePath = path;
                                    info.nDataType = 0;
                                    info.nTestType =mnSoftType;
                                    info.strDevNO = Base_App.getInstance().sysPara.strDevNO;
                                    // The request starts here, and its outcome is read by polling
                                    // getUploadToDBStatus below. When mProxy is null nothing is
                                    // sent, and nResult stays -1, which the failure branch
                                    // reports.
                                    RemoteManager.mProxy.UploadFileToDB(info);
                                }
                                int nCnt=0;
                                // Polls every 100 ms up to 600 times, which is about 60 seconds
                                // per file. It stops early on status 1 or 0, on a state change,
                                // when the proxy is missing, or when the stop flag is set.
                                while (bUploadThreadFinish==false&&nCnt<600) {
                                    if(mHandlerWhat != 7)
                                    break;
                                    nCnt++;
                                    if (RemoteManager.mProxy == null)
                                        break;
                                    nResult = RemoteManager.mProxy.getUploadToDBStatus();
                                    if (nResult == 1||nResult==0)
                                        break;
                                    Thread.sleep(100);
                                }
                                // A poll that runs all 600 rounds without getting 0 or 1 is
                                // treated as failure code 0.
                                if (nCnt>=600&&mHandlerWhat == 7){
                                    nResult=0;
                                }
                                // Results count only while the state is still 7; if the user
                                // interrupted during the poll, nothing is counted and the file is
                                // retried later.
                                if (mHandlerWhat == 7) {
                                    if (nResult == 1) {
                                        m_nCurrentGJNum++;
                                        m_m_nSuccessGJNum++;
                                        // The uploaded flag is saved to the local database; a
                                        // failure there is printed and does not undo the counted
                                        // success.
                                        mFileInfo.bIsUpload=1;
                                        try {
                                            Base_App.getInstance().db.updateGJStatus(mProinfo.mFileProjectName,mFileInfo.mFileGJName,mFileInfo.bIsUpload,mnSoftType);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        m_lEndTime=System.currentTimeMillis();
                                        // Remaining time is the last file's duration multiplied by
                                        // the files not yet done. With 20 files, m_nCurrentGJNum
                                        // is 2 after the first success, so 19 files remain, and a
                                        // 3.0 s upload gives 57 s. A fast upload that rounds to 0
                                        // while files remain is shown as 1 s.
                                        m_nShengYuTime=(int)((m_lEndTime-m_lStartTime)/1000f*(m_nAllGJNum-(m_nCurrentGJNum-1)));
                                        if (m_nAllGJNum-(m_nCurrentGJNum-1)!=0&&m_nShengYuTime==0){
                                            m_nShengYuTime=1;
                                        }
                                        j++;
                                    }else  if (nResult < 1) {
                                        // A failure keeps the status code and the proxy's error
                                        // text for the state 9 screen, then parks the thread until
                                        // a retry sets state 7 again.
                                        m_strErrInfo=nResult+"    "+(RemoteManager.mProxy != null ? RemoteManager.mProxy.getUploadToDBErrInfo() : "");
                                        m_nFailure++;
                                        mHandlerWhat= 9;//上传失败
                                        m_UpLoadHandler.sendEmptyMessage(mHandlerWhat);
                                        setUploadWait();
                                    }
                                }
                                }
                                // Refreshes the screen after each pass over a selected file,
                                // whether that pass succeeded, failed or was held back by the
                                // state.
                                m_UpLoadHandler.sendEmptyMessage(11);
                            }
                        }
                        // Message 50 goes to the caller's handler when the project loop ends,
                        // whether it finished the list or stopped on the finish flag; an exception
                        // skips it.
                        mBrowseHandler.sendEmptyMessage(50);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
