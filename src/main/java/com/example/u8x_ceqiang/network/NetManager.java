/*
 * Gives the dialogs one shared entry point to Wi-Fi control, mostly by forwarding to
 * RemoteManager.mProxy. Each proxy call is skipped when mProxy is null, and remote errors are
 * printed rather than thrown. Callers therefore get defaults instead: status 0, an empty or
 * previous list, or "" for the stored name and password. DLG_Comm_WifiSet reads back the name and
 * password stored here to prefill its field. NetManager also opens the connect dialog, one at a
 * time, and the password dialog.
 */
package com.example.u8x_ceqiang.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;

import com.example.u8x_ceqiang.base.Base_App;

import hc.service.ClasWifiInfo;
import hc.service.RemoteManager;

import java.util.ArrayList;
import java.util.List;

public class NetManager {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static NetManager mInstance = null;
    /**
     * Poll limit for DLG_Comm_WifiCon; at its 200 ms interval, 50 tries is about 10 s.
     */
    public static final int WIFI_STATUS_COUNT_MAX = 50;

    /**
     * Last list returned; handed back unchanged when the proxy is absent or the call throws.
     */
    private List<ClasWifiInfo> mWifiList = new ArrayList<ClasWifiInfo>();


    public static NetManager getInstance() {

        if (mInstance == null) {
            mInstance = new NetManager();
        }


        return mInstance;
    }

    /**
     * 得到当前的网络名字。
     *
     * @param context 用于获取WIFI服务的上下文
     * @return 一个 String 类型的值, 表示无线网路名称
     */

    public String getSSID(Context context) {
        WifiManager mWifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        // Reads from the platform WifiManager directly, not through the proxy.
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        return wifiInfo.getSSID();

    }

    /**
     * @return int
     * @Title: getWifiStatus
     * @Description: 获得网络信号状态
     */
    public int getWifiStatus() {
        // 0 is also what a missing proxy or failed call yields, and DLG_Comm_WifiCon treats 0 as
        // not connected.
        int nWifiStatus = 0;
        try {
            if (RemoteManager.mProxy != null) {
                nWifiStatus = RemoteManager.mProxy.getWifiStatus();
                // 查看是否连接上wifi
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nWifiStatus;
    }

    /**
     * @return void
     * @Title: startScan
     * @Description: 开启寻找Wifi
     */
    public void startScan() {
        try {
            if (RemoteManager.mProxy != null) {
                RemoteManager.mProxy.startSearchWifi();// 捜索无线网络
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return List<ClasWifiInfo>
     * @Title: getWifiList
     * @Description: 读取寻找到的wifi列表
     */
    public List<ClasWifiInfo> getWifiList() {
        if (RemoteManager.mProxy != null) {
            try {
                // Asks the proxy twice; a null result empties the cached list in place.
                if (RemoteManager.mProxy.getSearchResult() != null) {
                    mWifiList = RemoteManager.mProxy.getSearchResult();// 返回捜索到的WIFI列表
                } else {
                    mWifiList.clear();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return mWifiList;
    }

    /**
     * @return void
     * @Title: setLocalWifiName
     * @Description: 设置本地针对Wifi的选择数据，方便对表读取
     */
    public void setLocalWifiName(String strLocalWifiName) {
        if (RemoteManager.mProxy != null) {
            try {
                RemoteManager.mProxy.setNetWorkWiFiName(strLocalWifiName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return String
     * @Title: getLocalWifiName
     * @Description: 获取本地针对Wifi的选择数据
     */
    public String getLocalWifiName() {
        try {
            if (RemoteManager.mProxy != null) {
                String strLocalWifiName = RemoteManager.mProxy.getNetWorkWiFiName();
                // A null from the proxy is mapped to "", so callers can call equals on the result.
                if (strLocalWifiName == null) {
                    return "";
                }
                return strLocalWifiName;
            }
            return "";
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setLocalWifiPwd(String strLocalWifiPwd) {
        if (RemoteManager.mProxy != null) {
            try {
                RemoteManager.mProxy.setNetWorkWiFiPassWord(strLocalWifiPwd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public String getLocalWifiPwd() {
        try {
            if (RemoteManager.mProxy != null) {
                String strLocalWifiPwd = RemoteManager.mProxy.getNetWorkWiFiPassWord();
                if (strLocalWifiPwd == null) {
                    return "";
                }
                return strLocalWifiPwd;
            }
            return "";
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param strIp
     * @param nPort
     * @return void
     * @Title: setServer
     * @Description: 设置服务器ip 和 端口
     */
    public void setServer(final String strIp, final int nPort) {

        // The outer catch also covers exceptions that are not RemoteException.
        try {
            if (RemoteManager.mProxy != null) {
                try {
                    RemoteManager.mProxy.setService(strIp, nPort);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param strWifiName
     * @param strWifiPwd
     * @return void
     * @Title: connectWifi
     * @Description:根据传入的无线网路名称和无线网路密码，连接无线网络
     */
    public void connectWifi(String strWifiName, String strWifiPwd) {
        // Writes into the app-wide Base_App.m_WifiInfo before the proxy check, so it is updated
        // even when the proxy is absent.
        Base_App.getInstance().m_WifiInfo.mStrWifiName = strWifiName;
        Base_App.getInstance().m_WifiInfo.mStrWiFiPassWord = strWifiPwd;

        if (RemoteManager.mProxy != null) {
            try {
                // Drops any current link before handing the new name and password to the proxy.
                RemoteManager.mProxy.disconnectWifi();
                RemoteManager.mProxy.SetWifiPara(Base_App.getInstance().m_WifiInfo.mStrWifiName,
                        Base_App.getInstance().m_WifiInfo.mStrWiFiPassWord);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @return void
     * @Title: disConnectWifi
     * @Description: 断开wifi
     */
    public void disConnectWifi() {
        try {
            if (RemoteManager.mProxy != null) {

                RemoteManager.mProxy.disconnectWifi();

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    DLG_Comm_WifiCon wifiCon;

    /**
     * @param context
     * @param upLoadHandler
     * @return void
     * @Title: showWifiConDlg
     * @Description: 弹出WIFI对话框
     */
    public void showWifiConDlg(Context context, Handler upLoadHandler) {
        // Keeps to one connect dialog: a new one is built only when none exists or the last one
        // has closed.
        if (wifiCon == null || !wifiCon.isShowing()) {
            NetManager.getInstance().getWifiStatus();
            wifiCon = new DLG_Comm_WifiCon(context, upLoadHandler);
            wifiCon.show();
        }
    }

    /**
     * 弹出WIFI密码设置对话框
     */

    public void showWifiSetDialog(Context context, ClasWifiInfo selWifiInfo, Handler wifoConHandler) {

        if (selWifiInfo != null) {
            DLG_Comm_WifiSet wifiSet = new DLG_Comm_WifiSet(context, selWifiInfo, wifoConHandler);
            wifiSet.show();
            // These window changes run after show(), so they replace the soft input mode set in
            // DLG_Comm_WifiSet.onCreate and leave only the pan adjustment.
            Window win = wifiSet.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

}
