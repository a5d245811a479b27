/*
 * Builds framed byte commands for the Bluetooth socket link and holds the two-byte codes they use.
 * Every frame starts with three fixed bytes, then a four-byte length equal to the whole array's
 * size, a fixed byte, a parameter byte, a checksum slot at index 9 and a two-byte code, followed
 * by the data. getCRC fills the slot last and skips index 9, so the zero placeholder there has no
 * effect.
 */
package com.example.u8x_ceqiang.bean;

import com.ixnovia.hcbluetoothjar.utils.Util_BytesTransUtil;

public class Bean_Bt_SocketInfo
{
    private static  Bean_Bt_SocketInfo mInstance = null;

    /**
     * Creates one shared instance on the first call. The code arrays are public fields of that
     * instance, so changing one affects every later command.
     */
    public static Bean_Bt_SocketInfo getInstance()
    {
        if (null == mInstance)
        {
            mInstance = new Bean_Bt_SocketInfo();
        }
        return mInstance;
    }

    public byte bArrRD[] = new byte[]{(byte) 0x52, (byte) 0x44};//读数据
    public byte bArrWR[] = new byte[]{(byte) 0x57, (byte) 0x52};//写数据
    public byte bArrFN[] = new byte[]{(byte) 0x46, (byte) 0x4e};
    public byte bArrDT[] = new byte[]{(byte) 0x44, (byte) 0x54};
    public byte bArrUD[] = new byte[]{(byte) 0x55, (byte) 0x44};
    public byte bArrOk[] = new byte[]{(byte) 0x4F, (byte) 0x4B};//完成
    public byte bArrUS[] = new byte[]{(byte) 0x55, (byte) 0x53};
    public byte bArrUN[] = new byte[]{(byte) 0x55, (byte) 0x4e};
    public byte bArrUL[] = new byte[]{(byte) 0x55, (byte) 0x4C};

    /**
     * Builds a fixed 13-byte frame with the write code, whose length field is 13. bSEn is the only
     * data byte, at index 12, and index 8 stays zero.
     */
    public byte[] initSEnCommand(byte bSEn)
    {
        // The four length bytes are copied into indices 3 to 6 in reverse index order, and each
        // builder does the same.
        byte[] bArrDataLength = Util_BytesTransUtil.getInstance().getBytes(13);
        byte[] bArrbCommand = new byte[]{
                (byte) 0x48, (byte) 0x43, (byte) 0x41,
                bArrDataLength[3], bArrDataLength[2], bArrDataLength[1], bArrDataLength[0],
                (byte) 0x41, (byte) 0x00, (byte) 0x00,
                bArrWR[0], bArrWR[1],
                bSEn
        };
        // The checksum is written after every other byte because its value depends on them.
        bArrbCommand[9] = (byte) getCRC(bArrbCommand);
        return bArrbCommand;
    }

    /**
     * Uses the read code and copies strInfo's bytes from index 12, directly after the code, with
     * no package number.
     */
    public byte[] initDevCommand(String strInfo)
    {
        byte[] bArrFilePath = Util_BytesTransUtil.getInstance().getbytes(strInfo);
        byte[] bArrDataLength = Util_BytesTransUtil.getInstance().getBytes(bArrFilePath.length + 13);
        byte[] bArrbCommand = new byte[bArrFilePath.length + 13];
        bArrbCommand[0] = (byte) 0x48;
        bArrbCommand[1] = (byte) 0x43;
        bArrbCommand[2] = (byte) 0x41;
        bArrbCommand[3] = bArrDataLength[3];
        bArrbCommand[4] = bArrDataLength[2];
        bArrbCommand[5] = bArrDataLength[1];
        bArrbCommand[6] = bArrDataLength[0];
        bArrbCommand[7] = (byte) 0x41;
        bArrbCommand[8] = (byte) 0x00;
        bArrbCommand[9] = (byte) 0x00;
        bArrbCommand[10] = bArrRD[0];
        bArrbCommand[11] = bArrRD[1];

        for (int i = 0; i < bArrFilePath.length; i++)
        {
            bArrbCommand[i + 12] = bArrFilePath[i];
        }
        bArrbCommand[9] = (byte) getCRC(bArrbCommand);
        return bArrbCommand;
    }

