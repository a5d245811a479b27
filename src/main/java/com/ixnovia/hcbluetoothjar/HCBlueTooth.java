/*
 * Wraps a classic Bluetooth stack (NormalBlueService with NormalBTReceiver) and a low-energy stack
 * (the Ble library with BleBlueService) behind one shared object that scans, connects to, writes
 * to and remembers a single selected device. The device name picks the stack: a name containing
 * "~" goes to the BLE service, and other names go to the classic service, though write and
 * setTeZhengMa also require "-" for classic. conState tracks the link as 0 (none), 1 (connecting)
 * or 2 (connected), and conBtName/conBtAddress hold the target, saved in shared preferences under
 * a key built from nSelAppIndex. init must run first: it creates the receiver, and the handler
 * drops every message while that receiver is null. Scan results and connect requests from both
 * stacks pass through the handler, which then calls the registered OnBlueToothLisenter.
 */
package com.ixnovia.hcbluetoothjar;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;

import com.ixnovia.hcbluetoothjar.bean.Bean_BlueToothDev;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketProjInfo;
import com.ixnovia.hcbluetoothjar.ble.BleBlueService;
import com.ixnovia.hcbluetoothjar.ble.BleRssiDevice;
import com.ixnovia.hcbluetoothjar.constant.Const_Para;
import com.ixnovia.hcbluetoothjar.normal.NormalBTReceiver;
import com.ixnovia.hcbluetoothjar.normal.NormalBlueService;
import com.ixnovia.hcbluetoothjar.utils.Util_HCSp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HCBlueTooth {

    /**
     * Codes passed to setTeZhengMa, which acts only on 0, 2 and 5 and forwards others unchanged on
     * the classic path; BT_GET_DATA_START and BT_GET_SHISHI_DATA both equal 5, so they are handled
     * alike.
     */
    public static final byte BT_GET_DANDIAN_DATA = 4;
    public static final byte BT_GET_DATA_START = 5;
    public static final byte BT_GET_DATA_STOP = -1;
    public static final byte BT_GET_FILE_DATA = 2;
    public static final byte BT_GET_FILE_DIR_NAME = 1;
    public static final byte BT_GET_ROOT_DIR_NAME = 0;
    public static final byte BT_GET_SHISHI_DATA = 5;
    public static final byte BT_GET_SHISHI_FILE_DATA = 3;

    private NormalBTReceiver normalBTReceiver;

    private Ble<BleRssiDevice> ble;

    /**
     * Handler message codes: SCANDEV carries a found device, and BTCONNECT starts a connection to
     * conBtAddress.
     */
    private final int SCANDEV=8899;
    private final int BTCONNECT=8866;
    /**
     * Set when connectBtAddress closes an existing link, so the one disconnect callback that
     * follows is swallowed instead of reported as onConFailed(2); the callback clears it again.
     */
    private boolean isConWithStop=false;
    /**
     * Each scan clears its own flag when it ends, and onScanStop fires only once both flags are
     * false.
     */
    private boolean isbleScan=false;
    private boolean isNorMalScan =false;

    /**
     * 0 = no link, 1 = connect request pending, 2 = connected; write accepts only 2, and
     * connectBtAddress refuses a new request while it is 1.
     */
    public int  conState =0;
    public String  conBtAddress="";
    public String  conBtName="";

    private String TAG="ExampleHCJar-HCBlueTooth 蓝牙";

    /**
     * Compared with the integer in Const_Para.APPS_INFO[1][0] for name and code rules, and used as
     * the prefix of the preference key in saveConBt/getConBt.
     */
    public int nSelAppIndex=0;
    private OnBlueToothLisenter onBlueToothLisenter;
    private OnNormalBTData onNormalBTData;
    private OnFileRealLisenter onFileRealLisenter;

    /**
     * Reused by every getBoundList call, so a list returned earlier is cleared and refilled by the
     * next call.
     */
    private List<BleBlueService.BleConnectBean> boundList;


    private static HCBlueTooth instance =null;
    /**
     * Lazy and unsynchronized; the constructor is public too, so other instances can exist, and
     * they share no state with this one.
     */
    public static HCBlueTooth getInstance(){
        if(instance==null){
            instance =new HCBlueTooth();
        }
        return instance;
    }

    public HCBlueTooth(){}

    /**
     *
     * @param context
     * @param lnsReadBTDataListener
     */
    public void init(Context context,int selApp, NormalBlueService.Lns_ReadBTDataListener lnsReadBTDataListener, BleBlueService.BleDataListener bleDataListener){
        // nSelAppIndex is set before getConBt below, because the preference key that getConBt
        // reads depends on it.
        this.nSelAppIndex=selApp;
        NormalBlueService.getInstance().init(context);

        if(normalBTReceiver==null){
            normalBTReceiver =new NormalBTReceiver(context);
        }
        normalBTReceiver.setListener(new NormalBlueService.Lns_BTStatusListener() {
            @Override
            public void btStatus(boolean bStatus) {
                // Bluetooth switching off drops any link, so conState goes to 0; switching on
                // leaves conState unchanged.
                if(!bStatus){
                    conState =0;
                }
                if(onBlueToothLisenter!=null){
                    onBlueToothLisenter.onBtOpenOrClose(bStatus);
                }
            }

            @Override
            public void btFound(BluetoothDevice device, short rssi) {
                if(device==null){
                    return;
                }
                Bean_BlueToothDev bean =new Bean_BlueToothDev();
                bean.btName =device.getName();
                bean.brAddr =device.getAddress();
                bean.riss =rssi;
                Log.i(TAG, "发现设备 经典蓝牙 "+bean.btName+" / "+bean.brAddr);
                // Classic results are posted to the handler like BLE results, so onFindDev runs on
                // the handler's thread for both stacks.
                Message msg =new Message();
                msg.what =SCANDEV;
                msg.obj =bean;
                handler.sendMessage(msg);
            }

            @Override
            public void btDiscoveryFinished() {
                isNorMalScan =false;
                // The BLE scan may still be running; its onStop or onScanFailed then reports the
                // stop instead.
                if(!isbleScan){
                    if(onBlueToothLisenter!=null){
                        onBlueToothLisenter.onScanStop();
                    }
                }
            }

            @Override
            public void btAclDisconnected() {
                if(onBlueToothLisenter!=null){
                    // A link lost without a pending replacement is failure type 2; after a
                    // replacement close, only the flag is reset.
                    if(!isConWithStop) {
                        conState = 0;
                        onBlueToothLisenter.onConFailed(2);
                    }else{
                        isConWithStop =false;
                    }
                }
            }
        });


        if(ble==null){
            ble = Ble.getInstance();
        }
        BleBlueService.getInstance().initBle(context);

        // Starts with no link and loads the saved device for this app, leaving empty strings if
        // none is stored.
        conState =0;
        getConBt(context);
        NormalBlueService.getInstance().setReadBTDataListener(lnsReadBTDataListener);
        BleBlueService.getInstance().setReadBTDataListener(bleDataListener);
    }

    /**
     * 获取所有绑定设备
     */
    public List<BleBlueService.BleConnectBean> getBoundList(){
        if(boundList==null){
            boundList =new ArrayList<>();
        }else{
            boundList.clear();
        }
        // Saved BLE devices come first, then paired classic devices given as "name;address"
        // strings; an entry such as "A;B" becomes name A, address B, and entries without ";" are
        // skipped.
        List<BleBlueService.BleConnectBean> bleBoundList =  BleBlueService.getInstance().getBleCotnnectBean2Sp();
        if(bleBoundList!=null) {
            boundList.addAll(bleBoundList);
        }
        List<String> data = NormalBlueService.getInstance().setSearchPairedDevices();
        if(data != null) {
            for (int i = 0; i < data.size(); i++) {
                BleBlueService.BleConnectBean bean =new BleBlueService.BleConnectBean();
                String btStr=data.get(i);
                if(btStr!=null&&btStr.contains(";")){
                    String[] addr =btStr.split(";");
                    if(addr!=null&&addr.length>=2) {
                        bean.setBle_address(addr[1]);
                        bean.setBle_name(addr[0]);
                        boundList.add(bean);
                    }
                }
            }
        }
        // Ascending, case-sensitive order by name across both stacks; every entry needs a non-null
        // name for this comparison.
        Collections.sort(boundList, new Comparator<BleBlueService.BleConnectBean>() {
            @Override
            public int compare(BleBlueService.BleConnectBean o1, BleBlueService.BleConnectBean o2) {
                return o1.getBle_name().compareTo(o2.getBle_name());
            }
        });
        return boundList;
    }

    public int scanCmd=0;
    /**
     * =2 搜索低功耗
     * 其他 搜索经典
     */
    public void startSacn(int nCMD){
        scanCmd =nCMD;
        if(nCMD==2) {
            // Starts a BLE scan only if the library is not already scanning; isbleScan is set only
            // when a scan was started here.
            if(!ble.isScanning()) {
                ble.startScan(scanCallback);
                isbleScan = true;
                Log.i(TAG, "低功耗蓝牙开始搜索");
            }else{
                Log.i(TAG, "低功耗蓝牙没有开始");
            }
        }else {
            // isNorMalScan is set only when the classic service reports that discovery started, so
            // a refused start never blocks onScanStop.
            if(NormalBlueService.getInstance().startScan()){
                Log.i(TAG, "经典蓝牙开始搜索");
                isNorMalScan = true;
            }else{
                Log.i(TAG, "经典蓝牙没有开始");
            }
        }
    }

    /**
     * 连接蓝牙
     */
    public void connectBtAddress() throws Exception{
        // Only null is rejected here; empty strings pass and reach the handler, which routes a
        // name without "~" to the classic connect.
        if(conBtName==null||conBtAddress==null){
            throw new Exception("蓝牙名或地址不能为空");
        }
        if(conState==1){
            throw new Exception("正在连接中,不能进行新的连接");
        }
        // For the app whose index is in APPS_INFO[1][0], the name must start with the prefix in
        // APPS_INFO[1][2].
        if(nSelAppIndex ==Integer.valueOf(Const_Para.APPS_INFO[1][0])){
            if(!conBtName.startsWith(Const_Para.APPS_INFO[1][2])){
                throw new Exception("蓝牙名称不符合规范");
            }
        }

        int nTime =0;
        // Replacing a live link: the old connections are closed, the disconnect they cause is
        // swallowed via isConWithStop, and the new connect waits 1000 ms; otherwise it is posted
        // with no delay.
        if(conState==2){
            isConWithStop =true;
            this.closeAllCon();
            nTime =1000;
        }
        // Set before posting, so a second call made while this request is pending throws instead
        // of queuing another connect.
        conState =1;
        handler.sendEmptyMessageDelayed(BTCONNECT,nTime);
    }

    /**
     * 删除设备
     * @param btName 蓝牙名称
     * @param btAddress 蓝牙地址
     */
    public void removeDev(String btName,String btAddress){
        if(btName==null||btAddress==null){
            return;
        }
        // Removing the current device closes every connection and clears the saved target fields,
        // but not the stored preference.
        if(conBtAddress!=null && conBtAddress .equals( btAddress)){
            closeAllCon();
            conState=0;
            conBtAddress = "";
            conBtName    = "";
        }
        // Routed by name: "~" removes the BLE entry saved in preferences, otherwise the classic
        // pairing is removed by address.
        if(btName.contains("~")){
            /**删除低功耗蓝牙*/
            BleBlueService.getInstance().removeBleConnectDevices(btAddress);
        }else{
            /**删除经典蓝牙*/
            NormalBlueService.getInstance().removePairDevice(btAddress);
        }
    }

    /**
     * 添加新设备
     * @param btName
     * @param btAddress
     */
    public void addDev(String btName,String btAddress){

    }

    /**
     * 保存新设备
     */
    public void addDev(){
        if(conBtName==null||conBtAddress==null){
            return;
        }
        // Only BLE names ("~") are stored; for other names this call does nothing.
        if(conBtName.contains("~")){
            /**保存低功耗蓝牙*/
            BleBlueService.getInstance().addBleConnectBean2Sp(conBtName, conBtAddress);
        }
    }

    /**
     * 获取开头名称 - 或 ~ 前边名字
     * @return
     */
    public String getStartName(){
        // Returns "" unless a link is at least pending (conState 1 or 2).
        if(conState ==0||TextUtils.isEmpty(conBtName)){
            return "";
        }
        // "-" is checked before "~", so "AB-CD~EF" gives "AB"; a name like "AB-" splits into a
        // single part (the trailing empty part is dropped), so it falls through and can yield "".
        if(conBtName!=null&&conBtName.contains("-")){
            String[] strArrBTName =conBtName.split("-");
            if(strArrBTName!=null&&strArrBTName.length>1){
                return strArrBTName[0];
            }
        }
        if(conBtName!=null&&conBtName.contains("~")){
            String[] strArrBTName =conBtName.split("~");
            if(strArrBTName!=null&&strArrBTName.length>1){
                return strArrBTName[0];
            }
        }
        return "";
    }

    /**
     * 写数据
     * @param WriteBytes
     * @return
     */
    public boolean write(byte[] WriteBytes){
        if(TextUtils.isEmpty(conBtName)){
            return false;
        }
        // Both a target name and a finished connection are required; a name with neither "~" nor
        // "-" returns false.
        if(conState!=2){
            return false;
        }
        if(conBtName.contains("~")){
            return BleBlueService.getInstance().write(WriteBytes);
        }else if(conBtName.contains("-")){

            return NormalBlueService.getInstance().write(WriteBytes);
        }
        return false;
    }

    public boolean setTeZhengMa(byte nCode){
        if(TextUtils.isEmpty(conBtName)){
            return false;
        }
        // Unlike write, this does not check conState. The BLE path stores the code, and code 0
        // also runs findYiBiao while code 2 also runs readYiBiaoData(0).
        if(conBtName.contains("~")){
            BleBlueService.getInstance().mbTeZhengCode =nCode;
            if(nCode== BT_GET_ROOT_DIR_NAME){
                BleBlueService.getInstance().findYiBiao();
            }
            if(nCode== 2){
                BleBlueService.getInstance().readYiBiaoData(0);
            }
            return true;
        }else if(conBtName.contains("-")){
            // On the classic path code 5 is remapped: 4 for the APPS_INFO[1][0] app, 3 for any
            // other; every other code is passed through.
            if(nCode==5){
                if(HCBlueTooth.getInstance().nSelAppIndex ==Integer.valueOf(Const_Para.APPS_INFO[1][0])){
                    NormalBlueService.getInstance().setnTeZhengCode((byte)4);
                }else{
                    NormalBlueService.getInstance().setnTeZhengCode((byte)3);
                }
            }else {
                NormalBlueService.getInstance().setnTeZhengCode(nCode);
            }
            return true;
        }
        return false;
    }

    /**
     * 获取结尾数
     * @return
     */
    public String getEndName(){
        // Last four characters only when the name is longer than four, e.g. "HC-051234" gives
        // "1234"; a name of exactly four characters gives "".
        if(conBtName!=null&&conBtName.length()>4){
            return conBtName.substring(conBtName.length()-4);
        }
        return "";
    }

    /**
     * 保存连接的设备信息 蓝牙名;蓝牙地址
     * @param context
     */
    public void saveConBt(Context context){
        // With nSelAppIndex 1 the key is "1;bleTooth", and the value is "name;address", which
        // getConBt splits on ";" taking the first two parts.
        String spBleDevice = conBtName + ";" + conBtAddress ;
        Util_HCSp.putStringToSp(context, nSelAppIndex +";bleTooth",spBleDevice);
    }
    /**
     * 获取保存的设备信息 蓝牙名;蓝牙地址
     * @param context
     * @return 存储true 未存储 false
     */
    public boolean getConBt(Context context){
        String conData = Util_HCSp.getSpString(context,  nSelAppIndex +";bleTooth");
        // A missing, separator-free or one-part value clears both fields and returns false; true
        // means both fields were loaded.
        if(conData==null){
            conBtName ="";
            conBtAddress ="";
            return false;
        }else {
            if(!conData.contains(";")){
                conBtName ="";
                conBtAddress ="";
                return false;
            }else{
                String[] addrs =conData.split(";");
                if(addrs!=null&&addrs.length>=2){
                    conBtName =addrs[0];
                    conBtAddress =addrs[1];
                }else{
                    conBtName ="";
                    conBtAddress ="";
                    return false;
                }
            }
        }
        return true;
    }

    public Boolean getBTStatus(){
        return NormalBlueService.getInstance().getBTStatus();
    }

    /**
     * Stops both scans; isbleScan and isNorMalScan are reset only by the stop callbacks, not here.
     */
    public void cancelScaning(){
        NormalBlueService.getInstance().stopScan();

        BleBlueService.getInstance().stopScaning();
    }

    /**
     * Tears down both stacks whichever was in use; conState is left to the caller or to later
     * callbacks.
     */
    public void closeAllCon(){
        NormalBlueService.getInstance().closeSocket();
        NormalBlueService.getInstance().closeBTDataThread();
        BleBlueService.getInstance().bleCancleConn();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, and every
     * listener call made from here runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // After onDestory (or before init) the receiver is null, so queued scan results and
            // connect requests are ignored.
            if(normalBTReceiver==null){
                return;
            }
            switch (msg.what) {
                case SCANDEV:
                    if(onBlueToothLisenter!=null){
                        onBlueToothLisenter.onFindDev((Bean_BlueToothDev) msg.obj);
                    }
                    break;
                case BTCONNECT:
                    //连接蓝牙设备
                    if(conBtName.contains("~")){
                        BleBlueService.getInstance().bleConnectAddress(conBtAddress, new BleBlueService.BleConnectListener() {
                            @Override
                            public void connectChanaged(BleRssiDevice address) {

                            }

                            @Override
                            public void connectFailed(BleRssiDevice address, int conCount) {
                                if(onBlueToothLisenter!=null){
                                    // A failure on the requested address means the attempt failed
                                    // (type 1); a failure reported for another address is treated
                                    // like a dropped link (type 2) unless a replacement close is
                                    // pending.
                                    if(address.getBleAddress().equals(conBtAddress)){
                                        conState =0;
                                        onBlueToothLisenter.onConFailed(1);
                                    }else{
                                        if(!isConWithStop) {
                                            conState = 0;
                                            onBlueToothLisenter.onConFailed(2);
                                        }else{
                                            isConWithStop =false;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onServicesDiscovered(BleRssiDevice address) {
                                // BLE counts as connected only after service discovery, not on the
                                // earlier connectChanaged callback.
                                conState =2;
                                if(onBlueToothLisenter!=null){
                                    onBlueToothLisenter.onConSuccess();
                                }
                            }
                        });
                    }else{
                        NormalBlueService.getInstance().connect(conBtAddress, new NormalBlueService.OnNormalBtActionLisenter() {
                            @Override
                            public void actionState(int connectionStatus) {
                                // The classic status is copied straight into conState; 2 reports
                                // success and 0 reports failure type 1, while any other value
                                // changes conState without notifying.
                                conState =connectionStatus;
                                if(connectionStatus== 2){
                                    if(onBlueToothLisenter!=null){
                                        onBlueToothLisenter.onConSuccess();
                                    }
                                }else if(connectionStatus== 0) {
                                    if(onBlueToothLisenter!=null){
                                        onBlueToothLisenter.onConFailed(1);
                                    }
                                }
                            }
                        });
                    }

                    break;
            }
        }
    };


    private BleScanCallback<BleRssiDevice> scanCallback =new BleScanCallback<BleRssiDevice>() {
        @Override
        public void onLeScan(final BleRssiDevice device, final int rssi, final byte[] scanRecord) {
            //搜索到的设备
            if(device==null){
                return;
            }
            Bean_BlueToothDev bean =new Bean_BlueToothDev();
            bean.btName =device.getBleName();
            bean.brAddr =device.getBleAddress();
            bean.riss =rssi;
            Log.i(TAG, "发现设备 低功耗蓝牙"+bean.btName+" / "+bean.brAddr);
            Message msg =new Message();
            msg.what =SCANDEV;
            msg.obj =bean;
            handler.sendMessage(msg);
        }

        @Override
        public void onStart() {
            //开始扫描回调
            super.onStart();
            Log.i(TAG, "onStart 低功耗蓝牙");
        }

        @Override
        public void onStop() {
            //停止扫描回调
            super.onStop();
            // Clears the BLE flag and reports the stop only if classic discovery is not still
            // running.
            isbleScan=false;
            if(!isNorMalScan) {
                if (onBlueToothLisenter != null) {
                    onBlueToothLisenter.onScanStop();
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            //扫描失败回调
            super.onScanFailed(errorCode);
            // A failed BLE scan ends the scan the same way as onStop, so a waiting caller still
            // gets onScanStop.
            isbleScan=false;
            if(!isNorMalScan) {
                if (onBlueToothLisenter != null) {
                    onBlueToothLisenter.onScanStop();
                }
            }
            Log.i(TAG, "onScanFailed 低功耗蓝牙");
        }
    };

    public void setOnBlueToothLisenter(OnBlueToothLisenter OnBlueToothLisenter) {
        this.onBlueToothLisenter = OnBlueToothLisenter;
    }

    public void setOnNormalBTDataLisenter(OnNormalBTData onNormalBTData) {
        this.onNormalBTData = onNormalBTData;
    }

    public void setOnFileShiShiLisenter(OnFileRealLisenter onFileRealLisenter) {
        this.onFileRealLisenter = onFileRealLisenter;
    }

    /**
     * 主动回调
     */
    public interface OnBlueToothLisenter{
        void onFindDev(Bean_BlueToothDev dev);
        void onConSuccess();
        void onConFailed(int type);
        void onScanStop();
        void onBtOpenOrClose(boolean isOpen);
    }

    /**
     * =========================== 数据回调 =============================
     */
    public interface OnNormalBTData{
        void readBTRootDirName(List<Bean_Bt_SocketProjInfo> dir);
        void readBTFileDirName(List<Bean_Bt_SocketProjInfo> file, int nFileCount);
        void readBTFileData(String fileName, byte[] dataByte);
        void readBTHTBData(int type, String data);
        void readBTDanDianData(byte[] dataByte);
        void readBTDYBData(byte nCMD, int stateCode, Object dataObj);
        void readSEnStatus(boolean bstatus);
        void readBTDeviceNO();
    }

    /**
     * 实时数据
     */
    public interface OnFileRealLisenter{
        void onFileRealData(String strData);
    }

    public void onDestory(Context context){
        // Nulling the receiver makes the handler drop later messages; the ble field stays set, so
        // a later init reuses the same library instance.
        if(normalBTReceiver!=null){
            normalBTReceiver.unRegisterListener();
            normalBTReceiver =null;
        }
        closeAllCon();
        if(ble!=null){
            ble.released();
        }
    }

}
