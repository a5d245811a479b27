/*
 * Builds outgoing Bluetooth command packets as byte arrays and recognises incoming data by
 * matching fixed byte markers. One group of builders writes a header, the total length at indices
 * 3 to 6, a feature value at 8, a checksum slot at 9 and a two-byte command id at 10 and 11; it
 * fills index 9 last through getCRC, which sums every other byte. The remaining builders write a
 * short fixed prefix and the string payload, and all of them except initDevCommandNB end with CR
 * LF, with no length field or checksum. Payload strings become bytes through Util_BytesTransUtil.
 * The charge* methods test a received byte list for an identifier starting at index 1, or for a
 * terminator at its tail, against marker arrays kept on one lazily created shared instance.
 */
package com.ixnovia.hcbluetoothjar.bean;

import android.util.Log;

import com.ixnovia.hcbluetoothjar.utils.Util_BytesTransUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 蓝牙通讯处理单例类
 * */

public class Bean_Bt_SocketInfo {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static Bean_Bt_SocketInfo mInstance = null;

    //数据包标识
    public byte[] bArrRD = {0x52, 0x44}; //获取 R D
    /**
     * Two-byte command ids, like bArrRD above, that are copied to indices 10 and 11 of the
     * checksummed packets: initSEnCommand uses bArrWR, initDevCommand and initPathCommand use
     * bArrRD, and initReturnCommand takes its id from the caller.
     */
    public byte[] bArrWR = {0x57, 0x52}; //控制 W R
    public byte[] bArrFN = {0x46, 0x4E}; //F N
    public byte[] bArrDT = {0x44, 0x54}; //D T
    public byte[] bArrUD = {0x55, 0x44}; //U D
    public byte[] bArrUG = {0x55, 0x47};//U G
    public byte[] bArrOk = {0x4F, 0x4B};//O K
    public byte[] bArrUS = {0x55, 0x53};//U S
    public byte[] bArrUN = {0x55, 0x4e};//U N
    public byte[] bArrUL = {0x55, 0x4c};//U L

    private String TAG = "蓝牙" ;

    /**
     * The instance is created only when none exists yet, so every caller shares the same marker
     * arrays.
     */
    public static Bean_Bt_SocketInfo getInstance() {
        if (null == mInstance) {
            mInstance = new Bean_Bt_SocketInfo();
        }
        return mInstance;
    }

    /*
     * 发送 命令
     * */
    // 使能开关
    public byte[] initSEnCommand(byte bSEn) {
        // The total is fixed at 13: the header through the command id take indices 0 to 11, and
        // the switch byte sits at 12.
        byte[] bArrDataLength = Util_BytesTransUtil.getInstance().getBytes(13); //数据包总长度
        byte[] bArrbCommand = new byte[13];
        bArrbCommand[0] = 72;//HC
        bArrbCommand[1] = 67;
        bArrbCommand[2] = 65;
        // The four bytes from getBytes are stored in reverse element order: its element 3 lands at
        // index 3 and its element 0 at index 6.
        bArrbCommand[3] = bArrDataLength[3]; // 长度
        bArrbCommand[4] = bArrDataLength[2];
        bArrbCommand[5] = bArrDataLength[1];
        bArrbCommand[6] = bArrDataLength[0];
        bArrbCommand[7] = 65;//发送 A
        bArrbCommand[8] = 0;
        bArrbCommand[9] = 0;
        bArrbCommand[10] = bArrWR[0];
        bArrbCommand[11] = bArrWR[1];
        bArrbCommand[12] = bSEn;
        // Index 9 is zeroed first and the checksum is written only after every other byte is set,
        // because getCRC reads the whole array except index 9.
        bArrbCommand[9] = getCRC(bArrbCommand);
        // Builds a log line of the signed decimal byte values separated by spaces, e.g. starting
        // "72 67 65"; new String decodes the same bytes with the platform default charset.
        String mData = "";
        for (int i = 0; i < bArrbCommand.length; i++) {
            mData = mData + bArrbCommand[i] + " ";
        }
        Log.i(TAG, "使能开关：" + new String(bArrbCommand) + "---" + mData);
        return bArrbCommand;
    }