    /**
     * Puts bTeZhengNum at index 8 and bBaoNum at index 12, so the path starts at 13. Example: a
     * 5-byte path gives an 18-byte frame with 18 in its length field.
     */
    public byte[] initPathCommand(byte bTeZhengNum, byte bBaoNum, String strPath)
    {
        byte[] bArrFilePath = Util_BytesTransUtil.getInstance().getbytes(strPath);
        byte[] bArrDataLength = Util_BytesTransUtil.getInstance().getBytes(bArrFilePath.length + 13);
        byte[] bArrbCommand = new byte[bArrFilePath.length + 13];
        bArrbCommand[0] = (byte) 0x48;
        bArrbCommand[1] = (byte) 0x43;
        bArrbCommand[2] = (byte) 0x41;
        bArrbCommand[3] = bArrDataLength[3];
        bArrbCommand[4] = bArrDataLength[2];
        bArrbCommand[5] = bArrDataLength[1];
        bArrbCommand[6] = bArrDataLength[0];
        bArrbCommand[7] = (byte) 0x41;
        bArrbCommand[8] = bTeZhengNum;
        bArrbCommand[9] = (byte) 0x00;
        bArrbCommand[10] = bArrRD[0];
        bArrbCommand[11] = bArrRD[1];
        bArrbCommand[12] = bBaoNum;

        for (int i = 0; i < bArrFilePath.length; i++)
        {
            bArrbCommand[i + 13] = bArrFilePath[i];
        }
        bArrbCommand[9] = (byte) getCRC(bArrbCommand);
        return bArrbCommand;
    }

    /**
     * Same layout as initPathCommand, but the caller supplies the code. Only bArrCDM[0] and
     * bArrCDM[1] are read, so the array needs at least two elements.
     */
    public byte[] initReturnCommand(byte bTeZhengNum, byte[] bArrCDM, byte bBaoNum, String strInfo)
    {
        byte[] bArrFilePath = Util_BytesTransUtil.getInstance().getbytes(strInfo);
        byte[] bArrDataLength = Util_BytesTransUtil.getInstance().getBytes(bArrFilePath.length + 13);
        byte[] bArrbCommand = new byte[bArrFilePath.length + 13];
        bArrbCommand[0] = (byte) 0x48;
        bArrbCommand[1] = (byte) 0x43;
        bArrbCommand[2] = (byte) 0x41;
        bArrbCommand[3] = bArrDataLength[3];
        bArrbCommand[4] = bArrDataLength[2];
        bArrbCommand[5] = bArrDataLength[1];
        bArrbCommand[6] = bArrDataLength[0];
        bArrbCommand[7] = (byte) 0x41;
        bArrbCommand[8] = bTeZhengNum;
        bArrbCommand[9] = (byte) 0x00;

        bArrbCommand[10] = bArrCDM[0];
        bArrbCommand[11] = bArrCDM[1];
        bArrbCommand[12] = bBaoNum;

        for (int i = 0; i < bArrFilePath.length; i++)
        {
            bArrbCommand[i + 13] = bArrFilePath[i];
        }
        bArrbCommand[9] = (byte) getCRC(bArrbCommand);
        return bArrbCommand;
    }


    // 校验字节：除第9位外所有字节（无符号）之和加长度，再除以2
    public byte getCRC(byte[] data)
    {
        // Negative bytes are raised by 256 so they count as 0–255. Example: a 13-byte frame whose
        // other bytes sum to 500 gives (13 + 500) / 2 = 256, which the byte cast wraps to 0.
        int len = 0;
        for (int i = 0; i < data.length; i++)
        {
            if (i != 9)
            {
                if (data[i] < 0)
                {
                    len += data[i] + 256;
                }
                else
                {
                    len += data[i];
                }
            }
        }
        len = (data.length + len) / 2;
        return (byte) len;
    }

}
