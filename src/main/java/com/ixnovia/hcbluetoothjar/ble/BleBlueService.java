/*
 * Manages one Bluetooth LE connection through the heaton Ble library and reads folder listings and
 * files from the connected instrument. initBle must run first, since it sets ble and context.
 * connectCallback then leads to initBlueGatt, which picks the notify and write-without-response
 * characteristics, and to initRead, which raises the MTU, enables notifications and sends an INFO
 * query. Notified chunks are buffered and parsed by readOldBle or readNewBle, chosen from the INFO
 * reply, while mbTeZhengCode steps from root listing to folders to files. Connected devices are
 * kept in ble_connectBeans and saved as JSON in SharedPreferences under app-index keys.
 */
package com.ixnovia.hcbluetoothjar.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.heaton.blelibrary.ble.Ble;
import cn.com.heaton.blelibrary.ble.BleLog;
import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleMtuCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.BleFactory;
import cn.com.heaton.blelibrary.ble.utils.UuidUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnovia.hcbluetoothjar.HCBlueTooth;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketGJInfo;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketInfo;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketProjInfo;
import com.ixnovia.hcbluetoothjar.bean.Bean_RemoteDevInfo;
import com.ixnovia.hcbluetoothjar.constant.Const_Para;
import com.ixnovia.hcbluetoothjar.utils.Util_Byte;
import com.ixnovia.hcbluetoothjar.utils.Util_BytesTransUtil;
import com.ixnovia.hcbluetoothjar.utils.Util_DateFormat;
import com.ixnovia.hcbluetoothjar.utils.Util_HCSp;
import com.ixnovia.hcbluetoothjar.utils.Util_ThreadSleep;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleBlueService {

    /**
     * Log tag for this class. Among the state declared below, mbTeZhengCode is the reading stage
     * that picks how a reply is parsed: 0 root listing, 1 folder listing, 2 file contents, 5
     * waiting after the device-info reply, and 3 live data in the newer protocol. It starts as
     * (byte)0xff, which is -1 as a signed byte, so no stage-specific branch runs until a stage is
     * set. blueType is 0 for the older framed protocol and 1 for the newer text protocol.
     */
    public static String TAG="蓝牙";
    //全局蓝牙最新连接的设备地址
    public String currentBleAddress ="";
    //全局蓝牙最新连接的设备名称
    public String currentBleName ="";
    //app的蓝牙连接状态
    private int connectStatus =BluetoothProfile.STATE_DISCONNECTED;
    //特征码：当前读取阶段
    public byte mbTeZhengCode = (byte) 0xff;
    //蓝牙版本：0 旧版本，1 新版本
    private int blueType =0;
    //连接状态监听
    public BleConnectListener bleConnectListener;
    //app 连接的所有设备信息
    public List<BleConnectBean> ble_connectBeans=new ArrayList<>();
    /**
     * Created lazily by getInstance and not replaced afterwards.
     */
    private static BleBlueService mInstance;
    /**
     * Set only by initBle. The SharedPreferences reads and writes in removeBleConnectDevices,
     * getBleCotnnectBean2Sp and addBleConnectBean2Sp use it, so they need initBle to have run.
     */
    private Context context;

    /**
     * Double-checked creation: the lock on Object.class is taken only while no instance exists,
     * and the second null check inside it stops two threads that both saw null from creating two
     * instances.
     */
    public static BleBlueService getInstance() {
        if (mInstance == null) {
            synchronized (Object.class) {
                if (mInstance == null) {
                    mInstance = new BleBlueService();
                }
            }
        }
        return mInstance;
    }

    /*************************************************************************/
   /*************************************************************************
    *获取连接的设备信息
    * 当前连接的信息保存在后台，未断开连接前将一直保存。
    * 某些app在界面回调期间，退出到首页后，界面销毁，需要当前连接的设备信息值，
    * 可以在首页打开一数据监听，获取蓝牙的信息状态
    *************************************************************************/
    public void getCurrentAddress(Context context){

        // The key includes HCBlueTooth's selected app index, so switching apps reads a different
        // saved device. The value is expected in the form "name;address".
        String currentBleAddress_Sp=Util_HCSp.getSpString(context, HCBlueTooth.getInstance().nSelAppIndex+";"+"bleTooth");
        // If nothing is saved for this app, the current name and address are cleared rather than
        // keeping the previous app's values.
        if(currentBleAddress_Sp==null||currentBleAddress_Sp.isEmpty()){
            this.currentBleName="";
            this.currentBleAddress ="";

        }else{
            // For a value like "GY81-0001;<address>", the split gives the name first and the
            // address second.
            String[] data=currentBleAddress_Sp.split(";");
            if(data.length>0){
                this.currentBleName=data[0];
                this.currentBleAddress=data[1];

            }
        }
    }

    /*************************************************************************/
    /*************************************************************************
     *                   BLE实例
     *************************************************************************/
    private Ble<BleRssiDevice> ble = null;
    /*************************************************************************/
    /*************************************************************************
     * 停止扫描
     *************************************************************************/
    public void stopScaning(){
        // Stops only while a scan is running; ble stays null until initBle has been called.
        if(ble.isScanning()){
            ble.stopScan();
        }
    }
    /*************************************************************************/
    /*************************************************************************
     * 获取app的所有保存的链接信息
     * */
    public List<BleConnectBean> getBle_connectBeans() {

        // Returns the live list itself, so changes a caller makes also change what this service
        // stores and later saves.
        return ble_connectBeans;
    }
    /*************************************************************************/
    /*************************************************************************
     * 新增链接信息到记录表中
     * */
    public List<BleConnectBean> getBleConnectDevices(BleRssiDevice bleRssiDevice) {
        // Adds the device only while connectStatus is STATE_CONNECTED and no entry already has its
        // address. A null device leaves a non-empty list untouched. Nothing is written to
        // SharedPreferences here, unlike addBleConnectBean2Sp.
        if(!ble_connectBeans.isEmpty()){
            boolean aBoolean = false;
            if(bleRssiDevice==null){
                return ble_connectBeans;
            }
            // Checks every entry without stopping early; any address match marks the device as
            // already recorded.
            for (int i = 0; i < ble_connectBeans.size(); i++) {
                if(TextUtils.equals(ble_connectBeans.get(i).getBle_address(), bleRssiDevice.getBleAddress())){
                    aBoolean = true;
                }
            }
            //当前设备已连接该app并且没有保存该链接信息，则添加
            if(!aBoolean && connectStatus==BluetoothGatt.STATE_CONNECTED){
                ble_connectBeans.add(change2BleConnectBean(bleRssiDevice));
            }
        }else{
            if(connectStatus==BluetoothGatt.STATE_CONNECTED){
                ble_connectBeans.add(change2BleConnectBean(bleRssiDevice));
            }
        }
        return ble_connectBeans;
    }
    //转化对象
    private BleConnectBean change2BleConnectBean(BleRssiDevice bleRssiDevice){
        // Besides building the record, this marks the service connected and makes the device the
        // current name and address, so each add through getBleConnectDevices also switches the
        // current device.
        BleConnectBean ble_connectBean=new BleConnectBean();
        ble_connectBean.setBle_name(bleRssiDevice.getBleName());
        ble_connectBean.setBle_address(bleRssiDevice.getBleAddress());
        connectStatus=BluetoothGatt.STATE_CONNECTED;
        currentBleName=bleRssiDevice.getBleName();
        currentBleAddress=bleRssiDevice.getBleAddress();
        return ble_connectBean;
    }
    /*************************************************************************/
    /*************************************************************************
     * 删除链接信息到记录表中。与SP保持键值对对应
     * */
    public void removeBleConnectDevices(String address) {
        // An empty address is ignored before the list is touched.
        if(TextUtils.isEmpty(address)){
            return;
        }
        // With no records there is nothing to remove, and the saved JSON is left as it is.
        if(ble_connectBeans==null||ble_connectBeans.size()==0){
            return;
        }
        // Only the first record with the address is removed. The list is then saved whole, even
        // when no record matched.
        for (int i = 0; i < ble_connectBeans.size(); i++) {
            if(TextUtils.equals(ble_connectBeans.get(i).getBle_address(), address)){
                ble_connectBeans.remove(ble_connectBeans.get(i));
                break;
            }
        }
        Gson gson = new Gson();
        // This is the same per-app key that getBleCotnnectBean2Sp reads and addBleConnectBean2Sp
        // writes, which keeps the three in step.
        Util_HCSp.putStringToSp(context, HCBlueTooth.getInstance().nSelAppIndex+";"+"bleConnected", gson.toJson(ble_connectBeans));

    }
    /*************************************************************************/
    /*************************************************************************
     * 从SP读取
     * */
    public List<BleConnectBean> getBleCotnnectBean2Sp() {
        //读取SharedPreferences池中的全部数据
        String appslist =
                Util_HCSp.getSpString(context, HCBlueTooth.getInstance().nSelAppIndex+";"+"bleConnected");
        // Returns null when nothing is saved and leaves ble_connectBeans unchanged; otherwise the
        // in-memory list is replaced by the parsed one.
        if(appslist==null||appslist.isEmpty()){
            return null;
        }
        Gson gson = new Gson();
        // Gson fills BleConnectBean by its field names ble_name and ble_address, so those names
        // must match the JSON saved earlier.
        ble_connectBeans = gson.fromJson(appslist, new TypeToken<List<BleConnectBean>>() {}.getType());
        return ble_connectBeans;
    }

    /*************************************************************************/
    /*************************************************************************
     * 添加到SP,和内存中
     * */
    public void addBleConnectBean2Sp(String bleName,String bleAddress) {
        // Both name and address must be non-empty, or nothing is added or saved.
        if(TextUtils.isEmpty(bleName)||TextUtils.isEmpty(bleAddress)){
            return;
        }
        // The saved list is loaded only when memory holds nothing, so records already in memory
        // are kept rather than overwritten.
        if(ble_connectBeans == null || ble_connectBeans.size() ==0){
            getBleCotnnectBean2Sp();
        }
        // getBleCotnnectBean2Sp can leave the list null, so an empty list is created before
        // appending.
        if(ble_connectBeans==null){
            ble_connectBeans = new ArrayList<>();
        }
        //判断该地址是否添加
        boolean aBoolean = false;
        // Duplicates are matched on address only; a known address with a new name is neither added
        // nor updated.
        for (BleConnectBean connectBean : ble_connectBeans) {
            if(connectBean.ble_address.equals(bleAddress)){
                aBoolean = true;
                break;
            }
        }
        // SharedPreferences is written only when a new record was appended.
        if(!aBoolean){
            BleConnectBean bean = new BleConnectBean();
            bean.ble_name = bleName;
            bean.ble_address = bleAddress;
            ble_connectBeans.add(bean);
            Gson gson = new Gson();
            Util_HCSp.putStringToSp(context, HCBlueTooth.getInstance().nSelAppIndex+";"+"bleConnected", gson.toJson(ble_connectBeans));
        }
    }

    /**
     * Loads the saved device list into memory, then the current name and address. The list read
     * uses the context stored by initBle; the current-address read uses the argument.
     */
    public void initBleSp(Context context) {
        getBleCotnnectBean2Sp();
        getCurrentAddress(context);
    }
    /*************************************************************************/
    /*************************************************************************
     * 保存app 的链接信息
     * */
    public void setBleCotnnectBean2Sp(Context context,List<BleConnectBean> ble_connectBeans) {
        // Writes to the plain "bleTooth" key, without the app-index prefix the other methods put
        // on their keys. A null list writes nothing.
        Gson gson = new Gson();
        if(ble_connectBeans != null){
            Util_HCSp.putStringToSp(context, "bleTooth", gson.toJson(ble_connectBeans));
        }
    }
    /*************************************************************************/
    /*************************************************************************
     * 判断设备是否连接
     * */
    public boolean isPairedDevice(String strBTDevice) {
        // Matching uses contains, so a stored address that includes the argument as a substring
        // counts as paired. A null list gives false.
        boolean bPaird = false;
        if(ble_connectBeans==null){
            return bPaird;
        }
        if(ble_connectBeans.size() > 0){
            for (BleConnectBean device : ble_connectBeans) {
                if(device.getBle_address().contains(strBTDevice)){
                    bPaird = true;
                    break;
                }
            }
        }
        return bPaird;
    }
    /*************************************************************************/
    /*************************************************************************
     * 获取蓝牙名称后缀
     * */
    public String getBTNameEnd()
    {
        // Returns the last four characters of the current name, e.g. "GY81-0001" gives "0001".
        // Names of four characters or fewer give "".
        if(this.currentBleName==null||this.currentBleName.length()<=4)
        {
            return "";
        }
        String strBTName= this.currentBleName.substring(this.currentBleName.length()-4);

        return strBTName;
    }
    /*************************************************************************/
    /*************************************************************************
     *获取蓝牙名称的起始字符
     * */
    public String getStartName() {
        // For names longer than four characters, takes the text before the first "-", or the first
        // "~" if there is no "-". For example, "GY81-0001" gives "GY81". The "-" check wins when a
        // name holds both.
        if(currentBleName!=null && currentBleName.length()>4 && currentBleName.contains("-")){
            String[] data=currentBleName.split("-");
            return data[0];
        }
        if(currentBleName!=null && currentBleName.length()>4 && currentBleName.contains("~")){
            String[] data=currentBleName.split("~");
            return data[0];
        }
        return "";
    }
    //获取设备名称
    public String getDevName() {
        // Unlike getStartName, this needs the status not to be STATE_DISCONNECTED and needs text
        // after the separator. "GY81-" splits into a single part because split drops the trailing
        // empty string, so it falls through and returns "".
        if(connectStatus==BluetoothGatt.STATE_DISCONNECTED || TextUtils.isEmpty(this.currentBleName))
        {
            return "";
        }
        if(currentBleName!=null && currentBleName.contains("-")){
            String[] strArrBTName=currentBleName.split("-");
            if (strArrBTName!=null&&strArrBTName.length>1)
            {
                return strArrBTName[0];
            }
        }
        if(currentBleName!=null && currentBleName.contains("~")){
            String[] strArrBTName=currentBleName.split("~");
            if (strArrBTName!=null&&strArrBTName.length>1)
            {
                return strArrBTName[0];
            }
        }
        return "";
    }

    //设置蓝牙的连接状态
    public void setConnectStatus(int connectStatus) {
        // Callers pass either BluetoothGatt constants or the library device's
        // getConnectionState(). getDevName and getBleConnectDevices compare against the
        // BluetoothGatt constants.
        this.connectStatus = connectStatus;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    //断开连接
    public void cleartBleConn() {
        // Resets only this service's record of the connection. It does not tell the library to
        // disconnect, which bleCancleConn does, and does not touch ble_connectBeans or
        // SharedPreferences.
        this.connectStatus=BluetoothGatt.STATE_DISCONNECTED;
        this.currentBleName="";
        this.currentBleAddress="";
    }

    /*************************************************************************/
    /*************************************************************************
     * 开始初始化链接蓝牙设备
     * */
    public void initBle(Context context) {
        // The 16-bit ids fd00 to fd03 are expanded to full 128-bit UUIDs by UuidUtils. Because of
        // setMaxConnectNum(1), initRead and write treat element 0 of the connected-device list as
        // the device.
        Ble.options()
                .setLogBleEnable(false)//设置是否输出打印蓝牙日志
                .setThrowBleException(true)//设置是否抛出蓝牙异常
                .setLogTAG("AndroidBLE")//设置全局蓝牙操作日志TAG
                .setAutoConnect(false)//设置是否自动连接
                .setIgnoreRepeat(false)//设置是否过滤扫描到的设备(已扫描到的不会再次扫描)
                .setConnectFailedRetryCount(1)//连接异常时（如蓝牙协议栈错误），重新连接次数
                .setConnectTimeout(10 * 1000)//设置连接超时时长
                .setScanPeriod(12 * 1000)//设置扫描时长
                .setMaxConnectNum(1)//最大连接数量
                .setUuidService(UUID.fromString(UuidUtils.uuid16To128("fd00")))//设置主服务的uuid
                .setUuidWriteCha(UUID.fromString(UuidUtils.uuid16To128("fd01")))//设置可写特征的uuid
                .setUuidReadCha(UUID.fromString(UuidUtils.uuid16To128("fd02")))//设置可读特征的uuid
                .setUuidNotifyCha(UUID.fromString(UuidUtils.uuid16To128("fd03")))//设置可通知特征的uuid
                .setFactory(new BleFactory<BleRssiDevice>() {
                    //自定义BleDevice实体类
                    @Override
                    public BleRssiDevice create(String address, String name) {
                        // Makes the library create BleRssiDevice objects, so connectCallback and
                        // bleConnect deal in that type.
                        return new BleRssiDevice(address, name);
                    }
                })
                .setBleWrapperCallback(new MyBleWrapperCallback())//设置其他事件回调监听
                //初始化
                .create(context, new Ble.InitCallback() {
                    // The outcome of initialisation is only logged; no state here records whether
                    // it succeeded.
                    @Override
                    public void success() {
                        BleLog.e("MainApplication", "初始化成功");
                    }
                    @Override
                    public void failed(int failedCode) {
                        BleLog.e("MainApplication", "初始化失败：" + failedCode);
                    }
                });
        // Ble.getInstance() is taken right after create(...), and the context is kept for the
        // SharedPreferences methods.
        ble= Ble.getInstance();
        this.context=context;
    }
    /*************************************************************************/
    /*************************************************************************
     * 开始蓝牙链接
     * */
    public void bleConnect(BleRssiDevice bleDevice) {
        // A null device is ignored. The listener is not changed, so events go to whatever
        // setBleConnectListener last set.
        if(bleDevice==null){
            return;
        }
        ble.connect(bleDevice, connectCallback);
        Log.i("蓝牙","进行连接："+bleDevice.getBleName()+"---"+bleDevice.getBleAddress());
    }
    /**
     * Connects by address string and replaces the connection listener first, so the new listener
     * gets every event of this attempt.
     */
    public void bleConnectAddress(String bleDevice,BleConnectListener bleConnectListener) {
        if(bleDevice==null){
            return;
        }
        this.bleConnectListener=bleConnectListener;
        ble.connect(bleDevice, connectCallback);
        Log.i("蓝牙","进行连接："+bleDevice);
        // The address is recorded as current as soon as the connect is issued, before any result;
        // currentBleName keeps its old value.
        BleBlueService.getInstance().currentBleAddress=bleDevice;
    }
    public void bleCancleConn() {
        // Disconnects every device the library holds. connectStatus changes only when
        // onConnectCancel fires or cleartBleConn is called.
        ble.disconnectAll();
    }
    public void setBleConnectListener(BleConnectListener bleConnectListener) {
        this.bleConnectListener = bleConnectListener;
    }

    /**
     * One shared callback serves every connect. It forwards events to bleConnectListener and
     * starts characteristic setup once services are discovered.
     */
    public BleConnectCallback<BleRssiDevice> connectCallback = new BleConnectCallback<BleRssiDevice>() {
        @Override
        public void onConnectionChanged(BleRssiDevice device) {

            Log.i(TAG, "连接状态：" + BleBlueService.getInstance().currentBleAddress+"---"+BleBlueService.getInstance().currentBleName);

            // The listener field is read when the event arrives, so a listener set after the
            // connect call still receives it.
            if(BleBlueService.this.bleConnectListener!=null){
                bleConnectListener.connectChanaged(device);
            }

        }

        @Override
        public void onConnectFailed(BleRssiDevice device, int errorCode) {
            // A failed connect does not change connectStatus; the listener decides what to do with
            // errorCode.
            super.onConnectFailed(device, errorCode);

            Log.i(TAG, "连接失败-" + device.getBleName()+"连接状态："+BleBlueService.getInstance().getConnectStatus());

            if(BleBlueService.this.bleConnectListener!=null){
                bleConnectListener.connectFailed(device,errorCode);
            }
        }

        @Override
        public void onReady(BleRssiDevice device) {
            super.onReady(device);
        }

        @Override
        public void onServicesDiscovered(BleRssiDevice device, BluetoothGatt gatt) {
            super.onServicesDiscovered(device, gatt);
            Log.i(TAG, "连接成功:" + device.getBleName());
            // The listener's onServicesDiscovered is not called here. It fires later from
            // onNotifySuccess, once notifications are enabled.
            initBlueGatt(device, gatt);
        }

        @Override
        public void onConnectCancel(BleRssiDevice device) {
            super.onConnectCancel(device);
            // Copies the device's own state into the singleton's connectStatus.
            BleBlueService.getInstance().setConnectStatus(device.getConnectionState());
            Log.i(TAG, "取消连接: " + device.getBleName());
        }
    };

    /*************************************************************************/
    /*************************************************************************
     * 蓝牙数据读写
     * */
    private List<Byte> byteList = new ArrayList<Byte>();
    /**
     * Each element is one complete frame of the older protocol, cut from byteList by readOldBle. A
     * listing can span several frames.
     */
    private List<byte[]> byteListTwo = new ArrayList<byte[]>();
    /**
     * Index of the frame in byteListTwo being examined. readOldBle raises it after each data frame
     * it keeps, so while every frame is such a data frame it points at the newest one. It is reset
     * to 0 whenever byteListTwo is emptied.
     */
    private int length =0;
    /**
     * Used as a queue: payload bytes are appended with add, then length() bytes are taken out in
     * order with poll, which empties it for the next reply.
     */
    private Util_Byte util_byte=new Util_Byte(20450);
    /**
     * Index into byteStrings of the next folder to request. The folder whose listing is awaited
     * sits at dirLength - 1.
     */
    private int dirLength =0;
    /**
     * Name of the folder most recently requested.
     */
    private String strPath="/";
    private String proName="";
    /**
     * Root listing lines kept as projects, ending with the END line.
     */
    String []byteStrings=null;
    /**
     * Index in mProjInfoListSel of the next component file to request; readYiBiaoData advances it
     * after each request.
     */
    int selectIndex=0;
    /**
     * Every component of every project, flattened in project order. It is rebuilt when
     * readYiBiaoData starts from index 0.
     */
    List<Bean_Bt_SocketGJInfo> mProjInfoListSel=new ArrayList<>();
    /**
     * Projects found in the root listing. Each one collects its components as folder listings
     * arrive.
     */
    List<Bean_Bt_SocketProjInfo> mProjInfoList=new ArrayList<>();
    /**
     * Root prefix for requests and stored paths, set to "/" by findYiBiao.
     */
    String mStrRootPath="";
    private BleDataListener mReadBTDataListener;
    /**
     * Receives connection events from connectCallback and initRead.
     */
    public interface BleConnectListener{
        void connectFailed(BleRssiDevice device,int errorCode);
        void connectChanaged(BleRssiDevice device);
        /**
         * Called after notifications are enabled on the read characteristic, not at GATT service
         * discovery itself.
         */
        void onServicesDiscovered(BleRssiDevice device);
    }

    public interface BleDataListener{

        /**
         * When the selected app index is 7, all parsing is skipped and each raw notified chunk is
         * passed here as it arrives.
         */
        void initBleByteData(byte[] bytes, BleBlueService bleBleService);
        void initBleDevInfo();
        void readBLEFileDirName(List<Bean_Bt_SocketProjInfo> mProjInfoList);
        /**
         * dirLength is the index of the project just filled. isOrNot is true when that folder's
         * listing is finished and false for a partial old-protocol frame.
         */
        void readBLEFileName(List<Bean_Bt_SocketProjInfo> proj_fileArr, int dirLength, boolean isOrNot);
        void readBLEFileData(byte[] tempData);
        void readBLEDanDianData(byte[] tempData);
        /**
         * Live data in the newer protocol; the calls here always pass "" as the first argument.
         */
        void readBleSHISHI(String getwgcmd, byte[] bytes);

    }

    public void setReadBTDataListener(BleDataListener readBTDataListener) {
        this.mReadBTDataListener = readBTDataListener;
    }
    public BleDataListener getReadBTDataListener() {
        return mReadBTDataListener;
    }
    /*************************************************************************/
    /*************************************************************************
     * 蓝牙数据处理
     * */
    private BluetoothGattCharacteristic readCharacter = null;
    /**
     * Set by initBlueGatt. write uses it for every command, so it must be found before anything is
     * sent.
     */
    private BluetoothGattCharacteristic writeCharacter = null;
    /**
     * Text of the chunks received since connecting, kept only until the protocol is decided.
     */
    private String byteDataStr="";
    /**
     * Reset on each connection, so each connection's INFO reply decides blueType again.
     */
    private boolean blueTypeChecked=false;
    /**
     * In each service, the first characteristic with the notify property becomes readCharacter.
     * Only then is the same service searched for the first write-without-response characteristic.
     * The search ends at the first service where both are set, and only then is initRead called.
     */
    private void initBlueGatt(BleRssiDevice device, BluetoothGatt gatt) {
        if(gatt==null||gatt.getServices()==null){
            return;
        }
        List<BluetoothGattService> services = gatt.getServices();
        // Clears detection and characteristic state so nothing from a previous connection is
        // reused.
        byteDataStr="";
        blueTypeChecked=false;
        readCharacter = null;
        writeCharacter = null;
        for (int i = 0; i < services.size(); i++) {
            List<BluetoothGattCharacteristic> characteristics = services.get(i).getCharacteristics();
            if (characteristics != null) {
                for (int j = 0; j < characteristics.size(); j++) {
                    final int charaProp = characteristics.get(j).getProperties();
                    if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {

                        readCharacter = characteristics.get(j);
                        break;
                    }

                }
                if (readCharacter != null) {
                    for (int j = 0; j < characteristics.size(); j++) {
                        final int charaProp = characteristics.get(j).getProperties();
                        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {

                            writeCharacter = characteristics.get(j);
                            break;
                        }
                    }
                }
                if (readCharacter != null && writeCharacter != null) {
                    Log.i(TAG,"调用"+gatt.getDevice().getName());
                    initRead(device, gatt);
                    return;
                }
            }
        }
    }

    /**
     * Works on element 0 of the connected devices. An MTU of 247 is requested first, and its
     * callback only calls the base class. Notifications are then enabled using readCharacter's own
     * service and characteristic UUIDs.
     */
    private void initRead(BleRssiDevice bleRssiDevice, BluetoothGatt gatt) {

        if(readCharacter==null){
            return;
        }
        List<BleDevice> connetedDevices = Ble.getInstance().getConnectedDevices();
        UUID serviceUuid = readCharacter.getService().getUuid();
        UUID characteristicUuid = readCharacter.getUuid();
        ble.setMTU(connetedDevices.get(0).getBleAddress(),247,new BleMtuCallback<BleRssiDevice>(){
            @Override
            public void onMtuChanged(BleDevice device, int mtu, int status) {
                super.onMtuChanged(device, mtu, status);
            }
        });
        // Util_ThreadSleep is called with 1000 between the MTU request and the request to enable
        // notifications.
        Util_ThreadSleep.getInstance().SetSleepTime(1000);
        Ble.getInstance().enableNotifyByUuid(connetedDevices.get(0), true,
                serviceUuid, characteristicUuid, new BleNotifyCallback<BleDevice>() {
                    @Override
                    public void onNotifySuccess(BleDevice device) {
                        super.onNotifySuccess(device);
                        // Only once notifications work is the status updated and the listener
                        // told. The INFO query is sent next, and its reply is what initBleByteData
                        // uses to choose the protocol.
                        BleBlueService.getInstance().setConnectStatus(device.getConnectionState());

                        if(bleConnectListener!=null){
                            bleConnectListener.onServicesDiscovered(bleRssiDevice);
                        }
                        boolean getDevInfo = false;
                        // Names containing MD, HCD10S, GY91 or GY81 get the "INFO?\r\n" text
                        // command from initDevCommandNB; all other names get the framed INFO
                        // command from initDevCommand. The name tested is HCBlueTooth's conBtName,
                        // not currentBleName.
                        if(HCBlueTooth.getInstance().conBtName.contains("MD")
                                ||HCBlueTooth.getInstance().conBtName.contains("HCD10S")
                                ||HCBlueTooth.getInstance().conBtName.contains("GY91")
                                ||HCBlueTooth.getInstance().conBtName.contains("GY81"))
                        {
                            getDevInfo = write(Bean_Bt_SocketInfo.getInstance().initDevCommandNB("INFO?\r\n"));
                        }
                        else
                        {
                            getDevInfo = write(Bean_Bt_SocketInfo.getInstance().initDevCommand("INFO"));
                        }
                        Log.i(TAG,"设备："+HCBlueTooth.getInstance().conBtName+"获取设备信息："+getDevInfo);

                    }

                    @Override
                    public void onNotifyCanceled(BleDevice device) {
                        super.onNotifyCanceled(device);
                        Log.i(TAG, "未连接");
                    }

                    @Override
                    public void onChanged(BleDevice device, BluetoothGattCharacteristic characteristic) {
                        // App index 7 bypasses reassembly and protocol parsing entirely.
                        if(HCBlueTooth.getInstance().nSelAppIndex==7){
                            if(mReadBTDataListener!=null){
                                byte[] bytes=characteristic.getValue();
                                mReadBTDataListener.initBleByteData(bytes,getInstance());
                            }
                        }else{
                            // All other apps go through the buffered parser, which is synchronized
                            // so chunks are handled one at a time.
                            initBleByteData(device,characteristic);
                        }

                    }

                    @Override
                    public void onNotifyFailed(BleDevice device, int failedCode) {
                        super.onNotifyFailed(device, failedCode);
                        Log.i(TAG, "连接失败");
                    }
                });
    }

    /**
     * Appends each chunk to byteList and waits until at least five bytes are buffered. Until the
     * protocol is decided, chunk text also builds byteDataStr. Once that holds at least six
     * characters, the length of "+INFO:", a "+INFO:" prefix selects the newer protocol and
     * anything else selects the older one.
     */
    private synchronized void initBleByteData(BleDevice device, BluetoothGattCharacteristic characteristic) {
        byte[] bytes=characteristic.getValue();
        // Text of this chunk only, decoded with the platform default charset. readOldBle tests
        // this text, not the whole frame, for commas and a trailing "OK".
        String getwgcmd = new String(bytes);
        for (int i = 0; i < bytes.length; i++) {
            byteList.add(bytes[i]);
        }
        if(byteList.size()<5){
            return;
        }
        if(!blueTypeChecked){
            byteDataStr=byteDataStr+Util_BytesTransUtil.getInstance().ascialToString(bytes);
        }
        if(!blueTypeChecked&&byteDataStr.length()>="+INFO:".length()){
            if(byteDataStr.startsWith("+INFO:")){
                blueType=1;
            }else{
                blueType=0;
            }
            blueTypeChecked=true;
            byteDataStr="";
        }
        // Logs only for stages 0 to 2, matching the three labels; the initial (byte)0xff is -1 and
        // is skipped.
        if(mbTeZhengCode >=0&&mbTeZhengCode <3){

            String[] str=new String[]{
                    "读取根目录数据","读取文件目录数据","读取文件内容数据"
            };
            Log.i(TAG,"读取 特征码："+str[mbTeZhengCode]+", 新老协议："+blueType+" 读取长度 = "+bytes.length+", 内容 = "+getwgcmd);
        }

        // Before detection, blueType keeps its earlier value (0 on first use), so early chunks go
        // to the older parser.
        if(blueType==1){
            readNewBle(bytes);
        }else if(blueType==0){
            readOldBle(bytes,getwgcmd);
        }
    }

// 旧版的读
    private void readOldData(byte[] bytes) {
        // Appends byteDataStr to itself, e.g. "AB" becomes "ABAB", except when it is longer than
        // 17 characters and starts with "HCA". The bytes argument is not read.
        if(byteDataStr.length()>17){
            if(!byteDataStr.startsWith("HCA")){
                byteDataStr=byteDataStr+byteDataStr;
            }

        }else{

            byteDataStr=byteDataStr+byteDataStr;

        }
    }


// 旧版
    private void readOldBle(byte[] bytes,String getwgcmd) {
        // Older frames carry a length in the header, a checksum at byte 13, a reply code at bytes
        // 14 and 15 (compared with bArrRD or bArrFN) and a marker at bytes 17 and 18 (compared
        // with bArrOk). The header is read only once more than seven bytes are buffered. The four
        // bytes GetPartByte takes from offset 3 of it give the frame length.
        if(byteList.size()<=7){return;}
        byte[] bao=new byte[7];
        for (int i = 0; i < bao.length; i++) {
            bao[i]=byteList.get(i);
        }
        int byteLength= Util_BytesTransUtil.getInstance().getInt(
                Util_BytesTransUtil.getInstance().GetPartByte(bao, 3, 4),true);
        // A non-positive length means the buffer cannot be framed, so it is thrown away.
        if(byteLength<=0){
            byteList.clear();
            return;
        }
        // Waits for the whole frame. For example, with byteLength 60 and 40 bytes buffered it
        // returns, and later chunks complete the frame.
        if(byteList.size()<byteLength){
            return;
        }
        // Exactly byteLength bytes become the frame. Clearing byteList afterwards drops anything
        // buffered beyond them.
        byte[] newByte=new byte[byteLength];
        for (int i = 0; i < newByte.length; i++) {
            newByte[i]=byteList.get(i);
        }
        byteListTwo.add(newByte);
        byteList.clear();
        Log.i(TAG,"读取 长度：byteList = "+byteList.size()+", byteLength = "+byteLength+", byteListTwo = "+byteListTwo.size());
        //设备信息返回
        if(byteListTwo.size()>0&&getwgcmd.contains(",")&&getwgcmd.split(",")[1].contains("SOFT")&&byteListTwo.get(length)[14]== Bean_Bt_SocketInfo.getInstance().bArrRD[0]&&byteListTwo.get(length)[15]==Bean_Bt_SocketInfo.getInstance().bArrRD[1]){
            if(newByte[13]==getCRC(newByte)){
                // The payload starts at byte 16. For instance, "NO:123,SOFT:V1.0,HD:2" yields
                // strDevNo "123", strSoft "V1.0" and strHD "2" once the fixed 3-, 5- and
                // 3-character prefixes are cut.
                byte[]bArrDevInfo=new byte[newByte.length-16];
                System.arraycopy(newByte, 16, bArrDevInfo, 0, bArrDevInfo.length);
                String strDevInfo=Util_BytesTransUtil.getInstance().getString(bArrDevInfo);
                String[]strArrDevInfo=strDevInfo.split(",");
                if (strArrDevInfo!=null&&strArrDevInfo.length>2)
                {
                    Bean_RemoteDevInfo.getInstance().strDevNo=strArrDevInfo[0].substring(3).trim();
                    Bean_RemoteDevInfo.getInstance().strSoft=strArrDevInfo[1].substring(5).trim();
                    Bean_RemoteDevInfo.getInstance().strHD=strArrDevInfo[2].substring(3).trim();
                }
                if (mReadBTDataListener!=null){
                    mReadBTDataListener.initBleDevInfo();
                }
                Log.i(TAG,"读取 设备信息："+Bean_RemoteDevInfo.getInstance().strDevNo+"---"+Bean_RemoteDevInfo.getInstance().strSoft+"--"+Bean_RemoteDevInfo.getInstance().strHD);
                // Answers with initSEnCommand(0x01) and moves to stage 5 with both buffers empty.
                write(Bean_Bt_SocketInfo.getInstance().initSEnCommand((byte)0x01));
                byteListTwo.clear();
                byteList.clear();
                mbTeZhengCode =5;
            }
            return;
        }

        //读取文件夹或文件失败时
        if(byteListTwo.size()>0&&byteListTwo.get(length)[14]== Bean_Bt_SocketInfo.getInstance().bArrFN[0]&&byteListTwo.get(length)[15]==Bean_Bt_SocketInfo.getInstance().bArrFN[1]){
            byteListTwo.clear();
            byteList.clear();
            length =0;
        }

        // A frame at index length carrying bArrOk ends a reply. The payloads from byte 17 of all
        // buffered frames, including data frames kept by the last branch, are joined into bytes1.
        if(byteListTwo.size()>0&&Bean_Bt_SocketInfo.getInstance().bArrOk[0]==byteListTwo.get(length)[17]&&Bean_Bt_SocketInfo.getInstance().bArrOk[1]==byteListTwo.get(length)[18]){
            for (int i = 0; i < byteListTwo.size(); i++) {
                for (int j = 17; j < byteListTwo.get(i).length; j++) {
                    util_byte.add(byteListTwo.get(i)[j]);
                }
            }
            byte[] bytes1=new byte[util_byte.length()];
            for (int i = 0; i < bytes1.length; i++) {
                bytes1[i]=util_byte.poll();
            }
            byteListTwo.clear();
            length =0;
            // setFlieNameList must run while mbTeZhengCode is still 0, because that value makes it
            // record projects. The stage becomes 1 only after the first folder request.
            if(mbTeZhengCode ==0){
                Log.i(TAG, "读取 完成根目录："+new String(bytes1));
                setFlieNameList(bytes1,mStrRootPath,dirLength);
                if (mReadBTDataListener!=null){
                    mReadBTDataListener.readBLEFileDirName(mProjInfoList);
                }
                // Only the folders that setFlieNameList keeps as projects are listed, with the
                // closing END, so dirLength indexes both byteStrings and mProjInfoList.
                String strDirs="";
                for (String gjInfo:new String(bytes1).split("\\|")) {
                    if(!gjInfo.contains("SYSPARA.BIN")
                            &&isListedFolder(gjInfo,":")){
                        strDirs=strDirs+gjInfo+"|";
                    }
                }
                byteStrings=strDirs.split("\\|");
                // Requests the first listed folder as root + name + "/?", e.g. "/HT01/?".
                // dirLength then becomes 1, so the reply fills mProjInfoList entry 0.
                write(Bean_Bt_SocketInfo.getInstance().initPathCommand((byte)0x01,(byte)0x00,mStrRootPath+byteStrings[dirLength].split(":")[0]+"/?"));

                strPath=byteStrings[dirLength].split(":")[0];
                dirLength++;

                mbTeZhengCode =1;

            }else  if(mbTeZhengCode ==1){
                // The folder's final payload is parsed into project dirLength - 1. The next folder
                // is requested unless the list is exhausted or reaches END, and dirLength advances
                // either way.
                Log.i(TAG, "读取 完成根文件夹："+new String(bytes1)+"， 路径 = "+mProjInfoList.get(dirLength -1).mProjFilePath+"， dirLength = "+ dirLength);
                setFlieNameList(bytes1,mProjInfoList.get(dirLength -1).mProjFilePath,dirLength);
                // Completion is reported only when the closing payload is exactly "OK", because
                // this stage's data frames were already parsed and reported by the branch below.
                if (mReadBTDataListener!=null&&new String(bytes1).equals("OK")){
                    mReadBTDataListener.readBLEFileName(mProjInfoList,dirLength -1,true);
                }
                if((dirLength)<byteStrings.length&&!byteStrings[dirLength].contains("END")){
                    write(Bean_Bt_SocketInfo.getInstance().initPathCommand((byte)0x01,(byte)0x00,mStrRootPath+byteStrings[dirLength].split(":")[0]+"/?"));
                }
                dirLength++;
                byteList.clear();

            }else  if(mbTeZhengCode ==2){
                Log.i(TAG, "读取 完成文件数据："+new String(bytes1));
                byteList.clear();

                // A bare "OK" payload carries no file data and is not passed on; the next
                // component is requested regardless.
                if (mReadBTDataListener!=null&&!new String(bytes1).equals("OK")) {
                    mReadBTDataListener.readBLEFileData(bytes1);
                }
                readYiBiaoData(selectIndex);
            }

            Log.i(TAG,"   ");
        }

        // A data frame that does not end the reply. In stage 1 its payload is parsed and reported
        // at once, with isOrNot false. In other stages length is raised so the frame waits for the
        // bArrOk frame; e.g. after two data frames length is 2, the index the third frame takes.
        if(byteListTwo.size()>0&&byteListTwo.get(length)[14]== Bean_Bt_SocketInfo.getInstance().bArrRD[0]
                &&byteListTwo.get(length)[15]==Bean_Bt_SocketInfo.getInstance().bArrRD[1]
                &&!getwgcmd.endsWith("OK")){

            if(mbTeZhengCode ==1){
                for (int i = 0; i < byteListTwo.size(); i++) {
                    for (int j = 17; j < byteListTwo.get(i).length; j++) {
                        util_byte.add(byteListTwo.get(i)[j]);
                    }
                }
                byte[] bytes1=new byte[util_byte.length()];
                for (int i = 0; i < bytes1.length; i++) {
                    bytes1[i]=util_byte.poll();
                }
                byteListTwo.clear();
                byteList.clear();
                length =0;
                setFlieNameList(bytes1,mProjInfoList.get(dirLength -1).mProjFilePath,dirLength);

                if (mReadBTDataListener!=null){
                    mReadBTDataListener.readBLEFileName(mProjInfoList,dirLength -1,false);
                }
            }else{
                length++;
            }



        }

    }



    /**计算校验码（跳过第13字节）
     */
    public static byte getCRC(byte[] packetBuffer) {
        // Adds every byte except index 13, where the checksum sits, as an unsigned value, so 0xFF
        // counts as 255. It then adds the array length, halves with integer division and keeps the
        // low eight bits. For example, {1, 2, 3} gives 6 + 3 = 9, and 9 / 2 = 4.
        int nCrc = 0;
        int i = 0;
        for (i = 0; i < packetBuffer.length; i++) {
            if (i == 13) {
                continue;
            }
            if (packetBuffer[i] < 0) {
                nCrc = nCrc + (packetBuffer[i] + 256);
            } else {
                nCrc = nCrc + packetBuffer[i];
            }
        }
        nCrc = (nCrc + packetBuffer.length) / 2;
        Log.i(TAG,"校验码："+(byte) nCrc);
        return (byte) nCrc;
    }
    // 新版
    private void readNewBle(byte[] bytes) {
        // In the newer protocol, each stage block strips a fixed header and trailer from byteList
        // and passes the middle on. A device-info reply, as judged by chargeBTInfo, is read from
        // the latest chunk after its first five bytes, not from byteList. Field 0 becomes the
        // hardware value, field 1 the software value and field 4, when present, the device number.
        // initSEnBle("ON") is then sent and stage 5 begins.
        if(Bean_Bt_SocketInfo.getInstance().chargeBTInfo(byteList)){
            byte[] bArrDevInfo=new byte[bytes.length-5];
            System.arraycopy(bytes, 5, bArrDevInfo, 0, bArrDevInfo.length);
            String strDevInfo=Util_BytesTransUtil.getInstance().getString(bArrDevInfo);
            Log.i(TAG,"设备信息"+strDevInfo);
            String[]strArrDevInfo=strDevInfo.split(",");
            if (strArrDevInfo!=null&&strArrDevInfo.length>2)
            {
                if(strArrDevInfo.length>4){
                    Bean_RemoteDevInfo.getInstance().strDevNo=strArrDevInfo[4];
                }
                Bean_RemoteDevInfo.getInstance().strSoft=strArrDevInfo[1];
                Bean_RemoteDevInfo.getInstance().strHD=strArrDevInfo[0];
            }
            if (mReadBTDataListener!=null){
                mReadBTDataListener.initBleDevInfo();
            }
            write(Bean_Bt_SocketInfo.getInstance().initSEnBle("ON"));
            mbTeZhengCode =5;
            byteList.clear();
            return;
        }
        // Stage 5 only waits until chargeBTAutoSend accepts the buffer, then moves to stage 3.
        // Other data stays buffered until then.
        if(mbTeZhengCode ==5){

            if(Bean_Bt_SocketInfo.getInstance().chargeBTAutoSend(byteList)){
                mbTeZhengCode =3;
                byteList.clear();
            }
            return;
        }

        // Index 3 exists because initBleByteData returns while fewer than five bytes are buffered.
        // When bytes 1 to 3 match the pattern tested here, the method returns with byteList
        // unchanged.
        if(mbTeZhengCode ==3){
            if(byteList.get(1)==0x45
                    &&byteList.get(2)==0x52
                    &&byteList.get(3)==0x52){
                return;
            }

            // A complete live-data reply loses 8 header bytes and 4 trailing bytes; e.g. 30
            // buffered bytes give bytes 8 to 25, an 18-byte payload.
            if(Bean_Bt_SocketInfo.getInstance().chargeBTEnd(byteList)){
                for (int i = 8; i < byteList.size()-4; i++) {
                    util_byte.add(byteList.get(i));
                }
                byte[] bytes1=new byte[util_byte.length()];
                for (int i = 0; i < bytes1.length; i++) {
                    bytes1[i]=util_byte.poll();
                }
                byteList.clear();
                if (mReadBTDataListener!=null){
                    mReadBTDataListener.readBleSHISHI("",bytes1);
                }
            }
            return;
        }

        // The root listing waits until the last four buffered bytes match the closing sequence
        // tested here. It then takes bytes 7 up to, but not including, the last two as text and
        // splits that text into lines.
        if(mbTeZhengCode ==0){

            if(byteList.get(byteList.size()-1)==0x0a
                    &&byteList.get(byteList.size()-2)==0x0d
                    &&byteList.get(byteList.size()-3)==0x44
                    &&byteList.get(byteList.size()-4)==0x4e){
                for (int i = 7; i < byteList.size()-2; i++) {
                    util_byte.add(byteList.get(i));
                }
                byte[] bytes1=new byte[util_byte.length()];
                for (int i = 0; i < bytes1.length; i++) {
                    bytes1[i]=util_byte.poll();
                }
                String getDirName=new String(bytes1);
                byteStrings=getDirName.split("\r\n");
                String strBytes="";
                // Only the folders that setFlieNameList keeps as projects are listed, with the
                // closing END, so dirLength indexes both byteStrings and mProjInfoList.
                if(HCBlueTooth.getInstance().conBtName.contains("GY91")){
                    // GY91 listings drop lines containing FONT or HD, and other devices drop
                    // SYSPARA.BIN lines. Both keep only project folders and the END line.
                    for (String gjInfo:
                            getDirName.split("\r\n")) {
                        if(!gjInfo.contains("FONT")
                                &&!gjInfo.contains("HD")
                                &&isListedFolder(gjInfo,",")){
                            strBytes=strBytes+gjInfo+"::";
                        }
                    }
                }else{
                    for (String gjInfo:
                            getDirName.split("\r\n")) {
                        if(!gjInfo.contains("SYSPARA.BIN")
                                &&isListedFolder(gjInfo,",")){
                            strBytes=strBytes+gjInfo+"::";
                        }
                    }
                }
                Log.i("蓝牙","根目录列表"+strBytes);
                // Entries are joined with "::" and the trailing "::" is cut before splitting, so
                // byteStrings has no empty last element.
                byteStrings=strBytes.substring(0,strBytes.length()-2).split("::");
                Log.i(TAG, "获取数据"+getDirName+"-dirlength："+dirLength);

                // For GY81, an extra "/" goes between root and folder, e.g. "//HT01". It appears
                // both in the request and in the project paths setFlieNameList stores.
                if(HCBlueTooth.getInstance().conBtName.contains("GY81")){
                    write(Bean_Bt_SocketInfo.getInstance().initDirPath(mStrRootPath+"/"+byteStrings[dirLength].split(",")[0]));
                    setFlieNameList(bytes1,mStrRootPath+"/",dirLength);
                }else{
                    write(Bean_Bt_SocketInfo.getInstance().initDirPath(mStrRootPath+byteStrings[dirLength].split(",")[0]));
                    setFlieNameList(bytes1,mStrRootPath,dirLength);
                }

                if (mReadBTDataListener!=null){
                    mReadBTDataListener.readBLEFileDirName(mProjInfoList);
                }

                // Stage 1 is set only after setFlieNameList, which must see stage 0 to record
                // projects. dirLength then becomes 1, so the folder reply fills project 0.
                mbTeZhengCode =1;
                Log.i(TAG, "文件根目录："+mStrRootPath+byteStrings[dirLength].split(",")[0]);
                strPath=byteStrings[dirLength].split(",")[0];
                dirLength++;
                byteList.clear();

            }

        }
        // The stage checks are separate ifs, not else-if, so a stage set by the block above is
        // tested in the same call, with byteList already cleared.
        if(mbTeZhengCode ==1){
            if(Bean_Bt_SocketInfo.getInstance().chargeBTEnd(byteList)){
                // The folder payload is bytes 7 up to, but not including, the last two, the same
                // framing as the root listing.
                for (int i = 7; i < byteList.size()-2; i++) {
                    util_byte.add(byteList.get(i));
                }
                byte[] bytes1=new byte[util_byte.length()];
                for (int i = 0; i < bytes1.length; i++) {
                    bytes1[i]=util_byte.poll();
                }
                setFlieNameList(bytes1,mProjInfoList.get(dirLength -1).mProjFilePath,dirLength);
                if (mReadBTDataListener!=null){
                    mReadBTDataListener.readBLEFileName(mProjInfoList,dirLength -1,true);
                }
                Log.i(TAG, "文件子目录："+byteStrings+"------"+dirLength);
                // The next folder is requested while byteStrings has entries left and the next
                // entry is not END. dirLength advances even when nothing more is sent.
                if(dirLength<byteStrings.length&&!byteStrings[dirLength].contains("END")){
                    write(Bean_Bt_SocketInfo.getInstance().initDirPath(mStrRootPath+byteStrings[dirLength].split(",")[0]));
                    strPath=byteStrings[dirLength].split(",")[0];
                }
                dirLength++;
                byteList.clear();

            }
        }

        if(mbTeZhengCode ==2){
            if(Bean_Bt_SocketInfo.getInstance().chargeBTEnd(byteList)){

                // The file payload is bytes 8 up to the last four, the same framing as live data.
                // The next component is then requested.
                for (int i = 8; i < byteList.size()-4; i++) {
                    util_byte.add(byteList.get(i));
                }
                byte[] bytes1=new byte[util_byte.length()];
                for (int i = 0; i < bytes1.length; i++) {
                    bytes1[i]=util_byte.poll();
                }
                byteList.clear();
                if (mReadBTDataListener!=null) {
                    mReadBTDataListener.readBLEFileData(bytes1);
                }
                Log.i(TAG, "获取构件:"+selectIndex);
                readYiBiaoData(selectIndex);
            }
        }

    }
    //数据接收解析
    public void setFlieNameList(byte[] bArrData, String strPath, int nProJIndex){
        // Null or empty data adds nothing.
        if(bArrData==null||bArrData.length==0){
            return;
        }
        // Older replies separate entries with "|" and fields with ":"; newer ones use line breaks
        // and commas.
        String splitDir="\\|";
        String splitFile=":";
        if(blueType==1){
            splitDir="\r\n";
            splitFile=",";
        }
        String strGjFile=Util_BytesTransUtil.getInstance().getString(bArrData);
        String[]strArrGJFile=strGjFile.split(splitDir);
        String strBytes="";
        for (String gjInfo:
                strArrGJFile) {
            // Entries containing SYSPARA.BIN are removed. The rest are joined with "::" and split
            // again after the trailing separator is cut.
            if(!gjInfo.contains("SYSPARA.BIN")){
                strBytes=strBytes+gjInfo+"::";
            }
        }
        Log.i(TAG, "解析 构件 = "+new String(bArrData)+", 特征码 = "+mbTeZhengCode+", splitDir = "+ splitDir  +", splitFile = "+splitFile);
        strArrGJFile=strBytes.substring(0,strBytes.length()-2).split("::");
        // In stage 0, an entry with more than two fields whose name passes checkPathExist becomes
        // a project. For example, "HT01,t,512" under "/" gives name "HT01", path "/HT01", time "t"
        // and size "512".
        if(mbTeZhengCode ==0){
            for (String strGJFile:strArrGJFile) {
                String[] strGjFileInfo=strGJFile.split(splitFile);
                if(checkPathExist(strGjFileInfo) && strGjFileInfo.length>2){
                    Bean_Bt_SocketProjInfo bTSocketProjInfo=new Bean_Bt_SocketProjInfo();
                    bTSocketProjInfo.mProjFileName=strGjFileInfo[0];
                    bTSocketProjInfo.mProjFilePath=strPath+strGjFileInfo[0];
                    bTSocketProjInfo.mProjFileTime=strGjFileInfo[1];
                    bTSocketProjInfo.mProjFileSize=strGjFileInfo[2];
                    mProjInfoList.add(bTSocketProjInfo);
                    Log.i(TAG, "解析 构件信息 = "+new Gson().toJson(bTSocketProjInfo));
                }
            }
        }else if(mbTeZhengCode ==1){
            // In stage 1, an entry with more than two fields becomes a component of project
            // nProJIndex - 1, with path strPath + "/" + name. Times that already contain "-" are
            // kept; others go through Util_DateFormat.getFileAddSpace. With more than three
            // fields, fields 3 to 6 are read into GJNo, TestDate, ceQu and qiangD.
            for (String strGJFile:strArrGJFile) {
                String[] strGjFileInfo=strGJFile.split(splitFile);
                if(strGjFileInfo.length>2){
                    Bean_Bt_SocketGJInfo bTSocketGJInfo=new Bean_Bt_SocketGJInfo();
                    bTSocketGJInfo.strGjNo=strGjFileInfo[0];
                    bTSocketGJInfo.strGjFilePath=strPath+"/"+strGjFileInfo[0];
                    if(strGjFileInfo[1].contains("-")){
                        bTSocketGJInfo.strGjFileTime=strGjFileInfo[1];
                    }else{
                        bTSocketGJInfo.strGjFileTime= Util_DateFormat.getFileAddSpace(strGjFileInfo[1]);
                    }
                    bTSocketGJInfo.strGjFileSize=strGjFileInfo[2];
                    if(strGjFileInfo.length>3){

                        bTSocketGJInfo.GJNo=strGjFileInfo[3];
                        bTSocketGJInfo.TestDate=strGjFileInfo[4];
                        bTSocketGJInfo.ceQu=strGjFileInfo[5];
                        bTSocketGJInfo.qiangD=strGjFileInfo[6];

                    }
                    mProjInfoList.get(nProJIndex-1).mstrArrFileGJ.add(bTSocketGJInfo);
                    Log.i(TAG," 构件xiagnqing "+mProjInfoList.get(nProJIndex-1).mProjFileName+"-----构件编号："+bTSocketGJInfo.GJNo);
                }
            }
        }

    }

    //仅当所选app为APPS_INFO[1]且文件名含"HT"时才记录该工程
    private static boolean checkPathExist(String[] strGjFileInfo) {
        // setFlieNameList and isListedFolder both use this test, so the projects recorded and the
        // folders requested stay the same set.
        return HCBlueTooth.getInstance().nSelAppIndex==Integer.valueOf(Const_Para.APPS_INFO[1][0]).intValue()
                && strGjFileInfo[0].contains("HT");
    }

    //根目录列表中保留的行：结束标志END，或 setFlieNameList 记为工程的文件夹
    private static boolean isListedFolder(String gjInfo, String splitFile) {
        // The more-than-two field rule mirrors setFlieNameList, so the positions in byteStrings
        // and mProjInfoList line up.
        String[] strGjFileInfo=gjInfo.split(splitFile);
        return gjInfo.contains("END")||(strGjFileInfo.length>2&&checkPathExist(strGjFileInfo));
    }

    /**
     * Starts a fresh listing: clears projects, buffers and indexes, then requests the root in the
     * detected protocol's form. mbTeZhengCode, mProjInfoListSel and selectIndex are left as they
     * are, and the root reply is parsed as a root listing only when mbTeZhengCode is 0.
     */
    public void findYiBiao() {
        mProjInfoList.clear();
        dirLength =0;
        mStrRootPath="/";
        byteListTwo.clear();
        byteList.clear();
        length =0;
        if(blueType==1){
            write(Bean_Bt_SocketInfo.getInstance().initDirPath(mStrRootPath));
        }else if(blueType==0){
            write(Bean_Bt_SocketInfo.getInstance().initPathCommand((byte)0x01,(byte)0x00,mStrRootPath+"?"));
        }

    }

    /**
     * Requests one component file per call and sets stage 2; each file reply calls it again with
     * the advanced selectIndex. With two projects holding 2 and 1 components, calls with 0, 1 and
     * 2 send requests. The call with 3 sends nothing and leaves selectIndex at 4.
     */
    public void readYiBiaoData(int index) {
        selectIndex=index;
        mbTeZhengCode =2;
        // Index 0 rebuilds the flattened list. mbTeZhengCode was just set to 2, so every component
        // is added.
        if(selectIndex==0){
            mProjInfoListSel.clear();
            for (int i = 0; i < mProjInfoList.size(); i++) {
                for (int j = 0; j < mProjInfoList.get(i).mstrArrFileGJ.size(); j++) {
                    if(mbTeZhengCode ==2){

                        mProjInfoListSel.add(mProjInfoList.get(i).mstrArrFileGJ.get(j));
                    }

                }
            }
        }

        // An index past the end sends nothing, which ends the chain of file requests.
        if(selectIndex<mProjInfoListSel.size()){
            Log.i(TAG, "发送 保存构件："+mProjInfoListSel.get(selectIndex).strGjFilePath);
            if(blueType==1){
                write(Bean_Bt_SocketInfo.getInstance().initPathCommand2(mProjInfoListSel.get(selectIndex).strGjFilePath));
            }else if(blueType==0){
                write(Bean_Bt_SocketInfo.getInstance().initPathCommand((byte)0x02,(byte)0x00,mProjInfoListSel.get(selectIndex).strGjFilePath));
            }

        }

        selectIndex++;

    }
    /*************************************************************************/
    /*************************************************************************
     * 蓝牙数据写
     * */
    public boolean write(byte[] command) {
        // Writes to element 0 of the connected devices; with none connected it returns false and
        // sends nothing. writeCharacter is read before that check, so initBlueGatt must have set
        // it.
        List<BleDevice> connetedDevices = Ble.getInstance().getConnectedDevices();
        UUID serviceUuid = writeCharacter.getService().getUuid();
        UUID characteristicUuid = writeCharacter.getUuid();
        if(connetedDevices.isEmpty()){
            return  false;
        }else{
            BleDevice bleDevice = connetedDevices.get(0);
            boolean writeChar = writeChar(bleDevice, command, serviceUuid, characteristicUuid);
            return writeChar;
        }



    }
    private boolean writeChar(BleDevice bleDevice, byte[] command,UUID sUUid,UUID cUUid){
        // Returns what writeByUuid returns; the success and failure callbacks add nothing beyond
        // the base class.
        boolean result = Ble.getInstance().writeByUuid(bleDevice,  command, sUUid, cUUid, new BleWriteCallback<BleDevice>() {
            @Override
            public void onWriteSuccess(BleDevice device, BluetoothGattCharacteristic characteristic) {
                //发送数据到设备成功
            }

            @Override
            public void onWriteFailed(BleDevice device, int failedCode) {
                super.onWriteFailed(device, failedCode);
                //发送数据到设备失败
            }
        });
        return result;
    }
    /*************************************************************************/
    /*************************************************************************
     * 蓝牙连接记录
     * */
    public static class BleConnectBean{
        /**
         * Gson stores and reads these two fields by name, so renaming them breaks loading of lists
         * saved earlier.
         */
        String ble_name;
        String ble_address;

        public String getBle_name() {
            return ble_name;
        }

        public void setBle_name(String ble_name) {
            this.ble_name = ble_name;
        }

        public String getBle_address() {
            return ble_address;
        }

        public void setBle_address(String ble_address) {
            this.ble_address = ble_address;
        }
    }
    /*************************************************************************/
}
