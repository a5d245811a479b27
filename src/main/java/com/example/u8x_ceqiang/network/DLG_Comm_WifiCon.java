/*
 * Shows a dialog listing scanned Wi-Fi networks, lets the user pick one, and drives the connection
 * through NetManager. Tapping a row opens DLG_Comm_WifiSet with mWifiConHandler. That dialog
 * replies with message 0 to connect with the entered password, or message 1 to disable the connect
 * button. Message 0 starts a status poll on message 2 that repeats every 200 ms, while message 3
 * rescans and refreshes the list every 10 s from onCreate until the window detaches. The connect
 * button is enabled only when a poll finds a connection; pressing it saves the name and password
 * in NetManager, reports the network name to the upload handler when one is set, and closes the
 * dialog.
 */
package com.example.u8x_ceqiang.network;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.u8x_ceqiang.R;

import hc.service.ClasWifiInfo;

import java.util.List;

public class DLG_Comm_WifiCon extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Latest scan result from NetManager; updateWiFiList fills it before InitView builds the
     * adapter from it.
     */
    private List<ClasWifiInfo> m_WifiInfoList;
    /**
     * Network the user last tapped, or the first scanned one after InitView; its name is matched
     * against each refreshed list to keep its row marked.
     */
    private ClasWifiInfo m_SelWifiInfo;
    /**
     * Password from the last connect request (message 0); the connect button saves it to
     * NetManager.
     */
    private String mStrWiFiPassWord;
    private Adt_Comm_WifiAdapter DBService, mWifiAdapter;
    private Button m_btnCon, m_btnBack;
    private ListView m_lvWifiList;
    private Context mContext = null;
    /**
     * Name from the last connect request; passed with each status text to the adapter and saved to
     * NetManager by the connect button.
     */
    private String mStrWifiName = "";
    /**
     * Number of polls so far that found no connection; reset to 0 on each new connect request, on
     * success and when giving up.
     */
    private int nWifiStatusCount;

    /**
     * Caller's handler; receives what 2 when a connection starts and what 4, with the network name
     * in obj, when the user confirms.
     */
    private Handler mUpLoadHandler;

    @SuppressLint("HandlerLeak")
    Handler mWifiConHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 连接所选WIFI
                    // msg.obj is the ClasWifiInfo that DLG_Comm_WifiSet filled with the trimmed
                    // password.
                    ClasWifiInfo pWifiInfo = (ClasWifiInfo) msg.obj;

                    mStrWifiName = pWifiInfo.mStrWifiName;
                    mStrWiFiPassWord = pWifiInfo.mStrWiFiPassWord;

                    NetManager.getInstance().connectWifi(pWifiInfo.mStrWifiName, pWifiInfo.mStrWiFiPassWord);
                    if (mUpLoadHandler != null) {
                        mUpLoadHandler.sendEmptyMessage(2);
                    }
                    // Resetting before the first poll gives each new attempt the full number of
                    // tries.
                    nWifiStatusCount = 0;
                    mWifiConHandler.sendEmptyMessage(2);
                    break;
                case 1:// 连接按钮置灰
                    setBtnConEnable(false);
                    break;
                case 2:// 更新连接状态
                    // With WIFI_STATUS_COUNT_MAX at 50, a network that never connects is polled
                    // once right away and then 50 more times at 200 ms, so "not connected" shows
                    // after about 10 s; any nonzero status ends the loop at once.
                    int nCurWifiStatus = NetManager.getInstance().getWifiStatus();
                    if (nCurWifiStatus == 0) {// 没有连接状态
                        if (nWifiStatusCount < NetManager.WIFI_STATUS_COUNT_MAX) {
                            nWifiStatusCount++;

                            updateWifiStatus(mContext.getString(R.string.network_connecting));
                            mWifiConHandler.sendEmptyMessageDelayed(2, 200);
                        } else {
                            updateWifiStatus(mContext.getString(R.string.netwoek_no_connected));
                            nWifiStatusCount = 0;
                        }


                    } else {// 连接状态
                        nWifiStatusCount = 0;
                        updateWifiStatus(mContext.getString(R.string.network_connected));
                        setBtnConEnable(true);

                    }
                    break;
                case 3:// 定时刷新WIFI列表
                    updateWiFiList();
                    // Reschedules itself, so the list is rescanned every 10000 ms until
                    // onDetachedFromWindow removes message 3.
                    mWifiConHandler.sendEmptyMessageDelayed(3, 10000);
                    break;
                default:
                    break;
            }
        }
    };

    public DLG_Comm_WifiCon(Context context, Handler upLoadHandler) {
        super(context);
        mContext = context;
        mUpLoadHandler = upLoadHandler;
        NetManager.getInstance().startScan();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dlg_comm_wificon);
        super.onCreate(savedInstanceState);
        setWindowLayoutParam(); // 如果不写这句，灰色背景无法去除
        // Runs before InitView because InitView reads m_WifiInfoList.size(); the adapter is still
        // null here, so this call only fetches the list.
        updateWiFiList();

        // 初始化view
        InitView();
        mWifiConHandler.sendEmptyMessage(3);
    }

    /**
     * @return void
     * @Title: setWindowLayoutParam
     */
    private void setWindowLayoutParam() {
        // 修改灰色背景
        android.view.WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * @return void
     * @Title: updateWiFiList
     * @Description: 读取WIFI列表
     */
    private void updateWiFiList() {
        NetManager.getInstance().startScan();
        m_WifiInfoList = NetManager.getInstance().getWifiList();
        if (mWifiAdapter != null) {
            mWifiAdapter.setwifiList(m_WifiInfoList);
            // Re-marks the selected row by network name because its position can change between
            // scans; if several rows share the name, the last one wins.
            for (int i = 0; i < m_WifiInfoList.size(); i++) {
                if (m_SelWifiInfo != null && m_SelWifiInfo.mStrWifiName.equals(m_WifiInfoList.get(i).mStrWifiName)) {
                    mWifiAdapter.setnWifiPosition(i);
                }
            }

        }
    }

    /**
     * @return void
     * @Title: InitView
     * @Description: 初始化view 控件
     */
    private void InitView() {
        m_lvWifiList = (ListView) findViewById(R.id.wifi_list);
        m_lvWifiList.setOnItemClickListener(this);
        // An empty scan leaves m_SelWifiInfo null, and the connect button's handler then skips the
        // what-4 report.
        if (m_WifiInfoList.size() > 0) {
            m_SelWifiInfo = m_WifiInfoList.get(0);
        }
        mWifiAdapter = new Adt_Comm_WifiAdapter(mContext, m_WifiInfoList);
        m_lvWifiList.setAdapter(mWifiAdapter);

        m_btnCon = (Button) findViewById(R.id.rb_con);
        // Starts disabled; within this class only a successful status poll enables it.
        setBtnConEnable(false);
        m_btnBack = (Button) findViewById(R.id.rb_back);
        m_btnCon.setOnClickListener(this);
        m_btnBack.setOnClickListener(this);
    }

    /**
     * @param bEnable true 可用 false 不可用
     * @return void
     * @Title: setBtnConEnable
     * @Description:设置 连接按钮 可用性
     */
    private void setBtnConEnable(boolean bEnable) {
        // The null check covers messages handled before InitView has found the button.
        if (m_btnCon != null) {
            if (bEnable)
                m_btnCon.setEnabled(true);
            else
                m_btnCon.setEnabled(false);
        }
    }

    // 后退键关闭对话框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the dialog; both branches return false, so the key is not reported as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            cancel();
            return false;
        }

        return false;
    }

    /**
     * @param strWifiStatus
     * @return void
     * @Title: updateWifiStatus
     * @Description: 更新 数据适配器， 展示界面可以与数据暂时联动
     */
    private void updateWifiStatus(String strWifiStatus) {
        if (mWifiAdapter != null) {
            mWifiAdapter.setstrWifiStatus(strWifiStatus, mStrWifiName);
        }
    }

    /**
     * @return void
     * @Title: showWifiSetDialog
     * @Description: 展示 DLG_Comm_WifiSet 并设置其大小
     */
    private void showWifiSetDialog() {

        if (m_SelWifiInfo != null) {
            DLG_Comm_WifiSet wifiSet = new DLG_Comm_WifiSet(mContext, m_SelWifiInfo, mWifiConHandler);
            wifiSet.show();
            WindowManager wm = (WindowManager)
                    mContext.getSystemService(mContext.WINDOW_SERVICE);
            // Integer division happens first: a 1366x768 screen gives 1366/4*2 = 682 wide and
            // 768/8*4 = 384 high, about half of each side.
            int width = wm.getDefaultDisplay().getWidth() / 4 * 2;
            int height = wm.getDefaultDisplay().getHeight() / 8 * 4;
            Window win = wifiSet.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = width;
            lp.height = height;
            win.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.rb_con:
                if (mUpLoadHandler != null && m_SelWifiInfo != null) {
                    Message msg = Message.obtain();
                    msg.obj = m_SelWifiInfo.mStrWifiName;
                    msg.what = 4;
                    mUpLoadHandler.sendMessage(msg);

                }
                // DLG_Comm_WifiSet reads these values back to prefill the password when the same
                // network is chosen again.
                NetManager.getInstance().setLocalWifiName(mStrWifiName);
                NetManager.getInstance().setLocalWifiPwd(mStrWiFiPassWord);
                dismiss();
                break;
            case R.id.rb_back:
                //断开请求
                NetManager.getInstance().disConnectWifi();

                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Ignores taps within 1 s of the last accepted one, so a quick double tap opens only one
        // password dialog.
        if (isFastDoubleClick()) {
            return;
        }

        if (mWifiAdapter != null) {
            mWifiAdapter.setnWifiPosition(position);
        }
        // position indexes m_WifiInfoList, the list last handed to the adapter.
        m_SelWifiInfo = m_WifiInfoList.get(position);
        // Passing mWifiConHandler makes the password dialog's reply arrive in cases 0 and 1 above.
        NetManager.getInstance().showWifiSetDialog(mContext, m_SelWifiInfo, mWifiConHandler);//定位到 下级
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWifiConHandler != null) {
            // Clears pending connect, poll and refresh messages so the self-rescheduling loops on
            // 2 and 3 stop once the dialog is gone.
            mWifiConHandler.removeMessages(0);
            mWifiConHandler.removeMessages(2);
            mWifiConHandler.removeMessages(3);
        }
    }

    // 上次点击时间，用于判断快速点击
    private long sLastClickTime;

    // 判断两次点击事件时间间隔
    public boolean isFastDoubleClick() {
        // sLastClickTime starts at 0, so the first tap passes; taps at t, t+600 and t+1100 ms give
        // false, true, false, because only accepted taps update the timestamp.
        long time = System.currentTimeMillis();
        long timeD = time - sLastClickTime;
        if (timeD < 1000) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }

}
