/*
 * Fetches the current time from a server over a socket and returns it as a "20YY-MM-DD hh:mm:ss"
 * string, or an empty string on failure. getNetTime stores the configuration and calls
 * netTimeVisit up to three times. Each visit builds a request with initGetTimeSend from the
 * configuration's device fields, sends it, reads the reply into a shared buffer and decodes it
 * into mStrNetTime. All state lives in static fields, so every call shares the buffer, the
 * configuration and the result.
 */
package com.example.net;

import android.util.Log;

import com.example.u8x_ceqiang.utils.SocketUtils;

/**
 * 获取网络服务器时间
 */
public class NetTime {
    private static String mStrNetTime = "";
    /**
     * Cleared once a time is obtained, which ends the retry loop; the read loop in netTimeVisit
     * also runs only while it is set.
     */
    private static boolean m_bRun = true;
    private static SQLConfiguration mConfiguration;
    private static final int Finish = 0;
    private static final int Err = 1;
    /**
     * Reply buffer reused across calls; a reply longer than 1024 bytes is cut off.
     */
    static byte[] m_ArrRead=new byte[1024];

    public static String getNetTime(SQLConfiguration con) {
        mConfiguration = con;
        int nErrNum = 0;
        m_bRun = true;
        do {
            netTimeVisit();
            // An empty result counts as a failed attempt; after three, the empty string is
            // returned.
            if (mStrNetTime.equals("")) {
                nErrNum++;
                continue;
            }
            m_bRun = false;
        } while (nErrNum < 3 && m_bRun);
        return mStrNetTime;
    }

    // 接收网络时间返回数据
    private static void netTimeVisit() {
            int _nLen = 0;
            int nCount = 0;
            int nErrNum = 0;
            SocketUtils m_SocketUtils = new SocketUtils(Info.IP, Info.Port);

            try {
                byte[] arr = initGetTimeSend();
                m_SocketUtils.writeData(arr);

                Thread.sleep(50);
                // Polls every 50 ms and stops after 60 empty polls in a row, so it ends about 3 s
                // after the last data arrives, or when the buffer is full.
                while ((nErrNum != 60) && m_bRun) {
                    _nLen = m_SocketUtils.available();
                    if (_nLen == 0) {
                        nErrNum++;
                        Thread.sleep(50);
                        continue;
                    } else {
                        nErrNum = 0;
                    }
                    if (nCount >= m_ArrRead.length) {
                        break;
                    }
                    _nLen = Math.min(_nLen, m_ArrRead.length - nCount);
                    nCount += m_SocketUtils.readResult(m_ArrRead, nCount,
                            _nLen);
                }
                m_SocketUtils.closeSocket();
                if (nCount == 0) {//无数据
                    mStrNetTime = "";
                } else {
                    // A five-byte reply of "NULL " means the server has no time to give.
                    if (nCount == 5
                            && new String(m_ArrRead, 0, 5)
                            .equals("NULL ")) {
                        Log.i("main", "null "); //无数据
                        mStrNetTime = "";
                        return;
                    }
                    // Each field is one byte holding two decimal digits, one per nibble: 0x24
                    // gives 2*10+4 = 24. Bytes 11, 9, 8, 7, 6 and 5 give year, month, day, hour,
                    // minute and second.
                    mStrNetTime = String
                            .format("20%02d-%02d-%02d %02d:%02d:%02d",
                                    ((m_ArrRead[11] >> 4) * 10 + (m_ArrRead[11] & 0x0f)),
                                    ((m_ArrRead[9] >> 4) * 10 + (m_ArrRead[9] & 0x0f)),
                                    ((m_ArrRead[8] >> 4) * 10 + (m_ArrRead[8] & 0x0f)),
                                    ((m_ArrRead[7] >> 4) * 10 + (m_ArrRead[7] & 0x0f)),
                                    ((m_ArrRead[6] >> 4) * 10 + (m_ArrRead[6] & 0x0f)),
                                    ((m_ArrRead[5] >> 4) * 10 + (m_ArrRead[5] & 0x0f)));
                }
            } catch (Exception e) {
                m_SocketUtils.closeSocket();
                mStrNetTime = "";
                Log.i("main", "异常 " + e.getMessage());
                e.printStackTrace();
            }
        }

    private static byte[] initGetTimeSend() {
        byte[] arr = null;
        try {
            // The four X characters at indexes 10 to 13 are placeholders for the length.
            arr = ("HCAGETTIMEXXXX" + mConfiguration.strDevID
                    + mConfiguration.strDevType + mConfiguration.strDevVer + "X")
                    .getBytes("gbk");
            byte[] len = ByteUtil.getBytes(arr.length);
            // The length bytes from ByteUtil.getBytes are written in reverse order.
            arr[10] = len[3];
            arr[11] = len[2];
            arr[12] = len[1];
            arr[13] = len[0];
            // With the default field lengths, the trailing X sits at index 36. It is zeroed so it
            // adds nothing to the sum, then set to (sum of unsigned bytes plus length) / 2.
            arr[36] = 0;
            int nSum = 0;
            for (int i = 0; i < arr.length; i++) {
                nSum += (arr[i] & 0x0ff);
            }
            arr[36] = (byte) ((nSum + arr.length) / 2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return arr;
    }

}
