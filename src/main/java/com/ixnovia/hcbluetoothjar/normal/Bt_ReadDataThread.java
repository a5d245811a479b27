package com.ixnovia.hcbluetoothjar.normal;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.ixnovia.hcbluetoothjar.HCBlueTooth;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketGJInfo;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketInfo;
import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketProjInfo;
import com.ixnovia.hcbluetoothjar.bean.Bean_RemoteDevInfo;
import com.ixnovia.hcbluetoothjar.bean.Bean_Sort;
import com.ixnovia.hcbluetoothjar.constant.Const_Para;
import com.ixnovia.hcbluetoothjar.utils.Util_BytesTransUtil;
import com.ixnovia.hcbluetoothjar.utils.Util_DateFormat;
import com.ixnovia.hcbluetoothjar.utils.Util_ThreadSleep;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 接收数据
 */
public class Bt_ReadDataThread extends Thread {
    /**
     * 蓝牙设备
     */
    private static BluetoothSocket mBluetoothSocket;

    /**
     * 数据流
     */
    private static OutputStream mOutputStream = null;
    /**
     * Fetched again from the socket on every ReadData call, so it always follows the socket most
     * recently passed to a constructor.
     */
    private static InputStream mInputStream = null;

    private Context mContext;

    /**
     * 是否开启接收数据
     */
    private static boolean m_bStartReadThread = false;

    /**
     * 读取 Data 数据
     */
    private static byte mbTeZhengCode = -1;

    /**
     * 根目录，默认值为 "/"
     */
    private static String mStrRootPath = "/";

    /**
     * 开启自动上传
     */
    static boolean bStartSEn = false;

    /**
     * File name taken from the third slash-separated part of a path announced in a live upload;
     * readShiShiData later uses it as the name when it hands over the collected data.
     */
    static String mStrFileName = "";


    private String TAG = "蓝牙";

    /**
     * 保数据索引
     */
    byte bBaoIndex = 0x00;

    byte[] bArrCMD = new byte[2];

    /**
     * The socket goes into a static field, so building a new instance switches writeData, ReadData
     * and clearCacheData for every caller to this socket.
     */
    public Bt_ReadDataThread(Context context, BluetoothSocket bluetoothSocket) {
        this.mContext = context;
        Bt_ReadDataThread.mBluetoothSocket = bluetoothSocket;
    }

    /**
     * 0：根目录数据
     *
     * 1：文件夹数据
     *
     * 2：文件内容数据
     *
     * 3：实时数据
     *
     * 4：单点数据
     *
     * @param bTeZhengCode
     */
    public static void setnTeZhengCode( byte bTeZhengCode ) {
        // The loop in readBTData reads this field again on every pass, so a new mode takes effect
        // on the next pass; modes 1 and 2 set it back to -1 after one run, while 0 moves on to 1,
        // and 3 and 4 repeat until changed.
        mbTeZhengCode = bTeZhengCode;
    }

    public void closeThread() {
        // Only clears the shared flag; every read and retry loop checks it, so they return early
        // and readBTData then leaves its main loop.
        m_bStartReadThread = false;
    }

    @Override
    public void run() {
        try {
            // The flag must be true before readBTData starts, because readDanBaoData and every
            // retry loop treat false as a stop request and return at once.
            m_bStartReadThread = true;

            readBTData();
        } catch (Exception e) {
            // An exception ends the thread after this log, so the upload-disable step at the end
            // of readBTData is not reached on that path.
            Log.e(TAG, "异常信息：" + e.getMessage());
        }
    }

    /**
     * 读蓝牙数据
     */
    public void readBTData() {
        // One buffer is reused by every read on this thread; readDanBaoData rejects any packet
        // whose declared length is larger than this buffer.
        byte[] bytesRecData = new byte[1024000];
        List<byte[]> arrDatalist = new ArrayList<>();

        List<Bean_Bt_SocketProjInfo> mProjInfoList = new ArrayList<>();

        // Device information is requested only when the selected app index is not -1 and below 7;
        // a successful reply also switches automatic upload on.
        if( HCBlueTooth.getInstance().nSelAppIndex != -1 && HCBlueTooth.getInstance().nSelAppIndex < 7 ){
            readDevNo( "INFO",  bytesRecData);
        }

        int nSelAppIndex = HCBlueTooth.getInstance().nSelAppIndex;
        Integer.valueOf( Const_Para.APPS_INFO[1][0] );
        // Resets the root so paths built later, such as "/" + "?" and "/" + project + "/?", start
        // at the device root.
        mStrRootPath = "/";

        // The guard keeps the index inside the three-entry label array; modes 3 and 4 and the idle
        // value -1 are not logged.
        if( mbTeZhengCode >= 0 && mbTeZhengCode < 3 ) {
            String[] str = {"读取根目录数据", "读取文件目录数据", "读取文件内容数据"};
            Log.e(TAG, "接收 特征码：" + str[mbTeZhengCode]);

        }

        while (m_bStartReadThread) {
            // Pause at the start of every pass, so the idle mode -1 does not spin.
            Util_ThreadSleep.getInstance().SetSleepTime( 200 );

            if ( mbTeZhengCode == -1 ) { // 默认等待
                // In idle mode automatic upload is switched off if it is still on, so the device
                // stops pushing data when no live or single-point reading is wanted.
                if( bStartSEn ) {
                    endAutoSEn( (byte) 0x00 );
                }
            } else if (mbTeZhengCode == 0) { // 读根目录数据
                // readRootDir sets the mode to 1 when done, so the next pass reads each project's
                // files without another setnTeZhengCode call.
                readRootDir( bytesRecData, arrDatalist, mProjInfoList );
            } else if( mbTeZhengCode == 1 ) { //  读文件目录数据
                readFileDir( bytesRecData,  arrDatalist, mProjInfoList );

                mbTeZhengCode = -1;
            } else if( mbTeZhengCode == 2 ) { //  读文件内容数据
                readFileData( bytesRecData,  arrDatalist, mProjInfoList );

                mbTeZhengCode = -1;
            } else if( mbTeZhengCode == 3 ) { //  读实时数据
                readShiShiData( bytesRecData, arrDatalist );
            } else if( mbTeZhengCode == 4 ) { //  读单点数据
                readDanDianData( bytesRecData  );
            }
        }

        /**结束前 发送保数据结束*/
        if( bStartSEn ) {
            endAutoSEn( (byte) 0x00 );
        }
    }

