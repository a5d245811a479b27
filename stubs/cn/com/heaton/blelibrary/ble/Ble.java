/*
 * Small replacement for the BLE library cn.com.heaton.blelibrary (not served by Maven Central).
 * Only the members the bundled com.ixnovia.hcbluetoothjar library calls; the work is done with
 * android.bluetooth (BluetoothLeScanner, BluetoothGatt).
 */
package cn.com.heaton.blelibrary.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.heaton.blelibrary.ble.callback.BleConnectCallback;
import cn.com.heaton.blelibrary.ble.callback.BleMtuCallback;
import cn.com.heaton.blelibrary.ble.callback.BleNotifyCallback;
import cn.com.heaton.blelibrary.ble.callback.BleScanCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWrapperCallback;
import cn.com.heaton.blelibrary.ble.callback.BleWriteCallback;
import cn.com.heaton.blelibrary.ble.model.BleDevice;
import cn.com.heaton.blelibrary.ble.model.BleFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLE 入口：Ble.options()...create(context, callback) 配置并初始化，之后 Ble.getInstance() 扫描、连接、
 * 设置 MTU、打开通知、写特征值、断开。一个进程一个实例。
 */
public class Ble<T extends BleDevice> {

    private static final String TAG = "Ble";

    /** 初始化失败：设备没有蓝牙 */
    public static final int FAILED_NO_ADAPTER = 2001;
    /** 扫描失败：蓝牙未打开 */
    public static final int SCAN_FAILED_BT_OFF = 2002;
    /** 连接失败：超时 */
    public static final int CONNECT_FAILED_TIMEOUT = 2003;
    /** 连接失败：已达到最大连接数 */
    public static final int CONNECT_FAILED_MAX_NUM = 2004;
    /** 设备未连接 */
    public static final int FAILED_NOT_CONNECTED = 2005;
    /** 找不到服务或特征 */
    public static final int FAILED_NO_CHARACTERISTIC = 2006;
    /** 系统拒绝了 GATT 请求 */
    public static final int FAILED_GATT_REQUEST = 2007;

    /** Client Characteristic Configuration 描述符 */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final Ble<BleDevice> sInstance = new Ble<>();
    private static final Options sOptions = new Options();

    private Context context;
    private BluetoothAdapter adapter;
    private Handler handler;

    // 扫描
    private volatile boolean scanning = false;
    private BluetoothLeScanner scanner;
    private ScanCallback systemScanCallback;
    private BleScanCallback<T> scanCallback;
    private final Set<String> scannedAddresses = new HashSet<>();
    private final Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    // 地址 -> 连接（连接中或已连接）
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();

    private Ble() {
    }