    // 请求设备信息
    public byte[] initDevCommand(String strInfo) {
        byte[] bArrFilePath = Util_BytesTransUtil.getInstance().getbytes(strInfo);
        // The packet length is 13 plus the encoded payload, so a 4-byte payload gives a 17-byte
        // packet, and 17 goes into the length field.
        byte[] bArrDataLength = Util_BytesTransUtil.getInstance().getBytes(13 + bArrFilePath.length); //数据包总长度
        byte[] bArrbCommand = new byte[13 + bArrFilePath.length];
        bArrbCommand[0] = 72;//HC
        bArrbCommand[1] = 67;
        bArrbCommand[2] = 65;
        bArrbCommand[3] = bArrDataLength[3]; // 长度
        bArrbCommand[4] = bArrDataLength[2];
        bArrbCommand[5] = bArrDataLength[1];
        bArrbCommand[6] = bArrDataLength[0];
        bArrbCommand[7] = 65;//发送 A
        bArrbCommand[8] = 0;
        bArrbCommand[9] = 0;
        bArrbCommand[10] = bArrRD[0];
        bArrbCommand[11] = bArrRD[1];
        for (int i = 0; i < bArrFilePath.length; i++) {
            bArrbCommand[i + 12] = bArrFilePath[i];
        }
        bArrbCommand[9] = getCRC(bArrbCommand);
        String mData = "";
        for (int i = 0; i < bArrbCommand.length; i++) {
            mData = mData + bArrbCommand[i] + " ";
        }
        Log.i(TAG, "设备信息：" + new String(bArrbCommand) + "---" + mData);
        return bArrbCommand;
    }

    // 请求设备信息 NB
    public byte[] initDevCommandNB(String strInfo) {
        byte[] bArrFilePath = Util_BytesTransUtil.getInstance().getbytes(strInfo);
        // Only a three-byte prefix and the payload, with no length, checksum or terminator; a
        // 5-byte payload yields an 8-byte array.
        byte[] bArrbCommand = new byte[3 + bArrFilePath.length];

        bArrbCommand[0] = 72;//HC
        bArrbCommand[1] = 67;
        bArrbCommand[2] = 43;
        for (int i = 0; i < bArrFilePath.length; i++) {
            bArrbCommand[i + 3] = bArrFilePath[i];
        }

        return bArrbCommand;
    }

    //16进制字符串转byte数组(单字节型)
    public static byte[] hexStr2Bytes(String src) {
        /*对输入值进行规范化整理*/
        if (src == null) return null;
        // A null input returns null and an empty one returns an empty array. An odd length drops
        // the last character because iLen rounds down, e.g. "ABC" gives the single byte 0xAB.
        if (src.length() == 0) return new byte[0];

        //处理值初始化
        int m = 0, n = 0;
        int iLen = src.length() / 2;        //计算长度
        byte[] ret = new byte[iLen];        //分配存储空间

        // Each pass parses characters 2i and 2i+1 as one base-16 value, so "1A2B" gives {0x1A,
        // 0x2B}. A non-hex character makes Integer.parseInt throw NumberFormatException, and
        // values above 7F wrap negative in the byte cast, e.g. "FF" becomes -1.
        for (int i = 0; i < iLen; i++) {
            m = i * 2 + 1;
            n = m + 1;
            //两位一组，表示一个字节,将这样表示的16进制字符串，还原成一个字节
            ret[i] = (byte) Integer.parseInt(src.substring(i * 2, m) + src.substring(m, n), 16);
        }
        return ret;
    }