    /**
     * 读设备配置信息
     */
    public void readDevSetInfo(String strPath, byte[] bytesRecData) {
        // Only sends the request; no reply is read here, so any reply stays in the stream until
        // the next writeData drains it or a read takes it.
        writeData( Bean_Bt_SocketInfo.getInstance().initDevCommand( strPath ) );
    }

    /**
     * 读设备编号、软件及硬件版本信息，成功后开启保数据
     */
    public void readDevNo(String strPath, byte[] bytesRecData) {
        writeData( Bean_Bt_SocketInfo.getInstance().initDevCommand( strPath ) );

        // The first try plus up to four retries means at most five requests; if all five replies
        // are empty, the method returns with nothing stored.
        byte[] bArrData = readDanBaoData(  bytesRecData );
        if( bArrData == null ) {
            int nReadNum = 0;
            do {
                writeData( Bean_Bt_SocketInfo.getInstance().initDevCommand( strPath ) );

                bArrData = readDanBaoData(  bytesRecData );
                if( bArrData == null ) {
                    nReadNum ++;
                }
            } while ( bArrData == null && nReadNum < 4 && m_bStartReadThread );
            // A stop request ends the method whether or not retries remain.
            if( !m_bStartReadThread ) { return ; }
            if( nReadNum == 4 ) {
                return ;
            }
        }

        // The reply is used only when it is longer than 13 bytes and its byte 13 equals the
        // checksum of the whole packet; the text here starts at byte 16, not 17.
        if( bArrData.length > 13 && bArrData[13] == getCRC( bArrData ) ) {
            byte[] bArrDevInfo = new byte[bArrData.length - 16];
            Log.e(TAG, "设备信息获取：" + new String( bArrData ));
            System.arraycopy(bArrData, 16, bArrDevInfo, 0, bArrDevInfo.length);

            // The payload is a comma-separated text; at least three fields are needed before the
            // number, software and hardware values are taken.
            String[] strArrDevInfo = Util_BytesTransUtil.getInstance().getString(bArrDevInfo).split(",");
            if ( strArrDevInfo != null && strArrDevInfo.length > 2 ){
                for ( int i = 0; i < strArrDevInfo.length; i ++ ) {
                    Log.e( TAG, "配置参数：" + strArrDevInfo[i] );
                }

                // Each field drops a fixed prefix: three characters for the first and third field,
                // five for the second, then surrounding spaces are trimmed.
                Bean_RemoteDevInfo.getInstance().strDevNo = strArrDevInfo[0].substring( 3, strArrDevInfo[0].length() ).trim();
                Bean_RemoteDevInfo.getInstance().strSoft = strArrDevInfo[1].substring( 5 ).trim();
                Bean_RemoteDevInfo.getInstance().strHD = strArrDevInfo[2].substring( 3 ).trim();

            }

            if( NormalBlueService.getInstance() != null ) {
                if( NormalBlueService.getInstance().getReadBTDataListener() != null ){
                    NormalBlueService.getInstance().getReadBTDataListener().readBTDeviceNO();
                }
            }

            // Automatic upload is switched on only once; the result is kept in the shared flag
            // that the live and single-point modes also check.
            if( ! bStartSEn ) {
                bStartSEn = startAutoSEn( (byte) 0x01, bytesRecData );
            }
        }
    }

