/*
 * Shows a full-screen, untitled, non-dimmed dialog that lists paired and nearby Bluetooth devices
 * and lets the user connect to one, unpair one, or rescan. Device data lives in the service
 * reached through BlueServiceManager.bindService, and the two adapters display it. The shared
 * static BlueService.mbBTSocketConnflag decides which actions run: 1 blocks unpairing and refresh,
 * 0 allows any connect, and 2 allows a connect only to a different address. A BTReceiver forwards
 * broadcast events to the callbacks at the end, and most of them post numbered messages to the
 * handler, which updates the lists and dismisses the dialog. Once the flag reaches 2, the listener
 * is told and the dialog closes.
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
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.adt.Adt_BlueBond;
import com.example.u8x_ceqiang.adt.Adt_BlueScan;
import com.example.u8x_ceqiang.bluetooth.BTReceiver;
import com.example.u8x_ceqiang.bluetooth.BlueService;
import com.example.u8x_ceqiang.bluetooth.BlueServiceManager;
import com.example.u8x_ceqiang.dlg.Dlg_Alert;
import com.example.u8x_ceqiang.listener.Lns_BTStatusListener;
import com.example.u8x_ceqiang.listener.OnHtConfirmListener;
import com.example.u8x_ceqiang.utils.ToastUtils;
import com.example.u8x_ceqiang.utils.Util_Str;
import com.ixnovia.hcbluetoothjar.bean.Bean_BlueToothDev;
import com.library.PullToRefreshBase;
import com.library.PullToRefreshListView;

public class Dialog_BluetoothSearch extends Dialog implements Lns_BTStatusListener,PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Connection flag seen at the previous status message. Comparing it with the new flag detects
     * a drop from 1 straight to 0.
     */
    private int beforState = 0;
    private PullToRefreshListView prlv_blue_bondList;
    private PullToRefreshListView prlv_blue_scanList;
    private Adt_BlueBond blondAdapter;
    private Adt_BlueScan scanAdapter;
    private Button bt_blue_cancel;
    private Button bt_blue_refresh;//搜索
    private Context m_Context;
    private ImageView iv_blue_scaning;
    private OnHtConfirmListener listener;

    public Dialog_BluetoothSearch(Context context, OnHtConfirmListener listener) {
        super(context);
        m_Context = context;
        this.listener = listener;
    }

    /**
     * Order matters here: initView creates the adapters that setBtSearchAdapterData, initListener
     * and the final setStrConBTName call all use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_ui_collection_bluetoothsearch);
        //去掉对话框背景变暗
        setWindowLayoutParam();

        initView();
        mBTReceiver = new BTReceiver(m_Context);
        mBTReceiver.setListener(this);
        // When Bluetooth is on, the lists are filled from the service and its reconnect flag is
        // cleared while the dialog is open. onStop sets the flag back and restarts auto reconnect.
        if (null != BlueServiceManager.bindService) {
            if (BlueServiceManager.bindService.getBTStatus()) {
                //更新列表
                setBtSearchAdapterData();
                BlueService.mbConnBTAgain = false;
            }
        }

        initListener();

        // A scan starts on open unless a connection is in progress (flag 1) or no service is
        // bound. The spinner and disabled refresh button show that it is running.
        if ((BlueService.mbBTSocketConnflag != 1) && null != BlueServiceManager.bindService) {
            BlueServiceManager.bindService.startScan();
            setRefreshState(true);
        }

        //传当前连接蓝牙mac地址
        blondAdapter.setStrConBTName(BlueService.strCurrBtAddr);
    }

    /**
     * A dimAmount of 0 keeps the screen behind the dialog at full brightness.
     */
    private void setWindowLayoutParam() {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.dimAmount = 0f;//设置灰度，0为不变暗
        getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Both adapters are filled together, guarded only by blondAdapter, which initView creates
     * alongside scanAdapter.
     */
    private void setBtSearchAdapterData() {
        if (null != blondAdapter && null != BlueServiceManager.bindService) {
            //已绑定设备
            blondAdapter.setData(BlueServiceManager.bindService.setSearchPairedDevices());
            //附近设备
            scanAdapter.setData(BlueServiceManager.bindService.getListBtAdress());
        }
    }

    private void initView() {
        iv_blue_scaning = (ImageView) findViewById(R.id.iv_blue_scaning);
        bt_blue_cancel = (Button) findViewById(R.id.bt_blue_cancel);
        bt_blue_refresh = (Button) findViewById(R.id.bt_blue_refresh);

        prlv_blue_bondList = (PullToRefreshListView) findViewById(R.id.prlv_blue_bondList);
        prlv_blue_bondList.setMode(PullToRefreshBase.Mode.DISABLED);
        prlv_blue_bondList.setOnRefreshListener(this);
        ListView mLvBlu = prlv_blue_bondList.getRefreshableView();
        if (null == blondAdapter) {
            blondAdapter = new Adt_BlueBond(m_Context);
        }
        mLvBlu.setAdapter(blondAdapter);

        prlv_blue_scanList = (PullToRefreshListView) findViewById(R.id.prlv_blue_scanList);
        prlv_blue_scanList.setMode(PullToRefreshBase.Mode.DISABLED);
        prlv_blue_scanList.setOnRefreshListener(this);
        ListView scanLv = prlv_blue_scanList.getRefreshableView();
        if (null == scanAdapter) {
            scanAdapter = new Adt_BlueScan(m_Context);
        }
        scanLv.setAdapter(scanAdapter);
    }


    private void initListener() {
        blondAdapter.setOnCancleBoundLisenter(new Adt_BlueBond.OnCancleBoundLisenter() {

            //取消绑定
            @Override
            public void onCancleBound(int position) {
                //正在连接时不允许取消绑定
                if (BlueService.mbBTSocketConnflag == 1) {
                    return;
                }
                // Paired entries are stored as label;address, so the part before ';' is the label
                // shown in the confirmation text. The full string is what removePairDevice
                // receives.
                final String address = (String) BlueServiceManager.bindService.getBoundBtAdress().get(position);
                String mess = address.split(";")[0];
                mess = String.format(m_Context.getString(R.string.str_delBt), mess);
                Dlg_Alert alert = new Dlg_Alert(m_Context, m_Context.getString(R.string.str_tips), mess, true);
                alert.setListener(new Dlg_Alert.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            BlueServiceManager.bindService.removePairDevice(address);
                        }
                        dialog.dismiss();
                        // Whether confirmed or not, the lists are refreshed one second later
                        // through message 1000.
                        handler.sendEmptyMessageDelayed(1000, 1000);
                    }
                });
                alert.show();
                //如果正在连接，就不停止扫描蓝牙
                if (BlueService.mbBTSocketConnflag != 1) {
                    // The scan is stopped while the confirmation is open, unless a connection is
                    // in progress.
                    BlueServiceManager.bindService.stopScan();
                    setRefreshState(false);
                }
            }

            //连接设备
            @Override
            public void onConnect(int position) {
                //根据状态，处理连接问题
                if (BlueService.mbBTSocketConnflag == 0) {
                    // With flag 0, any paired device is connected. With flag 2, only one whose
                    // string differs from BlueService.strCurrBtAddr is connected, so tapping the
                    // current device does nothing.
                    String btName = (String) BlueServiceManager.bindService.getBoundBtAdress().get(position);
                    connBT(btName);
                } else if (BlueService.mbBTSocketConnflag == 2) {
                    //已连接，且地址不相同就进行连接
                    if (null != BlueServiceManager.bindService) {
                        String btName = (String) BlueServiceManager.bindService.getBoundBtAdress().get(position);
                        if (!btName.equals(BlueService.strCurrBtAddr)) {
                            connBT(btName);
                        }
                    }
                }
                //如果正在连接，就不停止扫描蓝牙
                if (BlueService.mbBTSocketConnflag != 1) {
                    BlueServiceManager.bindService.stopScan();
                    setRefreshState(false);
                }
            }
        });

        prlv_blue_scanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one ahead of the adapter index, so row 1 maps to entry 0
                // of getListBtAdress().
                int mPos = position - 1;
                if (BlueService.mbBTSocketConnflag == 0) {
                    String btName = (String) BlueServiceManager.bindService.getListBtAdress().get(mPos);
                    connBT(btName);
                } else if (BlueService.mbBTSocketConnflag == 2) {
                    //已连接，且地址不相同就进行连接
                    if (null != BlueServiceManager.bindService) {
                        String btName = (String) BlueServiceManager.bindService.getListBtAdress().get(mPos);
                        if (!btName.equals(BlueService.strCurrBtAddr)) {
                            connBT(btName);
                        }
                    }
                }
                //如果正在连接，就不停止扫描蓝牙
                if (BlueService.mbBTSocketConnflag != 1) {
                    BlueServiceManager.bindService.stopScan();
                    setRefreshState(false);
                }
            }
        });

        bt_blue_cancel.setOnClickListener(new View.OnClickListener() {

            //退出
            @Override
            public void onClick(View v) {
                // Dismissing leads to onStop, which re-enables auto reconnect. The scan is stopped
                // here as well.
                Dialog_BluetoothSearch.this.dismiss();
                if (null != BlueServiceManager.bindService) {
                    BlueServiceManager.bindService.stopScan();
                }
            }
        });

        bt_blue_refresh.setOnClickListener(new View.OnClickListener() {

            //刷新
            @Override
            public void onClick(View v) {
                //连接中就提示，否则开始扫描
                if (BlueService.mbBTSocketConnflag == 1) {
                    // During a connection attempt a rescan is refused with a toast. Otherwise
                    // scanning restarts and the busy state is shown.
                    ToastUtils.showToast(m_Context, "正在连接，稍后再试");
                } else if (null != BlueServiceManager.bindService) {
                    //刷新就开始扫描
                    BlueServiceManager.bindService.startScan();
                    setRefreshState(true);
                }
            }
        });
    }


    //连接
    private void connBT(String btName) {
        // The current socket is closed before connecting to the new device, and both adapters
        // receive the target string right away, before any status message arrives.
        if (null != BlueServiceManager.bindService) {
            BlueServiceManager.bindService.closeSocket();
            BlueServiceManager.bindService.connect(btName);
            setBtSearchAdapterBTConnName(btName);
        }
    }


    /**
     * 设置蓝牙适配器中当前连接的蓝牙
     *
     * @param strConBTName
     */
    private void setBtSearchAdapterBTConnName(String strConBTName) {
        if (null != scanAdapter) {
            scanAdapter.setStrConBTName(strConBTName);
        }
        if (null != blondAdapter) {
            blondAdapter.setStrConBTName(strConBTName);
        }
    }

    /**
     * 设置扫描状态的显示
     *
     * @param isrefresh
     */
    private void setRefreshState(boolean isrefresh) {
        // True shows the spinning scan icon and greys out and disables refresh. False hides the
        // icon and re-enables refresh, so a second scan cannot be started while one runs.
        if (isrefresh) {
            iv_blue_scaning.setVisibility(View.VISIBLE);
            iv_blue_scaning.startAnimation(AnimationUtils.loadAnimation(m_Context, R.anim.round_loading));
            bt_blue_refresh.setEnabled(false);
            bt_blue_refresh.setTextColor(ContextCompat.getColor(m_Context, R.color.color_97));
        } else {
            iv_blue_scaning.setVisibility(View.GONE);
            iv_blue_scaning.clearAnimation();
            bt_blue_refresh.setEnabled(true);
            bt_blue_refresh.setTextColor(ContextCompat.getColor(m_Context, R.color.black));
        }
    }

    /**
     * Only the scan list is redrawn here; the paired list is redrawn in message 1000.
     */
    private void UpdateBtSearchAdapter() {
        if (null != scanAdapter) {
            scanAdapter.notifyDataSetChanged();
        }
    }

    //handler处理
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message codes are 1000 after an unpair dialog, 1002 connection status, 1003 ACL
            // disconnect, 1004 discovery finished and 1005 Bluetooth state change. Other codes are
            // ignored.
            switch (msg.what) {
                case 1000://取消绑定
                    //更新界面
                    BlueServiceManager.bindService.setSearchPairedDevices();
                    blondAdapter.notifyDataSetChanged();

                    // After an unpair, the scan list addresses are removed through the service and
                    // both lists are redrawn.
                    BlueServiceManager.bindService.removeScanListAddress();
                    scanAdapter.notifyDataSetChanged();
                    break;
                case 1002://蓝牙连接状态
                    Log.i("fei","btConnectStatus");

                    // Example: a status message with flag 1 stores beforState 1, and if the next
                    // one has flag 0, the connect is reported as timed out. beforState is updated
                    // after the check, so each message is compared with the one before it.
                    if (beforState == 1 && BlueService.mbBTSocketConnflag == 0) {

                        ToastUtils.showToast(m_Context, "连接超时，请重新连接");
                    }
                    beforState = BlueService.mbBTSocketConnflag;
                    //更新当前连接的蓝牙到现在列表中
                    setBtSearchAdapterBTConnName(BlueService.strCurrBtAddr);

                    //不在连接中，更新列表
                    if (BlueService.mbBTSocketConnflag != 1) {
                        // Lists are redrawn only when no attempt is pending.
                        UpdateBtSearchAdapter();
                    }

                    //连接成功后
                    if (BlueService.mbBTSocketConnflag == 2) {
                        // On success the caller is notified, and a background thread waits one
                        // second before refreshing the paired list in the service. The dialog is
                        // dismissed without waiting for that thread.
                        if (listener != null) {
                            listener.onConfirmed();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                BlueServiceManager.bindService.setSearchPairedDevices();
                            }
                        }).start();

                        Dialog_BluetoothSearch.this.dismiss();
                    }

                    break;
                // ACL disconnect and state change share one case: the paired list is reloaded in
                // the service and the scan list is redrawn.
                case 1003://ACL断开
                case 1005://蓝牙状态改变
                    //更新已绑定列表
                    BlueServiceManager.bindService.setSearchPairedDevices();
                    //更新扫描列表
                    UpdateBtSearchAdapter();
                    break;

                // End of discovery clears the busy state and shows the devices found.
                case 1004://扫描设备完毕
                    setRefreshState(false);
                    //设备显示在列表中
                    UpdateBtSearchAdapter();
                    break;
            }
        }
    };

    private BTReceiver mBTReceiver;

    @Override
    protected void onStop() {
        super.onStop();
        // Re-arms the automatic reconnection that onCreate turned off when Bluetooth was on.
        BlueService.mbConnBTAgain = true;
        // bindService is null-checked here, as in most other places.
        if (null != BlueServiceManager.bindService) {
            BlueServiceManager.bindService.conBtAutoRepreat();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Both refresh callbacks are empty, since initView sets both lists to Mode.DISABLED.
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

//--------------------------------广播接收中的回调函数------------------------

    /**
     * 蓝牙状态改变时触发
     *
     * @param bStatus
     */
    @Override
    public void btStatus(boolean bStatus) {
        // The callbacks that post a message leave the UI work to the handler.
        handler.sendEmptyMessage(1005);
    }

    /**
     * 获取扫描到的蓝牙设备
     *
     * @param device
     */
    @Override
    public void btFound(Bean_BlueToothDev device) {
        // Devices with no address are skipped. The label is the device name, or the address when
        // the name is empty or contains ':'. Only labels containing HT are kept, so a device named
        // HT1 is stored as HT1;address with false as the second argument. Unlike the other
        // callbacks, this one then redraws the scan list directly.
        if ((null != device.brAddr) && (0 != device.brAddr.length())) {
            //设备如果没有名称，会显示成地址
            String btAddress = device.btName;
            if (Util_Str.isEmpty(btAddress) || btAddress.contains(":")) {

                btAddress = device.brAddr;
            }

            //名称含HT的设备加到List中
            if (btAddress.contains("HT")) {

                String strBtDevice = btAddress + ";" + device.brAddr;
                if (null != BlueServiceManager.bindService) {
                    BlueServiceManager.bindService.setFindDevices(strBtDevice, false);
                }
                UpdateBtSearchAdapter();
            }
        }
    }

    /**
     * 扫描完毕时触发
     */
    @Override
    public void btDiscoveryFinished() {
        handler.sendEmptyMessage(1004);
    }

    @Override
    public void btAclDisconnected() {
        handler.sendEmptyMessage(1003);
    }

    /**
     * 蓝牙连接状态监测到后执行
     */
    @Override
    public void btConnectStatus() {
        handler.sendEmptyMessage(1002);
    }

}