    // 传 对应 路径
    public byte[] initPathCommand(byte bTeZhengNum, byte bBaoNum, String strPath) {
        byte[] bArrFilePath = Util_BytesTransUtil.getInstance().getbytes(strPath);
        // 13 covers the fixed fields at indices 0 to 12, and the path follows them, so a 5-byte
        // path gives an 18-byte packet.
        int nLength = 13 + bArrFilePath.length;
        byte[] bArrDataLength = Util_BytesTransUtil.getInstance().getBytes(nLength); //数据包总长度
        byte[] bArrbCommand = new byte[nLength];
        bArrbCommand[0] = 72;//HC
        bArrbCommand[1] = 67;
        bArrbCommand[2] = 65;
        bArrbCommand[3] = bArrDataLength[3]; // 长度
        bArrbCommand[4] = bArrDataLength[2];
        bArrbCommand[5] = bArrDataLength[1];
        bArrbCommand[6] = bArrDataLength[0];
        bArrbCommand[7] = 65;//发送 A

        bArrbCommand[8] = bTeZhengNum; //1	特征值
        bArrbCommand[9] = 0;//2	校验
        bArrbCommand[10] = bArrRD[0];//3	命令标识
        bArrbCommand[11] = bArrRD[1];//4	命令标识
        bArrbCommand[12] = bBaoNum; //	文件包序号

        // The path begins at 13, after the packet number the caller supplied, so this loop fills
        // the array exactly to its end.
        for (int i = 0; i < bArrFilePath.length; i++)
            bArrbCommand[i + 13] = bArrFilePath[i];
        // The checksum is computed only after the path is copied, so it covers the path bytes too.
        bArrbCommand[9] = getCRC(bArrbCommand);

        String mData = "";
        for (int i = 0; i < bArrbCommand.length; i++) {
            mData = mData + bArrbCommand[i] + " ";
        }
        Log.i(TAG, "发送 指令：" + new String(bArrbCommand) + ", " + mData);
        return bArrbCommand;
    }

    //返回 Control
    public byte[] initReturnCommand(byte bTeZhengNum, byte[] bArrCDM, byte bBaoNum, String strInfo) {
        byte[] bArrFilePath = Util_BytesTransUtil.getInstance().getbytes(strInfo);
        byte[] bArrDataLength = Util_BytesTransUtil.getInstance().getBytes(13 + bArrFilePath.length); //数据包总长度
        byte[] bArrbCommand = new byte[13 + bArrFilePath.length];

        bArrbCommand[0] = 72;//HC
        bArrbCommand[1] = 67;
        bArrbCommand[2] = 65;
        bArrbCommand[3] = bArrDataLength[3]; // 长度
        bArrbCommand[4] = bArrDataLength[2];
        bArrbCommand[5] = bArrDataLength[1];
        bArrbCommand[6] = bArrDataLength[0];
        bArrbCommand[7] = 65;//发送 A
        bArrbCommand[8] = bTeZhengNum; //1	特征值
        bArrbCommand[9] = 0;//2	校验
        // bArrCDM must hold at least two elements, e.g. bArrOk or bArrUD. Apart from the command
        // id, the layout matches initPathCommand, and nothing is logged.
        bArrbCommand[10] = bArrCDM[0];//3	命令标识
        bArrbCommand[11] = bArrCDM[1];//4	命令标识
        bArrbCommand[12] = bBaoNum; //	文件包序号

        for (int i = 0; i < bArrFilePath.length; i++)
            bArrbCommand[i + 13] = bArrFilePath[i];
        bArrbCommand[9] = getCRC(bArrbCommand);
        return bArrbCommand;
    }


    // CRC 校验值
    public byte getCRC(byte[] data) {
        // Sums every byte read as unsigned 0 to 255 and skips index 9, where the result will be
        // stored, so the value does not depend on what that slot held before.
        int len = 0;
        for (int i = 0; i < data.length; i++) {
            if (i == 9) continue;
            // Adding 256 maps a negative Java byte to its unsigned value, e.g. -1 counts as 255.
            if (data[i] < 0) {
                len += data[i] + 256;
            } else {
                len += data[i];
            }
        }
        // Worked example: a 3-byte array {10, 20, -1} sums to 285; adding the length 3 gives 288,
        // and halving gives 144, which the byte cast turns into -112. Only the low eight bits of
        // the halved total survive.
        len = (data.length + len) / 2;
        return (byte) len;
    }