    /**
     * 开启保数据
     *
     * @param bSEn 保数据开
     */
    private boolean startAutoSEn( byte bSEn, byte[] bytesRecData ){
        // Sends the enable or disable request and waits one pause before reading, with up to four
        // resends if no reply comes.
        writeData( Bean_Bt_SocketInfo.getInstance().initSEnCommand(bSEn) );

        Util_ThreadSleep.getInstance().SetSleepTime( 1000 );
        byte[] bArrData = readDanBaoData(  bytesRecData );
        if( bArrData == null ) {
            int nReadNum = 0;
            do {
                writeData( Bean_Bt_SocketInfo.getInstance().initSEnCommand(bSEn) );

                Util_ThreadSleep.getInstance().SetSleepTime( 1000 );
                bArrData = readDanBaoData(  bytesRecData );
                if( bArrData == null ) {
                    nReadNum ++;
                }
            } while ( bArrData == null && nReadNum < 4 && m_bStartReadThread );
            if( !m_bStartReadThread ) { return false; }
            if( nReadNum == 4 ) {
                return false;
            }
        } else {
            Log.e(TAG, "开启使能");
        }

        // Builds a space-separated list of the signed byte values only for the log line below.
        String mData = "";
        for (int i = 0; i < bArrData.length; i++) {
            mData = mData + bArrData[i] + " ";
        }

        Log.e(TAG, "使能开启：" + new String( bArrData ) + "---" + mData);

        // Devices whose connected name contains either marker confirm with a single byte: success
        // means byte 17 equals bArrOk[1].
        if( HCBlueTooth.getInstance().conBtName != null && ( HCBlueTooth.getInstance().conBtName.contains("225T") || HCBlueTooth.getInstance().conBtName.contains("225SK") ) ) {
            if (bArrData != null && bArrData.length > 13 && bArrData[13] == getCRC(bArrData)) {
                return (Bean_Bt_SocketInfo.getInstance().bArrOk[1] == bArrData[17]);
            }
        } else {
            if (bArrData != null && bArrData.length > 13 && bArrData[13] == getCRC(bArrData)) {
                // Other devices must echo the requested value in byte 16 and carry both bArrOk
                // bytes in 17 and 18; only an echoed value of 1 counts as success.
                if (bSEn == bArrData[16] && Bean_Bt_SocketInfo.getInstance().bArrOk[0] == bArrData[17] && Bean_Bt_SocketInfo.getInstance().bArrOk[1] == bArrData[18]) {
                    if (bArrData[16] == 0x01) {
                        // After upload is switched on, data already buffered is thrown away, so
                        // the first packet read later belongs to the new upload.
                        clearCacheData();

                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 结束保数据
     * @param bSEn 保数据关
     */
    public static void endAutoSEn( byte bSEn ) {
        // Sends the disable request without reading a reply, then clears the flag and reports the
        // new state to the listener at once.
        writeData( Bean_Bt_SocketInfo.getInstance().initSEnCommand(bSEn) );

        bStartSEn = false;
        if ( NormalBlueService.getInstance() != null ) {
            if (NormalBlueService.getInstance().getReadBTDataListener() != null) {
                NormalBlueService.getInstance().getReadBTDataListener().readSEnStatus( bStartSEn );
            }
        }
    }

    /**
     * 读工程名称文件信息、 根目录
     * @param bytesRecData
     * @param arrDatalist
     * @param mProjInfoList
     */
    private void readRootDir( byte[]  bytesRecData, List<byte[]> arrDatalist, List<Bean_Bt_SocketProjInfo> mProjInfoList ) {
        // Both lists are cleared so a repeated root read rebuilds the project list from scratch
        // instead of adding duplicates.
        arrDatalist.clear();
        mProjInfoList.clear();

        // With the default root this sends "/?", which asks the device for its root listing.
        String strSendData = mStrRootPath + "?";
        Log.e(TAG, "发送 根目录" + strSendData);

        getBaoDataInCRC( strSendData,  mbTeZhengCode, arrDatalist,  bytesRecData );

        // Type 0 parses each entry as name:time:size into project objects; parsing stops early if
        // the mode changes during the read.
        setFlieNameList( arrDatalist, mProjInfoList, "/", 0, -1 );

        if( NormalBlueService.getInstance() != null ) {
            if (NormalBlueService.getInstance().getReadBTDataListener() != null) {

                if ( mProjInfoList != null ) {
                    // Projects are sorted by time before the listener sees them; the second
                    // argument is passed as true.
                    Bean_Sort.projOrderByTime(mProjInfoList, true);
                }

                NormalBlueService.getInstance().getReadBTDataListener().readBTRootDirName( mProjInfoList );
            }
        }

        Util_ThreadSleep.getInstance().SetSleepTime( 500 );
        // Switching to mode 1 here makes the next loop pass list the files inside every project
        // found.
        mbTeZhengCode = 0x01;
    }

    /**
     * 读文件目录、读取保存的文件信息
     * @param bytesRecData
     * @param arrDatalist
     * @param mProjInfoList
     */
    private void readFileDir( byte[]  bytesRecData, List<byte[]> arrDatalist, List<Bean_Bt_SocketProjInfo> mProjInfoList ){
        arrDatalist.clear();

        Log.e(TAG, "发送 文件目录 mProjInfoList大小 = " + mProjInfoList.size() +  "， arrDatalist大小 = " + arrDatalist.size() );

        for ( int i = 0; i < mProjInfoList.size(); i ++ ) {
            if( !m_bStartReadThread ) { return ; }

            // A mode change from outside stops the walk over projects before the next request.
            if( mbTeZhengCode != 0x01 ){ break; }
            arrDatalist.clear();

            // For a project named P1 under the default root this sends "/P1/?".
            String strSendData = mStrRootPath + mProjInfoList.get( i ).mProjFileName + "/?";
            Log.e(TAG, "发送 文件目录 " + mStrRootPath + "， " + mProjInfoList.get( i ).mProjFileName + "， " + strSendData );

            getBaoDataInCRC( strSendData,  mbTeZhengCode, arrDatalist,  bytesRecData );

            // Type 1 adds each file entry to the project at index i, using that project's stored
            // path as the prefix of every file path.
            setFlieNameList( arrDatalist, mProjInfoList, mProjInfoList.get( i ).mProjFilePath, 1, i );

            if( NormalBlueService.getInstance() != null ) {
                if (NormalBlueService.getInstance().getReadBTDataListener() != null) {

                    if( mProjInfoList.get( i ) != null && mProjInfoList.get( i ).mstrArrFileGJ != null ) {
                        Bean_Sort.gjOrderByTime( mProjInfoList.get( i ).mstrArrFileGJ, true );
                    }

                    // The listener is called once per project, with the whole list and the index
                    // of the project that was just filled.
                    NormalBlueService.getInstance().getReadBTDataListener().readBTFileDirName( mProjInfoList, i, true );
                }
            }

            // Sets mode 1 again before every project except the last, so a mode change made while
            // one project was being read does not stop the walk.
            if( i < mProjInfoList.size() - 1 ) {
                mbTeZhengCode = 0x01;
            }

        }
    }

    /**
     * 读文件内容数据,需要确定要读那些文件,不能直接读所有文件
     * @param bytesRecData
     * @param arrDatalist
     * @param mProjInfoList
     */
    private void readFileData(byte[] bytesRecData, List<byte[]> arrDatalist, List<Bean_Bt_SocketProjInfo> mProjInfoList ) {
        arrDatalist.clear();

        for ( int i = 0; i < mProjInfoList.size(); i ++ ) {
            if( !m_bStartReadThread ) { return ; }

            // Mode 2 must stay set through the whole walk; any other value breaks out of the
            // project loop, and the inner check breaks out of the file loop.
            if( mbTeZhengCode != 0x02 ){ break; }
            for ( int j = 0; j < mProjInfoList.get( i ).mstrArrFileGJ.size(); j ++ ) {
                if( !m_bStartReadThread ) { return ; }

                if( mbTeZhengCode != 0x02 ){ break; }
                arrDatalist.clear();

                // The stored file path, built from the project path and file name, is sent as it
                // is, with no "?" added.
                String strSendData = mProjInfoList.get( i ).mstrArrFileGJ.get( j ).strGjFilePath;
                Log.e(TAG, "发送 文件数据 ，" + " bBaoIndex = " + bBaoIndex + "，" + " strSendData = " + strSendData );

                getBaoDataInCRC( strSendData,  mbTeZhengCode, arrDatalist, bytesRecData );
                // Each packet gives everything after its 17-byte header; for packets of 117 and 67
                // bytes the file is 100 + 50 = 150 bytes.
                int nDataLength = 0;
                for (byte[] bArrData : arrDatalist) {
                    nDataLength = nDataLength + bArrData.length - 17;
                }
                byte[] bArrGJData = new byte[nDataLength];

                nDataLength = 0;
                for (byte[] bArrData : arrDatalist) {
                    System.arraycopy(bArrData, 17, bArrGJData, nDataLength, (bArrData.length - 17));
                    nDataLength = nDataLength + (bArrData.length - 17);
                }

                if ( NormalBlueService.getInstance() != null ) {
                    if ( NormalBlueService.getInstance().getReadBTDataListener() != null ) {
                        NormalBlueService.getInstance().getReadBTDataListener().readBTFileData( mProjInfoList.get( i ).mstrArrFileGJ.get( j ).strGjNo, bArrGJData);
                    }
                }
            }
        }
    }

    /**
     * 读实时数据
     * @param bytesRecData
     * @param arrDatalist
     */
    private void readShiShiData( byte[]  bytesRecData, List<byte[]> arrDatalist ) {

        // Live mode needs automatic upload on; if enabling fails, this pass returns and the next
        // pass tries again.
        if( ! bStartSEn ) {
            bStartSEn = startAutoSEn( (byte) 0x01, bytesRecData );
            Log.e(TAG, "使能开启状态：" + bStartSEn);
        }

        if( !bStartSEn ){ return ; }
        if ( NormalBlueService.getInstance() != null ) {
            if (NormalBlueService.getInstance().getReadBTDataListener() != null) {
                NormalBlueService.getInstance().getReadBTDataListener().readSEnStatus(bStartSEn);
            }
        }

        // 获取数据，读取信息可能有 执行信息 Bean_Bt_SocketInfo.getInstance().bArrFN || 实时数据 Bean_Bt_SocketInfo.getInstance().bArrRD
        byte[] bArrData = readDanBaoData(  bytesRecData );
        boolean bIsCRCOk = false;
        // Only packets longer than 17 bytes with a matching checksum are handled; anything else is
        // dropped for this pass.
        if( bArrData != null && bArrData.length > 17 && getCRC( bArrData ) == bArrData[13] ){
            // A packet of type bArrFN announces a file; its payload text before the first colon is
            // the file path.
            if(  bArrData[14] == Bean_Bt_SocketInfo.getInstance().bArrFN[0] && bArrData[15] == Bean_Bt_SocketInfo.getInstance().bArrFN[1] ) {
                Log.e(TAG, "实时构件文件路径：" + new String( bArrData ));

                byte[] bArrGJData = new byte[bArrData.length - 17];
                System.arraycopy(bArrData, 17, bArrGJData, 0, (bArrData.length - 17));

                String[] strArrGJFile = Util_BytesTransUtil.getInstance().getString( bArrGJData ).split(":");
                if ( strArrGJFile != null && strArrGJFile.length > 0 ){
                    String strSendData = strArrGJFile[0];

                    // For a path such as "/P1/F7" the split gives "", "P1" and "F7", so "F7"
                    // becomes the name used for the live data that follows.
                    String[] strArrSendData = strSendData.split("/");
                    if ( strArrSendData.length > 2 ){
                        mStrFileName = strArrSendData[2];
                    }

                    Util_ThreadSleep.getInstance().SetSleepTime( 1500 );

                    // Asks for the announced path with mode byte 0 and packet index 0 after a
                    // pause; the reply comes back on a later pass as bArrRD packets.
                    writeData( Bean_Bt_SocketInfo.getInstance().initPathCommand( (byte) 0x00, (byte) 0x00, strSendData ) );
                }
            } else if( bArrData[14] == Bean_Bt_SocketInfo.getInstance().bArrRD[0] && bArrData[15] == Bean_Bt_SocketInfo.getInstance().bArrRD[1] ) {
                // A bArrRD packet starts a transfer only when it is not the end packet, meaning
                // bytes 17 and 18 do not both match bArrOk.
                if( bArrData.length > 18 && ( Bean_Bt_SocketInfo.getInstance().bArrOk[0] != bArrData[17] || Bean_Bt_SocketInfo.getInstance().bArrOk[1] != bArrData[18] ) ){


                    String mData = "";
                    for (int i = 0; i < bArrData.length; i++) {
                        mData = mData + bArrData[i] + ", ";
                    }

                    int nBaoNumMax = 1;
                    arrDatalist.clear();
                    arrDatalist.add( bArrData );

                    Log.e(TAG, "实时构件文件获取：" + new String( bArrData ));
                    Log.e(TAG, "实时构件文件字节：" + mData);

                    // Reads further packets without resending until the end packet arrives or 500
                    // packets have been counted; an empty read is tried four more times before
                    // giving up.
                    do {
                        bArrData = readDanBaoData( bytesRecData );
                        if( bArrData == null ) {
                            int nReadNum = 0;
                            do {
                                bArrData = readDanBaoData( bytesRecData );
                                if( bArrData == null ) {
                                    nReadNum ++;
                                }
                            } while ( bArrData == null && nReadNum < 4 && m_bStartReadThread );
                            if( !m_bStartReadThread ) { return ; }
                            if( nReadNum == 4 ) {
                                return ;
                            }
                        }

                        // bIsCRCOk ends up holding only the result for the last packet read; it is
                        // false when that packet is too short or its checksum fails.
                        if( bArrData.length > 18 && getCRC( bArrData ) == bArrData[13] ) {
                            if( Bean_Bt_SocketInfo.getInstance().bArrOk[0] != bArrData[17] || Bean_Bt_SocketInfo.getInstance().bArrOk[1] != bArrData[18] ) {
                                bIsCRCOk = true;
                                arrDatalist.add( bArrData );
                            } else {
                                bIsCRCOk = true;
                            }
                        } else {
                            bIsCRCOk = false;
                        }

                        nBaoNumMax ++;
                    } while ( bArrData.length > 18 && ( Bean_Bt_SocketInfo.getInstance().bArrOk[0] != bArrData[17] || Bean_Bt_SocketInfo.getInstance().bArrOk[1] != bArrData[18] ) && nBaoNumMax < 500 && m_bStartReadThread );
                    if( !m_bStartReadThread ) { return ; }
                    if( nBaoNumMax == 500 ) {
                        return;
                    }

                    // Payloads are joined in arrival order with every 17-byte header removed, the
                    // same way as in readFileData.
                    int nDataLength = 0;
                    for (byte[] bArr : arrDatalist) {
                        nDataLength = nDataLength + bArr.length - 17;
                    }
                    byte[] bArrGJData = new byte[nDataLength];

                    nDataLength = 0;
                    for (byte[] bArr : arrDatalist) {
                        System.arraycopy(bArr, 17, bArrGJData, nDataLength, (bArr.length - 17));
                        nDataLength = nDataLength + (bArr.length - 17);
                    }

                    // The data is delivered under the name saved from the last file announcement.
                    if( bIsCRCOk ) {
                        if( NormalBlueService.getInstance() != null ) {
                            if ( NormalBlueService.getInstance().getReadBTDataListener() != null) {
                                NormalBlueService.getInstance().getReadBTDataListener().readBTFileData( mStrFileName, bArrGJData);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 读单点数据
     * @param bytesRecData
     */
    private void readDanDianData( byte[]  bytesRecData ) {
        // Single-point mode also needs automatic upload on, and tries again to enable it on every
        // pass until that works.
        if( ! bStartSEn ) {
            bStartSEn = startAutoSEn( (byte) 0x01, bytesRecData );
            Log.i(TAG, "开启实时上传使能" + bStartSEn);
        }

        if( !bStartSEn  ){
            Log.i(TAG, "开启实时上传使能失败");
            return ;
        }
        if ( NormalBlueService.getInstance() != null ) {
            if (NormalBlueService.getInstance().getReadBTDataListener() != null) {
                NormalBlueService.getInstance().getReadBTDataListener().readSEnStatus(bStartSEn);
            }
        }

        byte[] bArrData = readDanBaoData(  bytesRecData );

        int nDataLengh = 0;
        if( bArrData != null && bArrData.length > 17 && getCRC( bArrData ) == bArrData[13] ) {

            // Only packets of type bArrDT with a valid checksum are delivered; other packets are
            // dropped.
            if (bArrData[14] == Bean_Bt_SocketInfo.getInstance().bArrDT[0] && bArrData[15] == Bean_Bt_SocketInfo.getInstance().bArrDT[1]) {

                // Total length is read big-endian from header bytes 3 to 6, as in readDanBaoData;
                // a value of 40 leaves a 23-byte payload after the 17-byte header.
                nDataLengh = ((bArrData[5] & 0xff) << 8) | ((bArrData[4] & 0xff) << 16) | ((bArrData[3] & 0xff) << 24) | (bArrData[6] & 0xff);

                byte[] bArrGJData = new byte[nDataLengh - 17];
                System.arraycopy(bArrData, 17, bArrGJData, 0, bArrGJData.length );

                if( NormalBlueService.getInstance() != null ) {
                    if ( NormalBlueService.getInstance().getReadBTDataListener() != null) {
                        NormalBlueService.getInstance().getReadBTDataListener().readBTDanDianData( bArrGJData );
                    }
                }
            }

        }
    }

    /**
     * 获取数据并做CRC校验
     * @param strSendData 命令参数
     * @param arrGJFolderlist 接收返回数据
     * @param bytesRecData
     */
    private boolean getBaoDataInCRC( String strSendData, byte bTeZhengNum, List<byte[]> arrGJFolderlist, byte[] bytesRecData ) {
        // A local index of 0 is used for the request, separate from the field of the same name.
        byte bBaoIndex = 0x00; // 不是保数据，不需要设置索引

        byte[] bArrData;
        // A timeout on the first reply resends the whole request up to four more times and clears
        // any packets already collected.
        writeData( Bean_Bt_SocketInfo.getInstance().initPathCommand( bTeZhengNum, bBaoIndex, strSendData ) );

        bArrData = readDanBaoData( bytesRecData );

        int nReadNum = 0;
        if( bArrData == null ) {
            do {
                arrGJFolderlist.clear();

                writeData( Bean_Bt_SocketInfo.getInstance().initPathCommand( bTeZhengNum, bBaoIndex, strSendData ) );

                bArrData = readDanBaoData( bytesRecData );
                if( bArrData == null ) {
                    nReadNum ++;
                }
            } while ( bArrData == null && nReadNum < 4 && m_bStartReadThread );
            if( !m_bStartReadThread ) { return false; }
            if( nReadNum == 4 ) {
                // When all retries pass without a reply, the method returns true with the list
                // left empty.
                return true;
            }
        }

        int nBaoNumMax = 1;
        // A first reply of 18 bytes or less, or one that is already the end packet, leaves the
        // list empty and returns false.
        if( bArrData.length > 18 && ( Bean_Bt_SocketInfo.getInstance().bArrOk[0] != bArrData[17] || Bean_Bt_SocketInfo.getInstance().bArrOk[1] != bArrData[18] ) ) {
            arrGJFolderlist.add( bArrData );

            // Collects packets until the end packet or 500 in total; a timeout inside the transfer
            // restarts the request and empties the list, but the packet count is not reset.
            do {
                bArrData = readDanBaoData( bytesRecData );
                if( bArrData == null ) {
                    nReadNum = 0;
                    do {
                        arrGJFolderlist.clear();
                        writeData( Bean_Bt_SocketInfo.getInstance().initPathCommand( bTeZhengNum, bBaoIndex, strSendData ) );

                        bArrData = readDanBaoData( bytesRecData );
                        if( bArrData == null ) {
                            nReadNum ++;
                        }
                    } while ( bArrData == null && nReadNum < 4 && m_bStartReadThread );
                    if( !m_bStartReadThread ) { return false; }
                    if( nReadNum == 4 ) {
                        return true;
                    }
                }

                if( bArrData.length > 18 && ( Bean_Bt_SocketInfo.getInstance().bArrOk[0] != bArrData[17] || Bean_Bt_SocketInfo.getInstance().bArrOk[1] != bArrData[18] ) ) {
                    arrGJFolderlist.add( bArrData );
                }

                nBaoNumMax ++;
            } while ( bArrData.length > 18 && ( Bean_Bt_SocketInfo.getInstance().bArrOk[0] != bArrData[17] || Bean_Bt_SocketInfo.getInstance().bArrOk[1] != bArrData[18] ) && nBaoNumMax < 500 && m_bStartReadThread );
            if( !m_bStartReadThread ) { return false; }
            if( nBaoNumMax == 500 ) {
                return true;
            }

            // Packets whose stored checksum is wrong are fetched again by their position; the
            // result is true if that step gave up.
            if( getnCRCNum( strSendData, bTeZhengNum, arrGJFolderlist, bytesRecData ) ) { return true; }

            return false;
        }

        return false;
    }

    /**
     * 读取单包返回数据
     * @param bytesRecData
     * @return
     */
    public byte[] readDanBaoData(  byte[] bytesRecData ) {
        int nReadAllLenth = 0, nReadLenth;
        // Only the first 1024 bytes are zeroed, which covers any header and short reply; longer
        // packets are written over by the reads below.
        for ( int k = 0; k < 1024; k ++ ) {
            bytesRecData[k] =  0;
        }

        do {
            /**接收头字节17个*/
            nReadLenth = ReadData( bytesRecData, nReadAllLenth, (17 - nReadAllLenth) );
            if ( nReadLenth != -1 ) {
                nReadAllLenth = nReadAllLenth + nReadLenth;
            }
        } while ( nReadAllLenth < 17 && nReadLenth != -1 && m_bStartReadThread );
        if( !m_bStartReadThread ) { return null; }
        if ( nReadLenth == -1 ) {
            return null;
        }

        // A packet is accepted only when it starts with the fixed three-byte marker; any other
        // start returns null and leaves the rest of the bytes in the stream.
        if (bytesRecData[0] == 72 && bytesRecData[1] == 67 && bytesRecData[2] == 65) {

            // Big-endian length from bytes 3 to 6: bytes 0, 0, 1, 2 give 1*256 + 2 = 258, so 241
            // more bytes are read after the header.
            int nBaoLength = ((bytesRecData[5] & 0xff) << 8) | ((bytesRecData[4] & 0xff) << 16) | ((bytesRecData[3] & 0xff) << 24) | (bytesRecData[6] & 0xff);
            // Negative lengths, which come from a set top bit, and lengths larger than the buffer
            // are rejected before reading on.
            if( nBaoLength < 0 || nBaoLength > bytesRecData.length ) {
                return null;
            }
            if( nReadAllLenth < nBaoLength ) {

                do {
                    nReadLenth = ReadData(bytesRecData, nReadAllLenth, (nBaoLength - nReadAllLenth) );
                    if (nReadLenth != -1) {
                        nReadAllLenth = nReadAllLenth + nReadLenth;
                    }
                } while (nReadAllLenth < nBaoLength && nReadLenth != -1 && m_bStartReadThread );
                if( !m_bStartReadThread ) { return null; }
                if (nReadLenth == -1) {
                    return null;
                }

                byte[] bData = new byte[nBaoLength];
                System.arraycopy(bytesRecData, 0, bData, 0, nBaoLength);

                return bData;
            } else {
                byte[] bData = new byte[nBaoLength];
                System.arraycopy(bytesRecData, 0, bData, 0, nBaoLength);

                return bData;
            }
        }

        return null;
    }

    /**
     * CRC校验
     * @param strSendData 命令参数
     * @param arrGJFolderlist 接收返回数据
     * @param bytesRecData
     */
    private boolean getnCRCNum( String strSendData, byte bTeZhengNum, List<byte[]> arrGJFolderlist, byte[] bytesRecData ) {
        int nCRCNum;

        byte[] bArrData;
        // Each stored packet with a bad checksum is asked for again with its 1-based position as
        // the packet index; the cast keeps only the low eight bits of that position.
        for (int i = 0; i < arrGJFolderlist.size(); i ++ ) {
            if ( !m_bStartReadThread ) { return false; }

            if( arrGJFolderlist.get( i ).length > 13 && arrGJFolderlist.get( i )[13] != getCRC( arrGJFolderlist.get( i ) ) ) {

                nCRCNum = 0;
                do {
                    writeData( Bean_Bt_SocketInfo.getInstance().initPathCommand( bTeZhengNum, (byte)( i + 1 ), strSendData ) );

                    bArrData = readDanBaoData( bytesRecData );
                    if( bArrData == null ) {
                        int nReadNum = 0;
                        do {
                            writeData( Bean_Bt_SocketInfo.getInstance().initPathCommand( bTeZhengNum, (byte)( i + 1 ), strSendData ) );

                            bArrData = readDanBaoData( bytesRecData );
                            if( bArrData == null ) {
                                nReadNum ++;
                            }
                        } while ( bArrData == null && nReadNum < 3 && m_bStartReadThread );
                        if( !m_bStartReadThread ) { return false; }
                        if( nReadNum == 3 ) {
                            return true;
                        }
                    }

                    if( bArrData.length > 13 && bArrData[13] != getCRC( bArrData ) ) {
                        nCRCNum ++;
                    }

                } while ( bArrData.length > 13 && bArrData[13] != getCRC( bArrData ) && nCRCNum < 2 && m_bStartReadThread );
                if( !m_bStartReadThread ) { return false; }

                if( nCRCNum == 2 ) {
                    return true;
                } else {
                    // A good reply takes the place of the damaged packet at the same position, so
                    // the payload order stays the same.
                    arrGJFolderlist.set( i, bArrData);
                }
            }
        }

        return false;
    }

    /**
     * 解析文件
     * @param allDatalist 返回数据
     * @param mProjInfoList 项目数据
     * @param strPath 项目路径
     * @param nType 类型
     * @param nProJIndex 写入项目序号
     */
    public void setFlieNameList( List<byte[]> allDatalist, List<Bean_Bt_SocketProjInfo> mProjInfoList,  String strPath, int nType, int nProJIndex ) {

        // An empty or null list means nothing came back, so the project list is left as it is.
        if( allDatalist == null ||allDatalist.size() == 0 ){ return ; }
        Log.e(TAG, "解析 大小 = " + allDatalist.size() );
        for ( byte[] bArrData : allDatalist ) {
            if ( !m_bStartReadThread ) { return; }

            byte[] bArrGJFileData = new byte[bArrData.length - 17];

            System.arraycopy( bArrData, 17, bArrGJFileData, 0, (bArrData.length - 17) );
            String strGjFile = Util_BytesTransUtil.getInstance().getString(bArrGJFileData);

            String mData = "";
            for (int i = 0; i < bArrGJFileData.length; i++) {
                mData = mData + bArrGJFileData[i] + ", ";
            }

            Log.e(TAG, "解析 全部 = " + strGjFile );
            // The payload text holds entries split by "|"; for example "P1:T1:300|P2:T2:410" gives
            // two root entries with the paths "/P1" and "/P2".
            String[] strArrGJFile = strGjFile.split("\\|");

            if( nType == 0 ){
                // Parsing stops when the mode has moved away from the one this listing was made
                // for, so results from a cancelled read are not added.
                if( mbTeZhengCode != 0 ) { return ; }
                for ( String strGJFile : strArrGJFile ){
                    Log.e(TAG, "解析 全部1 = " + strGJFile );
                    String[] strGjFileInfo = strGJFile.split(":");
                    // Each entry needs at least three colon-separated fields for the name, time
                    // and size read below.
                    if( checkPathExist( strGjFileInfo ) ) {
                        Bean_Bt_SocketProjInfo bTSocketProjInfo = new Bean_Bt_SocketProjInfo();
                        bTSocketProjInfo.mProjFileName = strGjFileInfo[0];
                        bTSocketProjInfo.mProjFilePath = mStrRootPath + strGjFileInfo[0];
                        bTSocketProjInfo.mProjFileTime = strGjFileInfo[1];
                        bTSocketProjInfo.mProjFileSize = strGjFileInfo[2];
                        mProjInfoList.add( bTSocketProjInfo);
                    }
                }
            } else if ( nType == 1 ) {
                if( mbTeZhengCode != 1 ) { return ; }
                for ( String strGJFile : strArrGJFile ){
                    Log.e(TAG, "解析 全部 = " + strGJFile );

                    Bean_Bt_SocketGJInfo bTSocketGJInfo = new Bean_Bt_SocketGJInfo();
                    String[] strGjFileInfo = strGJFile.split(":");
                    bTSocketGJInfo.strGjNo = strGjFileInfo[0];
                    bTSocketGJInfo.strGjFilePath = strPath + "/" + strGjFileInfo[0];

                    // The time text goes through Util_DateFormat.getFileAddSpace before it is
                    // stored.
                    bTSocketGJInfo.strGjFileTime = Util_DateFormat.getFileAddSpace(strGjFileInfo[1]);
                    bTSocketGJInfo.strGjFileSize = strGjFileInfo[2];

                    // Entries with more than three fields are read up to index 6, so such entries
                    // must have at least seven fields.
                    if( strGjFileInfo.length > 3 ) {
                        bTSocketGJInfo.GJNo = strGjFileInfo[3];
                        bTSocketGJInfo.TestDate = strGjFileInfo[4];
                        bTSocketGJInfo.ceQu = strGjFileInfo[5];
                        bTSocketGJInfo.qiangD = strGjFileInfo[6];
                    }

                    // nProJIndex must point to an existing project; readFileDir passes the index
                    // of the project it just asked about.
                    mProjInfoList.get( nProJIndex ).mstrArrFileGJ.add( bTSocketGJInfo );
                }
            }
        }
    }

    /**
     * 特殊软件过滤接口
     * @param strGjFileInfo
     * @return
     */
    private static boolean checkPathExist( String[] strGjFileInfo ) {
        // Every entry passes for apps other than the one at APPS_INFO[1][0]; for that app only
        // names containing "HT" are kept.
        return HCBlueTooth.getInstance().nSelAppIndex != Integer.valueOf(Const_Para.APPS_INFO[1][0]) ||
                strGjFileInfo[0].contains("HT");
    }

    private String getStringData( byte[] bArrData ){
        // Returns the payload after the 17-byte header as text, using the same conversion as the
        // parsing code.
        byte[] bArrGJFileData = new byte[bArrData.length - 17];
        System.arraycopy( bArrData, 17, bArrGJFileData, 0, bArrGJFileData.length);

        return Util_BytesTransUtil.getInstance().getString(bArrGJFileData);
    }

    /**
     * 清除缓存数据
     */
    private static void clearCacheData() {
        int availValue = 0;
        // Samples available() three times with a pause after each and adds the counts together, so
        // the read below asks for at least what has arrived.
        for( int j=0; j < 3; j++ ){
            if ( mBluetoothSocket != null ) {
                try {
                    availValue += mBluetoothSocket.getInputStream().available();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Util_ThreadSleep.getInstance().SetSleepTime( 100 );
        }

        if ( availValue > 0 ) {
            if ( mBluetoothSocket != null ) {
                byte[] readResult = new byte[availValue];
                // One read into a scratch buffer takes in the stale bytes; the result is thrown
                // away, and ReadData may return fewer bytes than asked for.
                ReadData( readResult, 0, availValue );
            }
        }
    }

    /**
     * 读缓存中数据长度
     * @return
     */
    public int available() {
        int nTimes = 0;
        int available = 0;
        // Tries up to three times with a 30 ms sleep after each empty result, so it returns 0
        // after about 90 ms with no data; an exception stops the tries and returns the last value
        // seen.
        while (nTimes < 3) {
            try {
                available = mBluetoothSocket.getInputStream().available();
                if (0 == available) {
                    Thread.sleep(30);
                    nTimes++;
                } else {
                    break;
                }
            } catch (Exception e) {
                break;
            }
        }
        return available;
    }

    /**
     *读取指定长度的字节数据
     *@param off 从数组的第off个元素开始写入数据
     */
    public static int ReadData( byte[] readResult, int off, int len ) {
        // Returns -1 for a missing or closed socket, so every read loop treats it like a timeout.
        if ( mBluetoothSocket == null || !mBluetoothSocket.isConnected() ) {
            return -1;
        }

        try {
            mInputStream = mBluetoothSocket.getInputStream();

            int nErr = 0;
            // Polls available() up to 100 times with a pause after each empty poll, and returns -1
            // if nothing arrives, so a read never blocks waiting on a silent device.
            do {
                if ( mInputStream.available() == 0 ) {
                    Util_ThreadSleep.getInstance().SetSleepTime( 30 );
                    nErr = nErr + 1;
                } else {
                    break;
                }
            } while ( nErr < 100 );
            if( nErr >= 100 ) {
                return -1;
            }

            if (mInputStream != null) {
                // Returns the number of bytes actually read, which may be fewer than len; callers
                // add these counts up until a full header or packet is in place.
                int nLength = mInputStream.read(readResult, off, len);
                if (nLength > 0) {
                    return nLength;
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return -1;
    }

    /**
     * 写入数据
     * @param b byte[]数据
     */
    public static boolean writeData(byte[] b) {
        // Stale input is drained before each request so the next read gets the reply to this
        // request rather than bytes left over from before.
        clearCacheData();

        if ( mBluetoothSocket == null ) {
            return false;
        }

        try {
            mOutputStream = mBluetoothSocket.getOutputStream();
            // Returns true even when no output stream was available; only a missing socket or an
            // IOException gives false.
            if (mOutputStream != null) {
                mOutputStream.write(b);
                mOutputStream.flush();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 除第13位外的数据加和，加上数据长度后除以2
     * @param data
     * @return
     */
    public static byte getCRC(byte[] data) {
        int len = 0;
        for( int i=0; i < data.length; i ++) {
            if( i == 13 ) {
                continue;
            }

            // Adds each byte as an unsigned value from 0 to 255, so -1 counts as 255.
            if( data[i] < 0 ) {
                len += data[i] + 256;
            } else {
                len += data[i];
            }
        }
        // For 18 bytes all equal to 1, the sum without byte 13 is 17; adding the length 18 gives
        // 35, halved to 17.
        len =  (len + data.length)/2;

        // The cast keeps only the low eight bits, which is how byte 13 of a packet is compared
        // with it.
        return (byte) len;
    }

}
