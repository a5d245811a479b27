/*
 * STAND-IN, not the real thing: a small replacement for the tester's platform service (package
 * com.hc.start, action "com.example.sampleuser.aidlproject.MyService") that the app reaches through
 * hc.service.RemoteManager / IU9Interface. The real service runs on the device and drives the
 * ultrasonic hardware; this one simulates a single ultrasonic path (transducers sPathLengthMm apart
 * in concrete of sSpeedKmPerS) and keeps battery, backlight, Wi-Fi and upload state in plain fields.
 * It contacts no network.
 */
package hc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.example.u8x_ceqiang.base.Base_App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class U9PlatformStandIn extends Service {
    private static final String TAG = "U9PlatformStandIn";

    // ------------------------------------------------------------------
    // The simulated specimen and device state (tests may set these)
    // ------------------------------------------------------------------
    /** Distance between the transducers, mm. */
    public static volatile float sPathLengthMm = 200f;
    /** Pulse velocity of the simulated concrete, km/s (that is mm/us). */
    public static volatile float sSpeedKmPerS = 4.0f;
    /** Zero time of transducers and cables, us: what the T0 dialog measures with the transducers face to face. */
    public static volatile float sZeroTimeUs = 0f;
    /** Level of the first received wave on the dB scale the app shows as SA; the gain does not change it. */
    public static volatile float sFirstWaveDb = 170f;
    /** Battery in percent, negative while charging. */
    public static volatile int sBattery = 80;
    /** Access points in range: name, key (mStrWiFiPassWord) and signal in dBm (m_nWifiLevel). */
    public static final List<ClasWifiInfo> sAccessPoints = new CopyOnWriteArrayList<ClasWifiInfo>();
    /** Files the upload accepted, in order. */
    public static final List<UploadFileToDBInfo> sUploaded = new CopyOnWriteArrayList<UploadFileToDBInfo>();

    static {
        sAccessPoints.add(accessPoint("HC-Lab", "12345678", -48));
        sAccessPoints.add(accessPoint("Site-Office", "site2024", -73));
    }

    private static ClasWifiInfo accessPoint(String name, String key, int level) {
        ClasWifiInfo ap = new ClasWifiInfo();
        ap.mStrWifiName = name;
        ap.mStrWiFiPassWord = key;
        ap.m_nWifiLevel = level;
        return ap;
    }

    // ------------------------------------------------------------------
    // Device constants
    // ------------------------------------------------------------------
    /** One frame every 30 ms while sampling is on, so a head-wave search step sees its own settings. */
    public static final long FRAME_INTERVAL_MS = 30;
    /** Sampling period in us by CommandInfo.nZhouQiNidx (the device's table, as ClasSysPara.m_fCyCycle). */
    private static final float[] PERIOD_US = {0.025f, 0.05f, 0.1f, 0.2f, 0.4f, 0.5f, 0.8f, 1.0f, 2.0f,
            5.0f, 10f, 50f, 100f, 500f, 1000f, 2000f};
    /** Acquisition starts this long before the pulse is fired (the app subtracts the same 6.7*10 us). */
    private static final float TRIGGER_LEAD_US = 67f;
    /** Transducer frequency, cycles per us (50 kHz). */
    private static final double FREQ_PER_US = 0.05;
    /** Decay time of the received burst, us (ten cycles: the app's head-wave search wants the
     *  first cycles well above its threshold, as a ringing receiver gives them). */
    private static final double DECAY_US = 200;
    /** Rest level of the receiver, in sample bytes (x4 = 544, where the app looks for its base line). */
    private static final int BASELINE_BYTE = 136;
    /** Receiver noise, in the app's counts (one sample byte is 4 counts). */
    private static final double NOISE_COUNTS = 1.5;

    private final Random mRandom = new Random();

    // sampling
    private volatile IDeviListener mListener;
    private volatile CommandInfo mCommand;
    private Sampler mSampler;
    // Kept as the app sets them; the simulated frames do not depend on them (the app itself
    // decides which frames it takes while it searches the head wave).
    private volatile boolean mFindHead;
    private volatile boolean mFindHeadSend;
    /** Transmit voltage index, 1-based (125, 250, 500, 1000 V). */
    private volatile int mGaoYaXuHao = 1;
    private volatile int mJiShenMaiChong;

    // other state
    private volatile int mBackLight = 60;
    private volatile String mConnectedSsid;
    private volatile List<ClasWifiInfo> mSearchResult = new ArrayList<ClasWifiInfo>();
    private volatile String mWifiName = "-1";
    private volatile String mWifiPassWord = "-1";
    private volatile String mServerIp = "";
    private volatile int mServerPort;
    private volatile int mUploadStatus = -1;
    private volatile String mUploadErrInfo = "";

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        stopSampling();
        super.onDestroy();
    }

    private final IU9Interface.Stub mBinder = new IU9Interface.Stub() {
        @Override
        public void registRemoteListener(IDeviListener listener) {
            mListener = listener;
        }

        @Override
        public void sampleCtrl(boolean bStart, CommandInfo commandInfo) {
            if (bStart) {
                // The app reuses its command object; like a binder call, keep a copy of it.
                mCommand = copyOf(commandInfo);
                startSampling();
            } else {
                stopSampling();
            }
        }

        @Override
        public void setFindHeadState(boolean bFindHead, boolean bFindHeadSend) {
            mFindHead = bFindHead;
            mFindHeadSend = bFindHeadSend;
        }

        @Override
        public void setGaoYaXuHao(int nGaoYaXuHao) {
            mGaoYaXuHao = nGaoYaXuHao;
        }

        @Override
        public void setJiShenMaiChong(int nJiShenMaiChong) {
            mJiShenMaiChong = nJiShenMaiChong;
        }

        @Override
        public int getBatDianLiang(int nType) {
            return sBattery;
        }

        @Override
        public int getBackLight() {
            return mBackLight;
        }

        @Override
        public void setBackLight(int nBackLight) {
            mBackLight = nBackLight;
        }

        @Override
        public int getWifiStatus() {
            String ssid = mConnectedSsid;
            ClasWifiInfo ap = ssid == null ? null : findAccessPoint(ssid);
            if (ap == null) {
                return 0;
            }
            // signal bars, the same steps the app's Wi-Fi list uses
            if (ap.m_nWifiLevel >= -50) {
                return 4;
            } else if (ap.m_nWifiLevel >= -70) {
                return 3;
            } else if (ap.m_nWifiLevel >= -80) {
                return 2;
            }
            return 1;
        }

        @Override
        public void startSearchWifi() {
            // A scan sees names and signal, not keys.
            List<ClasWifiInfo> found = new ArrayList<ClasWifiInfo>();
            for (ClasWifiInfo ap : sAccessPoints) {
                found.add(accessPoint(ap.mStrWifiName, "", ap.m_nWifiLevel));
            }
            mSearchResult = found;
        }

        @Override
        public List<ClasWifiInfo> getSearchResult() {
            return new ArrayList<ClasWifiInfo>(mSearchResult);
        }

        @Override
        public void SetWifiPara(String strWifiName, String strWifiPassWord) {
            ClasWifiInfo ap = findAccessPoint(strWifiName);
            if (ap != null && ap.mStrWiFiPassWord.equals(strWifiPassWord)) {
                mConnectedSsid = strWifiName;
            } else {
                mConnectedSsid = null;
            }
        }

        @Override
        public void disconnectWifi() {
            mConnectedSsid = null;
        }

        @Override
        public void setNetWorkWiFiName(String strWifiName) {
            mWifiName = strWifiName;
        }

        @Override
        public String getNetWorkWiFiName() {
            return mWifiName;
        }

        @Override
        public void setNetWorkWiFiPassWord(String strWifiPassWord) {
            mWifiPassWord = strWifiPassWord;
        }

        @Override
        public String getNetWorkWiFiPassWord() {
            return mWifiPassWord;
        }

        @Override
        public void setService(String strIp, int nPort) {
            mServerIp = strIp;
            mServerPort = nPort;
        }

        @Override
        public void UploadFileToDB(UploadFileToDBInfo info) {
            // Nothing is sent anywhere: the upload succeeds when the file is there.
            if (new File(info.mStrFilePath).isFile()) {
                sUploaded.add(info);
                mUploadErrInfo = "";
                mUploadStatus = 1;
            } else {
                mUploadErrInfo = "文件不存在: " + info.mStrFilePath;
                mUploadStatus = 0;
            }
        }

        @Override
        public int getUploadToDBStatus() {
            return mUploadStatus;
        }

        @Override
        public String getUploadToDBErrInfo() {
            return mUploadErrInfo;
        }
    };

    private static ClasWifiInfo findAccessPoint(String name) {
        for (ClasWifiInfo ap : sAccessPoints) {
            if (ap.mStrWifiName.equals(name)) {
                return ap;
            }
        }
        return null;
    }

    private static CommandInfo copyOf(CommandInfo commandInfo) {
        Parcel p = Parcel.obtain();
        try {
            commandInfo.writeToParcel(p, 0);
            p.setDataPosition(0);
            return CommandInfo.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    // ------------------------------------------------------------------
    // Sampling
    // ------------------------------------------------------------------
    private synchronized void startSampling() {
        if (mSampler == null) {
            mSampler = new Sampler();
            mSampler.start();
        }
    }

    private synchronized void stopSampling() {
        mSampler = null;
    }

    private synchronized boolean isCurrent(Sampler sampler) {
        return mSampler == sampler;
    }

    private class Sampler extends Thread {
        Sampler() {
            super("U9PlatformStandIn-sampler");
            setDaemon(true);
        }

        @Override
        public void run() {
            while (isCurrent(this)) {
                IDeviListener listener = mListener;
                CommandInfo command = mCommand;
                if (listener != null && command != null) {
                    CollectInfo frame = makeFrame(command);
                    try {
                        listener.onCollectInfo(frame, command);
                    } catch (RemoteException | RuntimeException e) {
                        // A failing client call does not stop the device.
                        Log.w(TAG, "onCollectInfo failed", e);
                    }
                }
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * One waveform frame as the receiver samples it: nAllDataLength bytes (read unsigned, x4 by the
     * app) at the period of nZhouQiNidx, starting nYanShi us after the acquisition start, with the
     * gain nZhengYi of the channel nTDSelect picks. The pulse is fired TRIGGER_LEAD_US after the
     * acquisition start and arrives sZeroTimeUs + sPathLengthMm / sSpeedKmPerS later.
     */
    CollectInfo makeFrame(CommandInfo command) {
        float periodUs = PERIOD_US[command.nZhouQiNidx];
        int channel = Integer.numberOfTrailingZeros(command.nTDSelect & 0xff);
        int gain = channelGain(command, channel);
        gain = Math.max(Base_App.nMinAmp, Math.min(Base_App.nMaxAmp, gain));
        int delayUs = channelDelay(command, channel);
        double arrivalUs = sZeroTimeUs + sPathLengthMm / sSpeedKmPerS;
        // first-wave amplitude in the app's counts: the inverse of the app's
        // SA = 104 - 0.8 * gain + 20.8 * log10(counts) + 22
        double amplitude = Math.pow(10, (sFirstWaveDb - 126 + 0.8 * gain) / 20.8);

        byte[] data = new byte[command.nAllDataLength];
        for (int i = 0; i < data.length; i++) {
            double t = i * periodUs + delayUs - TRIGGER_LEAD_US - arrivalUs;
            double signal = 0;
            if (t >= 0) {
                // the first half wave goes below the base line
                signal = -amplitude * Math.exp(-t / DECAY_US) * Math.sin(2 * Math.PI * FREQ_PER_US * t);
            }
            double counts = BASELINE_BYTE * 4 + signal + mRandom.nextGaussian() * NOISE_COUNTS;
            long b = Math.round(counts / 4);
            data[i] = (byte) Math.max(0, Math.min(255, b));
        }

        CollectInfo info = new CollectInfo();
        info.collectData = data;
        info.collectStatus = 1;
        info.electricity = sBattery;
        info.errInfo = "";
        info.dataCheck = 1;
        return info;
    }

    private static int channelGain(CommandInfo c, int channel) {
        byte[] gains = {c.nZhengYi1_2, c.nZhengYi1_3, c.nZhengYi1_4, c.nZhengYi2_3, c.nZhengYi2_4, c.nZhengYi3_4};
        return gains[channel];
    }

    private static int channelDelay(CommandInfo c, int channel) {
        int[] delays = {c.nYanShi1_2, c.nYanShi1_3, c.nYanShi1_4, c.nYanShi2_3, c.nYanShi2_4, c.nYanShi3_4};
        return delays[channel];
    }
}
