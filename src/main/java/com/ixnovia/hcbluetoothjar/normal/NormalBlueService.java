/*
 * Manages classic Bluetooth RFCOMM links through one shared instance, and init must supply the
 * context and default adapter before the other calls. Discovered and bonded devices arrive as
 * "name;mac;..." strings in setFindDevices, which keeps a sorted scan list without duplicate MACs
 * and a separate bonded list. connect runs a background thread that tries to open a socket twice,
 * reports 1, 0 or 2 to the caller's listener, and on success starts the read thread that write
 * depends on. closeSocket clears the current address, stops that thread and closes the socket.
 * Static fields expose the current address and link flags to other code.
 */
package com.ixnovia.hcbluetoothjar.normal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.ixnovia.hcbluetoothjar.HCBlueTooth;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketProjInfo;
import com.ixnovia.hcbluetoothjar.utils.Util_ThreadSleep;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Classic (RFCOMM) bluetooth service
 */
public class NormalBlueService {

    //global instance object
    private static NormalBlueService mInstance = null;

    /**
     * Set by init and passed to each read thread created in startBTDataThread.
     */
    private Context context;

    // pattern UUID
    public final UUID MYUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // read lisenter
    private Lns_ReadBTDataListener mReadBTDataListener;

    //current BT mac
    public static String strCurrBtAddr = "";

    /**
     * Null until init runs; startScan, stopScan and openBT dereference it without a check, so init
     * must come first.
     */
    private BluetoothAdapter m_BluetoothAdapter = null;
    // bluetooth socket
    private BluetoothSocket mBluetoothSocket = null;

    private BtScanleThread mBtScanleThread = null;
    //bluetooth communication
    private Bt_ReadDataThread mBTReadDataThread;

    public static boolean mbConnBTAgain = false;

    private OnNormalBtActionLisenter onNormalBtActionLisenter;

    // BLE scan
    private boolean mbIsRun = false;
    // BLE scan result of close
    private boolean isScanDis = true;

    /**
     * Cleared by closeSocket and set again after a successful connect in BtConnectThread.
     */
    public static boolean mbIsACLCloseBT = true;

    /**
     * Time in milliseconds of the last successful socket connect.
     */
    public long currTime = 0;

    // save current selected blue list
    private ArrayList<String> m_ListBtAdress = new ArrayList<String>();
    //cache all scan blue
    private Map<String, String> scanListMap = new HashMap<>();
    // save blue list of bound
    private static ArrayList<String> btBoundAddress = new ArrayList<String>();



    /**
     * True while a BtConnectThread is running its body; connect checks it along with the thread's
     * liveness before starting another.
     */
    private boolean mbBtConnectThreadStart = false;