    public static Options options() {
        return sOptions;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> Ble<T> getInstance() {
        return (Ble<T>) sInstance;
    }

    public interface InitCallback {
        void success();

        void failed(int failedCode);
    }

    private void init(Context context, InitCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = new Handler(Looper.getMainLooper());
        BleLog.isDebug = sOptions.logBleEnable;
        BleLog.TAG = sOptions.logTAG;
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        if (callback == null) {
            return;
        }
        if (adapter == null) {
            callback.failed(FAILED_NO_ADAPTER);
        } else {
            callback.success();
        }
    }

    /**
     * 未初始化时按 setThrowBleException 抛出异常或只记日志
     */
    private boolean checkInit() {
        if (context != null && adapter != null) {
            return true;
        }
        if (sOptions.throwBleException) {
            throw new IllegalStateException("Ble is not initialized: call Ble.options()...create(context, callback) first");
        }
        BleLog.e(TAG, "Ble is not initialized");
        return false;
    }

    @SuppressWarnings("unchecked")
    private T createDevice(String address, String name) {
        if (sOptions.factory != null) {
            return (T) sOptions.factory.create(address, name);
        }
        return (T) new BleDevice(address, name);
    }

    @SuppressWarnings("unchecked")
    private BleWrapperCallback<T> wrapper() {
        return (BleWrapperCallback<T>) sOptions.bleWrapperCallback;
    }

    /*************************************************************************
     * 扫描
     *************************************************************************/
    public boolean isScanning() {
        return scanning;
    }

    public void startScan(final BleScanCallback<T> callback) {
        if (!checkInit() || scanning) {
            return;
        }
        if (!adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            callback.onScanFailed(SCAN_FAILED_BT_OFF);
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        scanCallback = callback;
        scannedAddresses.clear();
        systemScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                onFound(callback, result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    onFound(callback, result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                scanning = false;
                handler.removeCallbacks(stopScanRunnable);
                callback.onScanFailed(errorCode);
            }
        };
        scanning = true;
        scanner.startScan(systemScanCallback);
        callback.onStart();
        handler.postDelayed(stopScanRunnable, sOptions.scanPeriod);
    }

    private void onFound(BleScanCallback<T> callback, ScanResult result) {
        if (!scanning) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        String address = device.getAddress();
        // 过滤重复时，同一地址一次扫描只报告一次
        if (!scannedAddresses.add(address) && sOptions.ignoreRepeat) {
            return;
        }
        T bleDevice = createDevice(address, device.getName());
        byte[] scanRecord = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
        callback.onLeScan(bleDevice, result.getRssi(), scanRecord);
    }

    public void stopScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        handler.removeCallbacks(stopScanRunnable);
        // 蓝牙已关闭时系统扫描已经结束，stopScan 会抛异常
        if (adapter.isEnabled()) {
            scanner.stopScan(systemScanCallback);
        }
        if (scanCallback != null) {
            scanCallback.onStop();
        }
    }

    /*************************************************************************
     * 连接
     *************************************************************************/
    public boolean connect(String address, BleConnectCallback<T> callback) {
        if (!checkInit()) {
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        return connect(createDevice(address, device.getName()), callback);
    }

    public boolean connect(T device, BleConnectCallback<T> callback) {
        if (!checkInit()) {
            return false;
        }
        if (connections.containsKey(device.getBleAddress())) {
            BleLog.e(TAG, "already connecting/connected: " + device.getBleAddress());
            return false;
        }
        if (connections.size() >= sOptions.maxConnectNum) {
            callback.onConnectFailed(device, CONNECT_FAILED_MAX_NUM);
            return false;
        }
        Connection connection = new Connection(device, callback);
        connections.put(device.getBleAddress(), connection);
        connection.connect();
        return true;
    }

    /**
     * 断开全部连接：已连接的报告 onConnectionChanged(已断开)，连接中的报告 onConnectCancel
     */
    public void disconnectAll() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.cancel();
        }
    }

    public List<T> getConnectedDevices() {
        List<T> list = new ArrayList<>();
        for (Connection connection : connections.values()) {
            if (connection.device.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                list.add(connection.device);
            }
        }
        return list;
    }

    /*************************************************************************
     * 读写
     *************************************************************************/
    public boolean setMTU(String address, int mtu, BleMtuCallback<T> callback) {
        Connection connection = connections.get(address);
        if (connection == null || connection.gatt == null) {
            return false;
        }
        connection.mtuCallback = callback;
        return connection.gatt.requestMtu(mtu);
    }