    /*
     *  发送 指令BLE *************************************************************
     * */
    //使能开关
    public byte[] initSEnBle(String bSEn) {

        byte[] bArrFilePath = Util_BytesTransUtil.getInstance().getbytes(bSEn);
        // 14 is the 12-byte fixed prefix ending in '=' plus the two-byte CR LF terminator. A
        // 1-byte payload therefore gives a 15-byte frame with the payload at 12 and CR and LF at
        // 13 and 14.
        int nLength = 14 + bArrFilePath.length; //数据包总长度
        byte[] bArrbCommand = new byte[nLength];
        bArrbCommand[0] = 72;//HC
        bArrbCommand[1] = 67;
        bArrbCommand[2] = 43;
        bArrbCommand[3] = 65;
        bArrbCommand[4] = 85;
        bArrbCommand[5] = 84;
        bArrbCommand[6] = 79;
        bArrbCommand[7] = 83;
        bArrbCommand[8] = 69;
        bArrbCommand[9] = 78;
        bArrbCommand[10] = 68;
        bArrbCommand[11] = '=';
        for (int i = 0; i < bArrFilePath.length; i++)
            bArrbCommand[i + 12] = bArrFilePath[i];
        // The terminator goes in the last two slots, which the length formula reserves right after
        // the payload.
        bArrbCommand[bArrbCommand.length - 2] = 0x0d;
        bArrbCommand[bArrbCommand.length - 1] = 0x0a;
        String byteString = "";
        for (int i = 0; i < bArrbCommand.length; i++) {
            byteString = byteString + bArrbCommand[i] + " ";
        }
        Log.e(TAG, "开启使能:" + byteString);
        return bArrbCommand;
    }

    //获取目录
    public byte[] initDirPath(String strPath) {
        byte[] bArrFilePath = Util_BytesTransUtil.getInstance().getbytes(strPath);

        // 9 is the 7-byte prefix ending in '=' plus CR LF, so a 2-byte path gives an 11-byte frame
        // with the path at indices 7 and 8.
        byte[] bArrbCommand = new byte[9 + bArrFilePath.length];
        bArrbCommand[0] = 72;//HC
        bArrbCommand[1] = 67;
        bArrbCommand[2] = 43;

        bArrbCommand[3] = 68;
        bArrbCommand[4] = 73;
        bArrbCommand[5] = 82;
        bArrbCommand[6] = '=';
        for (int i = 0; i < bArrFilePath.length; i++)
            bArrbCommand[i + 7] = bArrFilePath[i];
        bArrbCommand[bArrbCommand.length - 2] = 0x0d;
        bArrbCommand[bArrbCommand.length - 1] = 0x0a;
        String mData = "";
        for (int i = 0; i < bArrbCommand.length; i++) {
            mData = mData + bArrbCommand[i] + " ";
        }
        Log.e(TAG, "发送 获取文件列表" + new String(bArrbCommand) + "-----" + mData);
        return bArrbCommand;
    }

    //获取BLE 构建信息
    public byte[] initPathCommand2(String strPath) {
        byte[] bArrFilePath = Util_BytesTransUtil.getInstance().getbytes(strPath);
        // 12 is a 10-byte prefix ending in '=' plus CR LF; the path fills index 10 up to the
        // third-to-last slot.
        byte[] bArrbCommand = new byte[12 + bArrFilePath.length];
        bArrbCommand[0] = 72;//HC
        bArrbCommand[1] = 67;
        bArrbCommand[2] = 43;
        bArrbCommand[3] = 82;
        bArrbCommand[4] = 68;
        bArrbCommand[5] = 70;
        bArrbCommand[6] = 73;
        bArrbCommand[7] = 76;
        bArrbCommand[8] = 69;
        bArrbCommand[9] = '=';

        for (int i = 0; i < bArrFilePath.length; i++)
            bArrbCommand[i + 10] = bArrFilePath[i];
        bArrbCommand[bArrbCommand.length - 2] = 0x0d;
        bArrbCommand[bArrbCommand.length - 1] = 0x0a;
        String mData = "";
        for (int i = 0; i < bArrbCommand.length; i++) {
            mData = mData + bArrbCommand[i] + " ";
        }
        Log.e(TAG, "发送 -BlE构件详情：" + new String(bArrbCommand) +  "-----" + mData);
        return bArrbCommand;
    }


