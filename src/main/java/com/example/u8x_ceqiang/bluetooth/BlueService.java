/*
 * Android bound service that wraps the HCBlueTooth singleton, tracks the connection to one device,
 * and keeps device lists for scanning and pairing. On creation it registers a classic data
 * listener, a BLE data listener and a status listener with the library. Data callbacks order
 * directory lists by time and pass them to the Lns_ReadBTDataListener registered on
 * BlueServiceManager.bindService, so forwarding depends on that manager having bound this service.
 * Connection state lives in static fields: connect sets mbBTSocketConnflag to 1, the library's
 * onConSuccess sets it to 2, and failures, adapter shutdown and closeSocket set it back to 0.
 * Devices are identified by "name;address" strings, and status changes are also posted on EventBus
 * with codes 1014, 1003 and 1016.
 */
package com.example.u8x_ceqiang.bluetooth;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_BusMess;
import com.example.u8x_ceqiang.bean.Bean_Sort;
import com.example.u8x_ceqiang.listener.Lns_BTStatusListener;
import com.example.u8x_ceqiang.utils.CQSharedPreUtil;
import com.ixnovia.hcbluetoothjar.HCBlueTooth;
import com.ixnovia.hcbluetoothjar.bean.Bean_BlueToothDev;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketProjInfo;
import com.ixnovia.hcbluetoothjar.ble.BleBlueService;
import com.ixnovia.hcbluetoothjar.normal.NormalBlueService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class BlueService extends Service {
	/**
	 * Returned by every onBind call, so all clients reach this same instance through
	 * MyBinder.getService.
	 */
	private MyBinder myBinder = new MyBinder();
	private Lns_BTStatusListener mListener; //蓝牙状态监听器
    private Lns_ReadBTDataListener mReadBTDataListener; //读取蓝牙数据监听回调接口
    public static String strCurrBtAddr = ""; //保存当前要连接的蓝牙
    /**
     * Set in onConSuccess; onConFailed reads it through BlueServiceManager.bindService to measure
     * how long the link lasted.
     */
    public long currTime = 0; //连接成功时的时间戳
    /**
     * Static, so it is shared with every caller of the class; connect only starts a new attempt
     * while it is 0.
     */
    public static int mbBTSocketConnflag = 0; //socket连接状态 0:未连接 1:连接中 2:已经连接上
    /**
     * Stops connect from re-entering; it is cleared at the end of connect and in its catch block.
     */
    private boolean mbBtConnectThreadStart; //是否正在进行蓝牙连接
    private ArrayList<String> btBoundAddress = new ArrayList<String>(); //已经配对的蓝牙，格式 名称;地址
    private ArrayList<String> m_ListBtAdress = new ArrayList<String>(); //在LIST中显示的蓝牙，格式 名称;地址
    /**
     * Keyed by device address with "name;address" as the value, so one address appears only once
     * in m_ListBtAdress even if its name changes.
     */
    private Map<String,String> scanListMap = new HashMap<String, String>();
    HCBlueTooth blueTooth;
    /**
     * connect is only called from conBtAutoRepreat while this is true.
     */
    public static boolean mbConnBTAgain = true; //是否继续重连蓝牙标志位
    /**
     * Set true by connect and by every connection failure, and set false only by closeSocket.
     */
    public static boolean mbIsACLCloseBT = true; //是否断开蓝牙
    //连接蓝牙Thread
    private class BtConnectThread extends Thread {
        String strAddr = "";
        String strBtName = "";
        String strBtAddress = "";
        Intent btIntent = null;

        /**
         * Both split calls need a ';' in strAddr; without one, index 1 throws
         * ArrayIndexOutOfBoundsException.
         */
        public BtConnectThread(String strAddr) {
            this.strAddr = strAddr;
            this.strBtName = strAddr.split(";")[0];
            this.strBtAddress = strAddr.split(";")[1];
        }

        public void run() {

        }
    };

    //接收蓝牙数据监听接口
    public interface Lns_ReadBTDataListener {
        //读取得到根目录名称，返回项目合集
        void readBTRootDirName(List<Bean_Bt_SocketProjInfo> socketProjInfoList);
        //读取得到根目录中 工况文件夹 名称 返回项目合集 数组下标 工况集合
        void readBTFileDirName(List<Bean_Bt_SocketProjInfo> socketProjInfoList,int projPos,boolean isLast);
        //获取工况文件数据
        void readBTFileData(String strBtFileCode,byte[] btFileData);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs init here so the library listeners are in place before onBind hands the binder to
        // any client.
        init();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // BlueServiceManager casts this to MyBinder to get the service instance.
        return myBinder;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public class MyBinder extends Binder {
        public BlueService getService() {
            return BlueService.this;
        }
    }

    /**
     * Status listener for scan, connect and adapter events; every call site checks it for null, so
     * null turns the callbacks off.
     */
    public void setListener(Lns_BTStatusListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Sets up the library with a mode argument of 1 and three callbacks, then returns; all later
     * work happens on the library's callbacks.
     */
    @SuppressLint("NewApi")
    public void init() {
        //蓝牙
        blueTooth = HCBlueTooth.getInstance();//获取蓝牙实例
        // The classic-connection data listener is passed first and the BLE listener second.
        blueTooth.init(Base_App.getInstance(), 1, new NormalBlueService.Lns_ReadBTDataListener() {
            @Override
            public void readSEnStatus(boolean isSend) {}
            @Override
            public void readBTRootDirName(List<Bean_Bt_SocketProjInfo> socketProjInfoList) {
                //解析根目录回调
                for (int i = 0; i < socketProjInfoList.size(); i++) {
                    Log.e("蓝牙", "解析 根目录：第 " + (i + 1) +
                            " 个文件夹, 名称" + socketProjInfoList.get(i).mProjFileName +
                            ", 文件个数" + socketProjInfoList.get(i).mstrArrFileGJ.size());
                }
                if (socketProjInfoList != null) {
                    // Orders the projects by time with Bean_Sort before the whole list goes to the
                    // listener on BlueServiceManager.bindService.
                    Bean_Sort.projOrderByTime(socketProjInfoList, true);
                }
                //转发给外部监听
                BlueServiceManager.bindService.getReadBTDataListener().readBTRootDirName(socketProjInfoList);
            }

            @Override
            public void readBTFileDirName(List<Bean_Bt_SocketProjInfo> socketProjInfoList, int projPos, boolean isLast) {
                //解析文件夹回调
                for (int i = 0; i < socketProjInfoList.size(); i++) {
                    Log.e("蓝牙", "解析 文件夹：第 " + (i + 1) +
                            " 个文件夹, 名称" + socketProjInfoList.get(i).mProjFileName +
                            ", 文件个数" + socketProjInfoList.get(i).mstrArrFileGJ.size());
                }
                // Only the file list of the project at projPos is sorted; the other projects stay
                // as they were.
                if (socketProjInfoList.get(0) != null && socketProjInfoList.get(projPos).mstrArrFileGJ != null) {
                    Bean_Sort.gjOrderByTime(socketProjInfoList.get(projPos).mstrArrFileGJ, true);
                }
                //转发给外部监听
                if (projPos == socketProjInfoList.size() - 1) {
                    // Forwards only on the callback for the last project: with 3 projects, calls
                    // for projPos 0 and 1 only sort, and projPos 2 hands on the full list.
                    BlueServiceManager.bindService.getReadBTDataListener().readBTFileDirName(socketProjInfoList, projPos, isLast);
                }
            }

            @Override
            public void readBTFileData(String strBtFileCode, byte[] btFileData) {
                Log.i("蓝牙", "读取文件 " + strBtFileCode);
                Log.i("蓝牙", "解析 数据");
                if (BlueServiceManager.bindService != null && BlueServiceManager.bindService.getReadBTDataListener() != null) {
                    // Passes an empty string as the file code, so the receiver gets only the
                    // bytes, and only when both the manager's instance and its listener exist.
                    BlueServiceManager.bindService.getReadBTDataListener().readBTFileData("", btFileData);
                }
            }

            @Override
            public void readBTDanDianData(byte[] bfileData) {}

            @Override
            public void readBTDeviceNO() {}

            @Override
            public void readBTDYBData(byte Channel,int Type,Object lock) {}
        }, new BleBlueService.BleDataListener() {
            @Override
            public void readBLEFileDirName(List<Bean_Bt_SocketProjInfo> list) {
                for (int i = 0; i < list.size(); i++) {
                    Log.i("蓝牙", "解析 根目录： 第 " + (i + 1) +
                            " 个文件夹, 名称" + list.get(i).mProjFileName +
                            ", 文件个数" + list.get(i).mstrArrFileGJ.size());
                }
                if (list != null){
                    // On the BLE path the sorted root list is only logged and ordered; nothing is
                    // forwarded.
                    Bean_Sort.projOrderByTime(list,true);
                }
            }
            @Override
            public void initBleByteData(byte[] data, BleBlueService ble) {

            }

            @Override
            public void readBLEFileName(List<Bean_Bt_SocketProjInfo> list, int proj, boolean b) {
                for (int i = 0; i < list.size(); i++) {
                    Log.i("蓝牙", "解析 文件夹： 第 " + (i + 1) +
                            " 个文件夹, 名称" + list.get(i).mProjFileName +
                            ", 文件个数" + list.get(i).mstrArrFileGJ.size());
                }
                if (list.get(0) != null && list.get(proj).mstrArrFileGJ != null){
                    Bean_Sort.gjOrderByTime(list.get(proj).mstrArrFileGJ,true);
                }
                // Unlike the classic path, this forwards on every callback, whatever the value of
                // proj.
                BlueServiceManager.bindService.getReadBTDataListener().readBTFileDirName(list,proj,b);
            }

            @Override
            public void readBLEFileData(byte[] data) {
                Log.i("蓝牙", "解析 数据");
                if (BlueServiceManager.bindService != null && BlueServiceManager.bindService.getReadBTDataListener() != null) {
                    // The BLE file data reaches the same readBTFileData callback as classic data,
                    // with an empty file code.
                    BlueServiceManager.bindService.getReadBTDataListener().readBTFileData("", data);
                }
            }

            @Override
            public void readBleSHISHI(String cmd, byte[] btFileData) {

            }

            @Override
            public void readBLEDanDianData(byte[] bfileData) {

            }

            @Override
            public void initBleDevInfo() {


            }
        });

        blueTooth.setOnBlueToothLisenter(new HCBlueTooth.OnBlueToothLisenter() {

            @Override
            public void onScanStop() {
                Log.i("蓝牙", "停止搜索 onScanStop ");
                // A stop while the library reports scanCmd 1 starts a second scan with argument 2;
                // only a stop in any other state cancels scanning and reports btDiscoveryFinished.
                if (blueTooth.scanCmd == 1) {
                    blueTooth.startSacn(2);
                } else {
                    if (BlueServiceManager.bindService != null) {
                        BlueServiceManager.bindService.stopScan();
                    }
                    if (mListener != null) {
                        mListener.btDiscoveryFinished();
                    }
                }
            }

            @Override
            public void onFindDev(Bean_BlueToothDev bean) {
                if (mListener != null) {
                    // Found devices go straight to the listener; setFindDevices is not called
                    // here, so the lists change only when a caller feeds them.
                    mListener.btFound(bean);
                }
            }

            @Override
            public void onConSuccess() {
                // The library saves the connected device in its own list and persists it with the
                // app context.
                blueTooth.addDev();//保存列表
                blueTooth.saveConBt(Base_App.getInstance());
                Log.i("蓝牙", "连接成功 onConSuccess ");
                // The timestamp and state 2 are set before the listener is told, so
                // btConnectStatus sees the device as connected.
                currTime = System.currentTimeMillis();
                mbBTSocketConnflag = 2;
                Bean_BusMess busMess = new Bean_BusMess();
                // 1014 is the EventBus code posted on a successful connection.
                busMess.what = 1014;
                EventBus.getDefault().post(busMess);
                if (mListener != null) {
                    Log.i("蓝牙", "连接成功 onConSuccess ");
                    mListener.btConnectStatus();
                }
            }

            @Override
            public void onConFailed(int type) {
                // According to the log messages, type 1 means a connection timeout and type 2 a
                // dropped link.
                if (type == 1) {
                    Log.i("蓝牙", "连接失败 连接超时，请重新连接 onConFailed");
                } else if (type == 2) {
                    Log.i("蓝牙", "连接失败 断开连接 onConFailed");
                }
                // Full teardown happens only for a link that was connected for more than 10000 ms:
                // connected at t and failing at t+12000 closes the socket and notifies, while a
                // failure at t+5000 skips this block and only resets the state below.
                if ((mbBTSocketConnflag == 2) && ((System.currentTimeMillis() - BlueServiceManager.bindService.currTime) > 10000)) {
                    closeSocket();
                    if (mListener != null) {
                        mListener.btAclDisconnected();
                    }
                    if (mListener != null) {
                        mListener.btConnectStatus();
                    }
                }
                // Every failure ends with state 0, which lets connect accept a new attempt.
                mbIsACLCloseBT = true;
                mbBTSocketConnflag = 0;
                // A timeout tells the listener even when the teardown block above did not run.
                if (type == 1 && mListener != null) {
                    mListener.btConnectStatus();
                }
                Bean_BusMess busMess = new Bean_BusMess();
                // 1003 is the EventBus code posted on every connection failure.
                busMess.what = 1003;
                EventBus.getDefault().post(busMess);
            }

            @Override
            public void onBtOpenOrClose(boolean isOpen) {
                Log.i("蓝牙", "蓝牙 onBtOpenOrClose " + isOpen);
                // When the adapter turns on, the listener is told first, then the last saved
                // device is reconnected.
                if (isOpen) {
                    if (mListener != null) {
                        mListener.btStatus(true);
                    }
                    conBtAutoRepreat();
                } else {
                    if (BlueServiceManager.bindService != null) {
                        // The socket is closed only if it was connected; the state is forced to 0
                        // either way.
                        if ((mbBTSocketConnflag == 2)) {
                            BlueServiceManager.bindService.closeSocket();
                        }
                    }
                    mbBTSocketConnflag = 0;
                    if (mListener != null) {
                        mListener.btConnectStatus();
                        mListener.btStatus(false);
                    }
                }
                Log.i("fei","状态改变了："+mbBTSocketConnflag);
                Bean_BusMess busMess = new Bean_BusMess();
                // 1016 is posted on every adapter change, on or off.
                busMess.what = 1016;
                EventBus.getDefault().post(busMess);
            }
        });
    }


    /**
     * Reconnects to the "name;address" string that connect saved in shared preferences, and does
     * nothing if the adapter is off or nothing was saved.
     */
    public void conBtAutoRepreat() {
        //蓝牙关闭
        if (!BlueServiceManager.bindService.getBTStatus()) {
            Log.i("蓝牙", "蓝牙打开");
            return;
        }
        // Copies this instance's status listener onto the manager's instance, which receives the
        // connect call below.
        BlueServiceManager.bindService.setListener(mListener);
        //重连以前连接过的蓝牙
        String strBeforeBTName = CQSharedPreUtil.getSpString(CQSharedPreUtil.blueBondName);
        if (strBeforeBTName == null || strBeforeBTName.equals("")) {
            Log.i("蓝牙", "蓝牙未连接过");
            return;
        }
        if (BlueServiceManager.bindService != null) {
            //查询是否是配对设备
            BlueServiceManager.bindService.isPairedDevice(strBeforeBTName);
            // The saved device is connected only while mbConnBTAgain allows retries.
            if (mbConnBTAgain) {
                //开始连接蓝牙
                Log.i("蓝牙", "自动连接的名字：" + strBeforeBTName);
                BlueServiceManager.bindService.connect(strBeforeBTName);
            }
        }
    }

    /**
     * Returns the name part of strCurrBtAddr, or "" when it is null, 4 characters or shorter, or
     * has no ';': "HT01;AA:BB" gives "HT01".
     */
    public String getBTDevName() {
        String mCurrDevName = ""; //要连接的当前蓝牙设备名
        String strBTName = strCurrBtAddr;
        if (strBTName == null || strBTName.length() <= 4 ||!strBTName.contains(";")) {
            return mCurrDevName;
        }
        String[] strAddress = strBTName.split(";");
        mCurrDevName = strAddress[0];
        return mCurrDevName;
    }

    public void startScan() {
        // Clears the list and the map together so the new scan starts empty; the bonded list is
        // left unchanged.
        m_ListBtAdress.clear();
        scanListMap.clear();
        blueTooth.startSacn(1);
    }

    public void stopScan() {
        //停止搜索
        blueTooth.cancelScaning();
    }

    /**
     * Connects only when no attempt is running and the state is 0, and broadcasts
     * BT_CONNECT_STATUS before and after handing the address to the library. State 2 comes later
     * from onConSuccess, not from this method.
     */
    public void connect(String strAddr) {
        Intent btIntent = new Intent(BlueServiceManager.BT_CONNECT_STATUS);
        try {
            if ((mbBtConnectThreadStart == false) && (mbBTSocketConnflag == 0)) {
                mbBtConnectThreadStart = true;
                strCurrBtAddr = strAddr;
                mbBTSocketConnflag = 1;
                sendBroadcast(btIntent);
                // The library receives the name and the address as separate fields; a string
                // without ';' throws here and the catch block runs.
                blueTooth.conBtName = strAddr.split(";")[0];
                blueTooth.conBtAddress = strAddr.split(";")[1];
                blueTooth.connectBtAddress();
                mbIsACLCloseBT = true;
                // Saved so conBtAutoRepreat can reconnect after the adapter is turned on again.
                CQSharedPreUtil.putStringToSp(CQSharedPreUtil.blueBondName,strAddr);
                sendBroadcast(btIntent);
                //蓝牙连接完毕
                mbBtConnectThreadStart = false;
            }
        } catch (Exception e) {
            // closeSocket has no effect unless the state is 2, so the explicit reset to 0 and the
            // broadcast tell listeners that the attempt ended.
            closeSocket();
            mbBTSocketConnflag = 0;
            sendBroadcast(btIntent);
            mbBtConnectThreadStart = false;
        }
    }

    //判定是否为配对的蓝牙 ture: 配对
    public boolean isPairedDevice(String strBTDevice) {
        // Uses contains, so a name alone, an address alone or the full "name;address" matches a
        // bonded device; an empty bonded list gives false.
        List<BleBlueService.BleConnectBean> list = blueTooth.getBoundList();
        if (list.size() > 0) {
            for (BleBlueService.BleConnectBean device : list) {
                String address = device.getBle_name() + ";" + device.getBle_address();
                if (address.contains(strBTDevice)) return true;
            }
        }
        return false;
    }

    //查找已经配对的设备列表
    public List<String> setSearchPairedDevices() {
        // Rebuilt from the library's bonded list on each call, keeping only names starting with
        // "HT"; the field itself is returned, so callers share it.
        btBoundAddress.clear();
        List<BleBlueService.BleConnectBean> list = blueTooth.getBoundList();
        if (list.size() > 0) {
            //遍历配对的蓝牙设备
            for (BleBlueService.BleConnectBean device : list) {
                String deviceStr = device.getBle_name() + ";" + device.getBle_address();
                setFindDevices(deviceStr, true);
            }
        }
        return btBoundAddress;
    }

    //设置搜索设备,把搜索的设备添加到列表
    public void setFindDevices(String devices_address, boolean isBondDevice) {
        // Bonded devices go to the front of btBoundAddress if they start with "HT" and are not yet
        // listed. Scanned devices must start with "HT", be absent from the list and not be paired.
        if (isBondDevice) {
            if ((btBoundAddress != null) && (btBoundAddress.indexOf(devices_address) == -1)) {
                if ((devices_address != null) && (devices_address.startsWith("HT") == true)) {
                    btBoundAddress.add(0, devices_address);
                }
            }
        } else {
            if ((m_ListBtAdress != null) && (m_ListBtAdress.indexOf(devices_address) == -1)) {
                if ((devices_address != null) && (devices_address.startsWith("HT") == true) && isPairedDevice(devices_address) == false) {
                    // dataArr[1] is the address, used as the map key; a string without ';' throws
                    // here.
                    String[] dataArr = devices_address.split(";");
                    if (scanListMap.get(dataArr[1]) == null) {
                        m_ListBtAdress.add(0, devices_address);
                        scanListMap.put(dataArr[1], dataArr[0] + ";" + dataArr[1]);
                        //排序
                        Collections.sort(m_ListBtAdress, new Comparator<String>() {
                            @Override
                            public int compare(String object1, String object2) {
                                String left = object1;
                                String right = object2;
                                return left.compareTo(right);
                            }
                        });

                    } else {
                        // The address is known but this exact string is not, so the device came
                        // back under a new name: "HT1;AA" then "HT2;AA" replaces the map value and
                        // rebuilds the list as ["HT2;AA"].
                        m_ListBtAdress.clear();
                        scanListMap.put(dataArr[1], dataArr[0] + ";" + dataArr[1]);
                        Set<Map.Entry<String, String>> set = scanListMap.entrySet();
                        Iterator<Map.Entry<String, String>> it = set.iterator();
                        while (it.hasNext()) {
                            Map.Entry<String, String> en = it.next();
                            String[] dataMapArr = en.getValue().split(";");
                            m_ListBtAdress.add(dataMapArr[0] + ";" + en.getKey());
                        }
                        //排序
                        Collections.sort(m_ListBtAdress, new Comparator<String>() {
                            @Override
                            public int compare(String object1, String object2) {
                                String left = object1;
                                String right = object2;
                                return left.compareTo(right);
                            }
                        });
                    }
                }
            }
        }
    }

    public void removePairDevice(String rAddress) {
        List<BleBlueService.BleConnectBean> bondedDevices = blueTooth.getBoundList();
        // Every bonded device whose "name;address" contains rAddress is unpaired, not only the
        // first.
        for (BleBlueService.BleConnectBean device : bondedDevices) {
            String address = device.getBle_name() + ";" + device.getBle_address();
            if (address.contains(rAddress)) {
                // If the removed device is the current connection, the link is closed and the
                // saved name is cleared so auto-reconnect stops targeting it.
                if (strCurrBtAddr.contains(address) == true) {
                    closeSocket();
                    CQSharedPreUtil.putStringToSp(CQSharedPreUtil.blueBondName,"");
                }
                unpairDevice(device);
            }
        }
    }


    private void unpairDevice(BleBlueService.BleConnectBean device) {
        try {
            // After the library removes the pairing, the state is reset if the current connection
            // used this address; failures are only logged.
            blueTooth.removeDev(device.getBle_name(), device.getBle_address());
            if (strCurrBtAddr.contains(device.getBle_address()) == true) {
                mbBTSocketConnflag = 0;
            }
        } catch (Exception e) {
            Log.e("ble", e.toString());
        }
    }

    public void removeScanListAddress() {
        // Removes the current "name;address" string from the scan list.
        m_ListBtAdress.remove(strCurrBtAddr);
        String[] dataArr = strCurrBtAddr.split(";");
        if (dataArr != null && dataArr.length > 2) {
            scanListMap.remove(dataArr[1]);
        }
    }

    public ArrayList<String> getListBtAdress() {
        // Returns the live list, so a later scan or a setFindDevices call changes what callers
        // hold.
        return m_ListBtAdress;
    }

    public ArrayList<String> getBoundBtAdress() {
        return btBoundAddress;
    }

    public Boolean getBTStatus() {
        return blueTooth.getBTStatus();
    }

    public void startBTDataThread(){


    }

    //断开蓝牙连接
    public boolean closeSocket() {
        // Acts only when connected (state 2): it clears the current address, sets the state to 0
        // and closes all library connections, then returns true. In any other state, or on an
        // exception, it returns false.
        try {
            if (mbBTSocketConnflag == 2) {
                mbIsACLCloseBT = false;
                strCurrBtAddr = "";
                mbBTSocketConnflag = 0;
                blueTooth.closeAllCon();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void closeBTDataThread(){

    }



    public void setReadBTDataListener(Lns_ReadBTDataListener readFTP) {
        // Looked up by the data callbacks in init through BlueServiceManager.bindService, so it
        // has to be set on that instance.
        mReadBTDataListener = readFTP;
    }

    public Lns_ReadBTDataListener getReadBTDataListener() {
        return mReadBTDataListener;
    }



    //发送特征码
    public void setnTeZhengCode(byte nTeZhengCode) {
        // The code indexes the label array, so only 0 to 2 are valid; any other value throws
        // ArrayIndexOutOfBoundsException before anything is sent.
        String[] str = new String[3];
        str[0] = "读取根目录数据";
        str[1] = "读取文件目录数据";
        str[2] = "读取文件内容数据";
        Log.i("蓝牙", "发送 特征码 " + str[nTeZhengCode]);
        blueTooth.setTeZhengMa(nTeZhengCode);
    }
}