    public void enableNotifyByUuid(T device, boolean enable, UUID serviceUUID, UUID characteristicUUID,
                                   BleNotifyCallback<T> callback) {
        Connection connection = connections.get(device.getBleAddress());
        if (connection == null || connection.gatt == null) {
            callback.onNotifyFailed(device, FAILED_NOT_CONNECTED);
            return;
        }
        BluetoothGattCharacteristic characteristic = connection.characteristic(serviceUUID, characteristicUUID);
        if (characteristic == null) {
            callback.onNotifyFailed(device, FAILED_NO_CHARACTERISTIC);
            return;
        }
        connection.notifyCallback = callback;
        connection.notifyEnable = enable;
        if (!connection.gatt.setCharacteristicNotification(characteristic, enable)) {
            callback.onNotifyFailed(device, FAILED_GATT_REQUEST);
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        if (descriptor == null) {
            // 没有配置描述符的特征只需本地开关
            if (enable) {
                callback.onNotifySuccess(device);
            } else {
                callback.onNotifyCanceled(device);
            }
            return;
        }
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        if (!connection.gatt.writeDescriptor(descriptor)) {
            callback.onNotifyFailed(device, FAILED_GATT_REQUEST);
        }
    }

    public boolean writeByUuid(T device, byte[] data, UUID serviceUUID, UUID characteristicUUID,
                               BleWriteCallback<T> callback) {
        Connection connection = connections.get(device.getBleAddress());
        if (connection == null || connection.gatt == null) {
            callback.onWriteFailed(device, FAILED_NOT_CONNECTED);
            return false;
        }
        BluetoothGattCharacteristic characteristic = connection.characteristic(serviceUUID, characteristicUUID);
        if (characteristic == null) {
            callback.onWriteFailed(device, FAILED_NO_CHARACTERISTIC);
            return false;
        }
        connection.writeCallback = callback;
        characteristic.setValue(data);
        return connection.gatt.writeCharacteristic(characteristic);
    }

    /**
     * 释放：停止扫描、断开全部连接，之后需重新 create
     */
    public void released() {
        if (adapter != null) {
            stopScan();
        }
        disconnectAll();
        scanCallback = null;
        context = null;
        adapter = null;
    }

    /*************************************************************************
     * 一个设备的 GATT 连接
     *************************************************************************/
    private class Connection extends BluetoothGattCallback {
        final T device;
        final BleConnectCallback<T> connectCallback;
        BluetoothGatt gatt;
        int retryLeft = sOptions.connectFailedRetryCount;
        volatile boolean removed = false;
        BleMtuCallback<T> mtuCallback;
        BleNotifyCallback<T> notifyCallback;
        boolean notifyEnable;
        BleWriteCallback<T> writeCallback;
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                attemptFailed(CONNECT_FAILED_TIMEOUT);
            }
        };

        Connection(T device, BleConnectCallback<T> callback) {
            this.device = device;
            this.connectCallback = callback;
        }

        void connect() {
            device.setConnectionState(BluetoothProfile.STATE_CONNECTING);
            changed();
            BluetoothDevice remote = adapter.getRemoteDevice(device.getBleAddress());
            gatt = remote.connectGatt(context, sOptions.autoConnect, this, BluetoothDevice.TRANSPORT_LE);
            handler.postDelayed(timeoutRunnable, sOptions.connectTimeout);
        }

        private void changed() {
            connectCallback.onConnectionChanged(device);
            if (wrapper() != null) {
                wrapper().onConnectionChanged(device);
            }
        }

        private synchronized boolean remove() {
            if (removed) {
                return false;
            }
            removed = true;
            handler.removeCallbacks(timeoutRunnable);
            connections.remove(device.getBleAddress());
            return true;
        }