    /*
     * 接收命令
     * */

    //解析通讯信息 接收命令
    public boolean chargeBTInfo(List<Byte> data) {
        // More than four elements are needed so that indices 1 to 4 exist, and element 0 is never
        // checked. Each Byte is unboxed before ==, so values are compared rather than references.
        if (data.size() > bArrInfo.length) {
            if (data.get(1) == bArrInfo[0] && data.get(2) == bArrInfo[1] && data.get(3) == bArrInfo[2] && data.get(4) == bArrInfo[3]) {
                return true;
            }
        }
        return false;
    }

    //返回信息 (通讯信息反馈)
    public byte[] bArrInfo = {0x49, 0x4E, 0x46, 0x4F};//INFO

    //连接信息 (自动发送)
    public byte[] bArrAUTOSEND = {0x41, 0x55, 0x54, 0x4F, 0x53, 0x45, 0x4E, 0x44};//AUTOSEND

    //接收数据
    public byte[] bArrUPFILE = {0x55, 0x50, 0x46, 0x49, 0x4C, 0x45};
    //DIR
    public byte[] bArrDIR = {0x44, 0x49, 0x52};

    //自动发送
    public boolean chargeBTAutoSend(List<Byte> data) {
        // Requires more than eight elements but compares only the first four marker bytes, at
        // indices 1 to 4; element 0 is skipped, as in chargeBTInfo.
        if (data.size() > bArrAUTOSEND.length) {
            if (data.get(1) == bArrAUTOSEND[0] && data.get(2) == bArrAUTOSEND[1] && data.get(3) == bArrAUTOSEND[2] && data.get(4) == bArrAUTOSEND[3]) {
                return true;
            }
        }
        return false;
    }

    public byte[] bArrRDFILE = {0x52, 0x44, 0x46, 0x49, 0x4C, 0x45};

    //接收返回 files: 文件列表
    public boolean chargeBTUpFile(ArrayList<Byte> data) {
        // More than six elements are needed, and all six marker bytes must sit at indices 1 to 6.
        if (data.size() > bArrUPFILE.length) {
            if (data.get(1) == bArrUPFILE[0] && data.get(2) == bArrUPFILE[1] && data.get(3) == bArrUPFILE[2] && data.get(4) == bArrUPFILE[3]
                    && data.get(5) == bArrUPFILE[4] && data.get(6) == bArrUPFILE[5]) {
                return true;
            }
        }
        return false;
    }

    // 结束标识，倒序比较数据末尾
    public byte[] bArrEND = {0x0a, 0x0d, 0x44, 0x4E, 0x45};

    /**
     * Checks the tail rather than the head: the last element must equal bArrEND[0], the one before
     * it bArrEND[1], and so on back five places. A list ending 0x45 0x4E 0x44 0x0d 0x0a therefore
     * matches.
     */
    public boolean chargeBTEnd(List<Byte> data) {
        // The size test uses bArrUPFILE's length of 6, so at least seven elements are needed even
        // though only five are compared.
        if (data.size() > bArrUPFILE.length) {
            if (data.get(data.size() - 1) == bArrEND[0] && data.get(data.size() - 2) == bArrEND[1] && data.get(data.size() - 3) == bArrEND[2] && data.get(data.size() - 4) == bArrEND[3] && data.get(data.size() - 5) == bArrEND[4]) {
                return true;
            }
        }
        return false;
    }

}