    /**
     * To obtain the global only one object
     *
     * @return NormalBlueService
     */
    public static NormalBlueService getInstance() {
        if (mInstance == null) {
            synchronized (Object.class) {
                // prevent to create duplicate objects
                if (mInstance == null) {
                    mInstance = new NormalBlueService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must be called before the scan, connect and pairing methods; the context is kept for read
     * threads.
     */
    public void init(Context context) {
        this.context = context;

        m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Returns the part of strCurrBtAddr before the first ';', e.g. "HCD12-1234;AA:BB:CC:DD:EE:FF"
     * gives "HCD12-1234"; empty when no device is current. The length check guards a value of only
     * ';' characters, which split turns into an empty array.
     */
    public String getBTName() {
        if (strCurrBtAddr != null && strCurrBtAddr.length() > 0
                && strCurrBtAddr.split(";").length > 0) {
            return strCurrBtAddr.split(";")[0];
        }
        return "";
    }

    /**
     * Prefix before the first '-' only when the split yields at least two parts: "HCD12-1234"
     * gives "HCD12", while "HCD12-" gives "" because split drops the trailing empty part.
     */
    public String getDevName() {
        String strBTName = getBTName();
        if (strBTName.contains("-")) {
            String[] strArrBTName = strBTName.split("-");
            if (strArrBTName != null && strArrBTName.length > 1) {
                return strArrBTName[0];
            }
        }
        return "";
    }

    /**
     * Last four characters of the name, e.g. "HCD12-1234" gives "1234"; names of four characters
     * or fewer give "".
     */
    public String getBTNameEnd() {
        String strBTName = getBTName();
        if (strBTName.length() > 4) {
            return strBTName.substring(strBTName.length() - 4);
        } else {
            return "";
        }
    }

    /**
     * Unlike getDevName, a trailing '-' still yields the prefix ("HCD12-" gives "HCD12"), but
     * names of four characters or fewer give "" even if they contain '-'.
     */
    public String getStartName() {
        // part of the bluetooth name before the first "-"
        String strBTName = getBTName();
        if (strBTName.length() > 4) {
            if (strBTName.contains("-")) {
                return strBTName.split("-")[0];
            }
        }
        return "";
    }


    /**
     * start bt scan
     *
     * @return boolean
     */
    public boolean startScan() {
        // Returns true only when discovery was started by this call; both the list and the MAC map
        // are emptied first so only results of the new run remain.
        boolean flag = false;
        if (m_BluetoothAdapter.isEnabled()) {
            if (!m_BluetoothAdapter.isDiscovering()) {
                m_ListBtAdress.clear();
                scanListMap.clear();
                m_BluetoothAdapter.startDiscovery();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Does nothing while the adapter is off or not discovering.
     */
    public void stopScan() {
        if (m_BluetoothAdapter.isEnabled()) {
            if (m_BluetoothAdapter.isDiscovering()) {
                m_BluetoothAdapter.cancelDiscovery();
            }
        }
    }

    /**
     * straddr must be a MAC address, as it goes to getRemoteDevice. A call made while a connect
     * thread is alive or flagged as running is dropped, not queued, and any exception is
     * swallowed.
     */
    public void connect(String straddr, OnNormalBtActionLisenter liseenter) {
        try {
            if (mBtConnectThread == null || !mBtConnectThread.isAlive()) {
                if (!mbBtConnectThreadStart) {
                    mBtConnectThread = new BtConnectThread(straddr, liseenter);
                    mBtConnectThread.start();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Whether the device ("name;mac[;...]") is among the bonded devices
     */
    public boolean isPairedDevice(String strBtAddr) {

        if (m_BluetoothAdapter == null) {
            return false;
        }
        String strTarpairedBt = "";
        String[] strAddrs = strBtAddr.split(";");

        // For "name;mac;rssi;..." with more than two fields only "name;mac" is matched; shorter
        // strings are matched whole.
        if (strAddrs != null && strAddrs.length > 2) {
            strTarpairedBt = strAddrs[0] + ";" + strAddrs[1];
        } else {
            strTarpairedBt = strBtAddr;
        }
        Set<BluetoothDevice> pairedDevices = m_BluetoothAdapter
                .getBondedDevices();
        String strbtt = "";
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                strbtt = device.getName() + ";" + device.getAddress();
                // A device counts as paired when its "name;mac" contains the target, e.g. target
                // "HCD12-1234;AA:BB:CC:DD:EE:FF" matches the bonded device with that name and MAC.
                if (strbtt.contains(strTarpairedBt)) {
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Rebuilds the bonded list on each call and returns the same static list object, so callers
     * see later changes to it.
     */
    public List<String> setSearchPairedDevices() {
        btBoundAddress.clear();
        if (m_BluetoothAdapter == null) {
            return btBoundAddress;
        }
        Set<BluetoothDevice> pairedDevices = m_BluetoothAdapter
                .getBondedDevices();
        String strbtt = "";
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                strbtt = device.getName() + ";" + device.getAddress();
                // Each device is passed as bonded, so setFindDevices prepends it and the list ends
                // up in reverse iteration order; nothing is added while no app is selected.
                setFindDevices(strbtt, true);
            }
        }
        return btBoundAddress;
    }

    /**
     * 加入到蓝牙列表
     * <p/>
     * (for example , HCD12 -1234;AA:BB:CC:DD:EE FF;-50;dl,,HT20,D10S,TR,TL,LG,P,HK,) HCD12 -1234:
     * Bluetooth name AA:BB:CC:DD:EE FF: Mac address -50: signal strength dl,HT,D:
     * Instrument mode
     *
     * @param strBtAddr      Device information string
     * @param bBtAddrOfIsEnd 该设备是否是蓝牙配对成功表
     */
    public void setFindDevices(String strBtAddr, boolean bBtAddrOfIsEnd) {
        // While HCBlueTooth's nSelAppIndex is negative, every call is ignored.
        if (HCBlueTooth.getInstance().nSelAppIndex < 0) {
            return;
        }

        // Skips null, names starting with the "unknown device" label, and strings already present
        // verbatim in the scan list.
        if (m_ListBtAdress != null
                && m_ListBtAdress.indexOf(strBtAddr) == -1 && strBtAddr != null && !strBtAddr.startsWith("未知设备")) {
            if (bBtAddrOfIsEnd) {
                btBoundAddress.add(0, strBtAddr);
            } else {
                // Scan results for devices that are already bonded stay out of the scan list.
                boolean isBonded = isPairedDevice(strBtAddr);
                if (!isBonded) {
                    // Indexing below needs at least three ';' fields (name;mac;third value) or it
                    // throws.
                    String[] dataArr = strBtAddr.split(";");
                    //Cache all scan bluetooth
                    if (scanListMap.get(dataArr[1]) == null) {
                        m_ListBtAdress.add(0, strBtAddr);
                        scanListMap.put(dataArr[1], dataArr[0] + ";" + dataArr[2]);
                        // Plain string order, so entries sort by device name since each starts
                        // with it.
                        Collections.sort(m_ListBtAdress, new Comparator<String>() {

                            @Override
                            public int compare(String lhs, String rhs) {
                                return lhs.compareTo(rhs);
                            }
                        });
                    } else {
                        // MAC seen before, e.g. "HCD12-1234;AA:..;-50;dl" then
                        // "HCD12-1234;AA:..;-48;dl": the map entry is replaced and the list
                        // rebuilt from the map, so the MAC appears once as "HCD12-1234;AA:..;-48".
                        // Fields after the third are not kept in rebuilt entries.
                        scanListMap.put(dataArr[1], dataArr[0] + ";" + dataArr[2]);
                        m_ListBtAdress.clear();
                        for (Map.Entry<String, String> entry : scanListMap.entrySet()) {
                            String[] flg = entry.getValue().split(";");
                            m_ListBtAdress.add(flg[0] + ";" + entry.getKey() + ";" + flg[1]);
                        }
                        Collections.sort(m_ListBtAdress, new Comparator<String>() {

                            @Override
                            public int compare(String lhs, String rhs) {
                                return lhs.compareTo(rhs);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * remove pairing equipment
     *
     * @param Address
     */
    public void removePairDevice(String Address) {

        if (m_BluetoothAdapter != null) {

            Set<BluetoothDevice> bondedDevices = m_BluetoothAdapter.getBondedDevices();

            for (BluetoothDevice bluetoothDevice : bondedDevices) {

                // Every bonded device whose "name;mac" contains the given text is unpaired, so a
                // short fragment can match several devices.
                if ((bluetoothDevice.getName() + ";" + bluetoothDevice.getAddress())
                        .contains(Address)) {

                    //If the Bluetooth and unpaired a same, disconnect
                    if (strCurrBtAddr.contains(bluetoothDevice.getName() + ";" + bluetoothDevice.getAddress())) {
                        closeSocket();
                    }
                    unpairDevice(bluetoothDevice);
                }
            }

        }
    }

    private void unpairDevice(BluetoothDevice device) {
        try {
            // removeBond is reached by reflection; any failure is only logged.
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.setAccessible(true);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("ble", e.toString());
        }
    }

    /**
     * remove connectted device from scan list
     */
    public void removeScanListAddress() {
        // Drops the current device from the list; its map entry is removed only when the list
        // still has entries afterwards.
        m_ListBtAdress.remove(strCurrBtAddr);
        if (m_ListBtAdress != null && m_ListBtAdress.size() != 0) {
            String[] dataArr = strCurrBtAddr.split(";");
            if (dataArr != null && dataArr.length >= 2) {
                scanListMap.remove(dataArr[1]);
            }
        }
    }

    /**
     * @return ArrayList<String>
     * @Description ：获取扫描的蓝牙列表
     */
    public ArrayList<String> getListBtAdress() {
        // Returns the live field, so later scans change the list the caller holds.
        return m_ListBtAdress;
    }

    /**
     * @return ArrayList<String>
     * @Description ：获取配对的蓝牙列表
     */
    public ArrayList<String> getBoundBtAdress() {
        return btBoundAddress;
    }


    /**
     * False when init has not run or Bluetooth is off.
     */
    public Boolean getBTStatus() {
        if (m_BluetoothAdapter == null) {
            return false;
        }
        if (m_BluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Clears the current address and stops the read thread even when no socket is open; returns
     * true only if a connected socket was closed here.
     */
    public boolean closeSocket() {
        try {
            mbIsACLCloseBT = false;
            strCurrBtAddr = "";
            // Check whether open Bluetooth communication thread
            closeBTDataThread();
            if (mBluetoothSocket != null && mBluetoothSocket.isConnected()) {
                mbIsACLCloseBT = false;
                mBluetoothSocket.close();
                // Nulled so startBTDataThread cannot reuse a closed socket.
                mBluetoothSocket = null;
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * enable is asynchronous, so isEnabled may still be false right after this returns.
     */
    public void openBT() {
        if (!m_BluetoothAdapter.isEnabled()) {
            m_BluetoothAdapter.enable();
        }
    }

    /**
     * 开启蓝牙数据接收线程
     */
    public void startBTDataThread() {
        // Starts a reader only with a connected socket and only if none is alive, so repeated
        // calls never run two readers.
        if (mBluetoothSocket != null && mBluetoothSocket.isConnected()) {
            if (mBTReadDataThread == null
                    || !mBTReadDataThread.isAlive()) {
                mBTReadDataThread = new Bt_ReadDataThread(context, mBluetoothSocket);
                mBTReadDataThread.start();
            }
        }
    }

    /**
     * 写入数据
     *
     * @return boolean
     */
    public boolean write(byte[] buffer) {
        // Returns false without a live read thread, i.e. before a connect succeeds or after
        // closeSocket.
        if (mBTReadDataThread != null && mBTReadDataThread.isAlive()) {
            return Bt_ReadDataThread.writeData(buffer);
        }
        return false;
    }

    /**
     * 关闭蓝牙数据接收线程
     */
    public void closeBTDataThread() {
        if (mBTReadDataThread != null) {
            // Dropping the reference after closeThread lets startBTDataThread create a fresh
            // thread later.
            mBTReadDataThread.closeThread();
            mBTReadDataThread = null;
        }
    }

    public void setReadBTDataListener(Lns_ReadBTDataListener liseenter) {
        this.mReadBTDataListener = liseenter;
    }


    public Lns_ReadBTDataListener getReadBTDataListener() {
        return this.mReadBTDataListener;
    }

    /*
     * 切换仪器的校验码
     *
     * */
    public void setnTeZhengCode(byte b) {
        // Forwarded to a static method of Bt_ReadDataThread.
        Bt_ReadDataThread.setnTeZhengCode(b);
    }

    /**
     * Only the latest connect thread is kept; connect replaces it once the previous one has
     * finished.
     */
    private BtConnectThread mBtConnectThread;
    /**
     * to connect the blue tooth thread
     *
     */
    private class BtConnectThread extends Thread {
        String strAddr = "";
        OnNormalBtActionLisenter lisenter;

        public BtConnectThread(String straddr, OnNormalBtActionLisenter lisenter) {
            this.strAddr = straddr;
            this.lisenter = lisenter;
        }

        @Override
        public void run() {
            // Set first so connect refuses overlapping attempts; cleared again on the return paths
            // below.
            mbBtConnectThreadStart = true;

            if (m_BluetoothAdapter == null) {
                mbBtConnectThreadStart = false;
                return;
            }
            // getRemoteDevice takes a MAC address such as AA:BB:CC:DD:EE:FF, not the "name;mac"
            // string.
            BluetoothDevice btDev = m_BluetoothAdapter
                    .getRemoteDevice(strAddr);

            // Two attempts: after the first failure wait 500 ms and retry; after the second, close
            // everything and report 0.
            int nMaxErr = 2;
            for (int i = 0; i < nMaxErr; i++) {
                try {
                    if (lisenter != null) {
                        // State 1 is sent at the start of each attempt, so it can arrive twice
                        // before 0 or 2.
                        lisenter.actionState(1);
                    }
                    mBluetoothSocket = btDev.createRfcommSocketToServiceRecord(MYUUID);
                    // Discovery is cancelled before connecting since an ongoing scan slows down
                    // the connection.
                    m_BluetoothAdapter.cancelDiscovery();
                    mBluetoothSocket.connect();
                    currTime = System.currentTimeMillis();

                    break;
                } catch (Exception e) {
                    Util_ThreadSleep.getInstance().SetSleepTime(500);
                    if (i == (nMaxErr-1)) {
                        // closeSocket also clears strCurrBtAddr and the read thread, leaving no
                        // half-open state after failure.
                        closeSocket();
                        if (lisenter != null) {
                            lisenter.actionState(0);
                        }
                        mbBtConnectThreadStart = false;
                        return;
                    }
                }
            }
            // Success: mark the link open, report 2, then start reading so write can work.
            mbIsACLCloseBT = true;
            if (lisenter != null) {
                lisenter.actionState(2);
            }
            startBTDataThread();
            mbBtConnectThreadStart = false;
        }
    }

    /**
     * Scan the bluetooth thread
     *
     */
    private class BtScanleThread extends Thread {
        @Override
        public void run() {
            if (m_BluetoothAdapter == null)
                return;

            mbIsRun = true;
            // Restarts discovery every two seconds while Bluetooth is on until mbIsRun is cleared;
            // an interrupt only cuts the sleep short.
            while (mbIsRun) {
                try {
                    if (m_BluetoothAdapter.isEnabled()) {
                        if (!m_BluetoothAdapter.isDiscovering()) {
                            m_BluetoothAdapter.startDiscovery();
                        }
                    }
                    Thread.sleep(2000);
                } catch (InterruptedException e) {

                }
            }
        }
    }

    /**
     * interface of for handling Bluetooth basic operation
     *
     */
    public interface OnNormalBtActionLisenter {
        /**
         * BtConnectThread passes 1 when an attempt starts, 0 when both attempts fail and 2 once
         * connected.
         */
        void actionState(int state);
    }

    /**
     * Bluetooth status listener interface
     */
    public interface Lns_BTStatusListener {

        void btFound(BluetoothDevice bluetoothDevice, short rssi);

        void btDiscoveryFinished();

        void btStatus(boolean bstatus);

        void btAclDisconnected();
    }

    /**
     * Read to bluetooth data listeners
     *
     */
    public interface Lns_ReadBTDataListener {
        void readBTDanDianData(byte[] bsdata);

        void readSEnStatus(boolean bstatus);

        void readBTDeviceNO();

        /**
         * Read bluetooth file name
         * @param dirDatas
         * @param nType
         * @param isSucess
         */
        void readBTFileDirName(List<Bean_Bt_SocketProjInfo> dirDatas, int nType, boolean isSucess);

        /**
         * Read to bluetooth file data
         * @param pathId
         * @param fileDatas
         */
        void readBTFileData(String pathId, byte[] fileDatas);

        void readBTDYBData(byte frameid, int hammerid, Object datas);

        void readBTRootDirName(List<Bean_Bt_SocketProjInfo> rootDatas);

    }



}