        /** 一次连接尝试失败：还有重试次数就重连，否则报告连接失败 */
        void attemptFailed(int code) {
            synchronized (this) {
                if (removed) {
                    return;
                }
                handler.removeCallbacks(timeoutRunnable);
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                    gatt = null;
                }
                if (retryLeft > 0) {
                    retryLeft--;
                    BleLog.d(TAG, "connect retry " + device.getBleAddress());
                    connect();
                    return;
                }
            }
            if (remove()) {
                device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                connectCallback.onConnectFailed(device, code);
            }
        }

        void cancel() {
            if (!remove()) {
                return;
            }
            boolean wasConnected = device.getConnectionState() == BluetoothProfile.STATE_CONNECTED;
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
            if (wasConnected) {
                changed();
            } else {
                connectCallback.onConnectCancel(device);
            }
        }

        BluetoothGattCharacteristic characteristic(UUID serviceUUID, UUID characteristicUUID) {
            BluetoothGattService service = gatt.getService(serviceUUID);
            return service == null ? null : service.getCharacteristic(characteristicUUID);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (removed || g != gatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                handler.removeCallbacks(timeoutRunnable);
                device.setConnectionState(BluetoothProfile.STATE_CONNECTED);
                changed();
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                if (device.getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                    // 已连接的链路断开
                    if (remove()) {
                        g.close();
                        device.setConnectionState(BluetoothProfile.STATE_DISCONNECTED);
                        changed();
                    }
                } else {
                    attemptFailed(status);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (removed) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connectCallback.onServicesDiscovered(device, g);
                connectCallback.onReady(device);
            } else {
                BleLog.e(TAG, "discoverServices failed: " + status);
                g.disconnect();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (mtuCallback != null) {
                mtuCallback.onMtuChanged(device, mtu, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (notifyCallback == null || !CCCD.equals(descriptor.getUuid())) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                notifyCallback.onNotifyFailed(device, status);
            } else if (notifyEnable) {
                notifyCallback.onNotifySuccess(device);
            } else {
                notifyCallback.onNotifyCanceled(device);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (notifyCallback != null) {
                notifyCallback.onChanged(device, characteristic);
            }
            if (wrapper() != null) {
                wrapper().onChanged(device, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (writeCallback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                writeCallback.onWriteSuccess(device, characteristic);
            } else {
                writeCallback.onWriteFailed(device, status);
            }
        }
    }

    /*************************************************************************
     * 配置
     *************************************************************************/
    public static class Options {
        boolean logBleEnable = false;
        boolean throwBleException = false;
        String logTAG = "AndroidBLE";
        boolean autoConnect = false;
        boolean ignoreRepeat = false;
        int connectFailedRetryCount = 0;
        long connectTimeout = 10 * 1000;
        long scanPeriod = 10 * 1000;
        int maxConnectNum = 1;
        /** 默认的主服务及读、写、通知特征 */
        public UUID uuidService;
        public UUID uuidWriteCha;
        public UUID uuidReadCha;
        public UUID uuidNotifyCha;
        BleFactory<? extends BleDevice> factory;
        BleWrapperCallback<? extends BleDevice> bleWrapperCallback;

        public Options setLogBleEnable(boolean logBleEnable) {
            this.logBleEnable = logBleEnable;
            return this;
        }

        public Options setThrowBleException(boolean throwBleException) {
            this.throwBleException = throwBleException;
            return this;
        }

        public Options setLogTAG(String logTAG) {
            this.logTAG = logTAG;
            return this;
        }

        public Options setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        /** true: 一次扫描中同一设备只报告一次 */
        public Options setIgnoreRepeat(boolean ignoreRepeat) {
            this.ignoreRepeat = ignoreRepeat;
            return this;
        }

        public Options setConnectFailedRetryCount(int connectFailedRetryCount) {
            this.connectFailedRetryCount = connectFailedRetryCount;
            return this;
        }

        public Options setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Options setScanPeriod(long scanPeriod) {
            this.scanPeriod = scanPeriod;
            return this;
        }

        public Options setMaxConnectNum(int maxConnectNum) {
            this.maxConnectNum = maxConnectNum;
            return this;
        }

        public Options setUuidService(UUID uuidService) {
            this.uuidService = uuidService;
            return this;
        }

        public Options setUuidWriteCha(UUID uuidWriteCha) {
            this.uuidWriteCha = uuidWriteCha;
            return this;
        }

        public Options setUuidReadCha(UUID uuidReadCha) {
            this.uuidReadCha = uuidReadCha;
            return this;
        }

        public Options setUuidNotifyCha(UUID uuidNotifyCha) {
            this.uuidNotifyCha = uuidNotifyCha;
            return this;
        }

        public Options setFactory(BleFactory<? extends BleDevice> factory) {
            this.factory = factory;
            return this;
        }

        public Options setBleWrapperCallback(BleWrapperCallback<? extends BleDevice> bleWrapperCallback) {
            this.bleWrapperCallback = bleWrapperCallback;
            return this;
        }

        public <T extends BleDevice> Ble<T> create(Context context, InitCallback callback) {
            Ble<T> ble = getInstance();
            ble.init(context, callback);
            return ble;
        }
    }
}
