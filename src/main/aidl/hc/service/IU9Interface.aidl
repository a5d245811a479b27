package hc.service;

import hc.service.IDeviListener;
import hc.service.CommandInfo;
import hc.service.ClasWifiInfo;
import hc.service.UploadFileToDBInfo;

/**
 * The tester's platform service (action "com.example.sampleuser.aidlproject.MyService",
 * package com.hc.start): sampling, battery, backlight, Wi-Fi and upload to the server database.
 */
interface IU9Interface {
    /** Registers the listener that receives the sampled frames. */
    void registRemoteListener(IDeviListener listener);

    /** Starts (bStart true) or stops sampling; the command gives period, gain, delay, channel and length. */
    void sampleCtrl(boolean bStart, in CommandInfo commandInfo);

    /** Head-wave search state of the app. */
    void setFindHeadState(boolean bFindHead, boolean bFindHeadSend);

    /** Transmit voltage index, 1-based (1 = 125 V ... 4 = 1000 V). */
    void setGaoYaXuHao(int nGaoYaXuHao);

    /** Excitation pulse setting. */
    void setJiShenMaiChong(int nJiShenMaiChong);

    /** Battery level in percent; negative while charging. */
    int getBatDianLiang(int nType);

    /** Backlight 0..100. */
    int getBackLight();
    void setBackLight(int nBackLight);

    /** 0: not connected, 1..4: signal bars of the connected network. */
    int getWifiStatus();
    void startSearchWifi();
    List<ClasWifiInfo> getSearchResult();
    void SetWifiPara(String strWifiName, String strWifiPassWord);
    void disconnectWifi();

    /** The Wi-Fi network chosen for uploads; "-1" while none is chosen. */
    void setNetWorkWiFiName(String strWifiName);
    String getNetWorkWiFiName();
    void setNetWorkWiFiPassWord(String strWifiPassWord);
    String getNetWorkWiFiPassWord();

    /** Upload server address. */
    void setService(String strIp, int nPort);

    /** Uploads one component file; the outcome is polled with getUploadToDBStatus. */
    void UploadFileToDB(in UploadFileToDBInfo info);

    /** 1: uploaded, 0: failed (see getUploadToDBErrInfo), other values: no result yet. */
    int getUploadToDBStatus();
    String getUploadToDBErrInfo();
}
