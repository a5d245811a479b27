/*
 * Converts numbers to and from little-endian byte arrays, and converts fixed-length text fields to
 * and from GBK strings. Writers build record fields with the getBytes overloads, and readers
 * reverse them with getShort, getInt, getFloat and getString, so both sides must agree on this
 * byte order. A float travels as its IEEE 754 bit pattern through the int routines. One shared
 * instance is created on first use by getInstance.
 */
package com.example.u8x_ceqiang.utils;

import java.io.UnsupportedEncodingException;

/**
 * 数值与字节数组互转（小端：低字节在前），文字为 GBK。
 * 记录文件 .US9 中的数值都按此顺序读写；需要大端的调用者自己倒序。
 */
public class BytesTransUtil {

    private static final String CHARSET = "GBK";

    private static BytesTransUtil mInstance = null;

    public static BytesTransUtil getInstance() {
        if (mInstance == null) {
            mInstance = new BytesTransUtil();
        }
        return mInstance;
    }

    /**
     * 单字节字段：只返回这一个字节
     */
    public byte[] getBytes(byte data) {
        return new byte[]{data};
    }

    public byte[] getBytes(short data) {
        byte[] bytes = new byte[2];
        // Low byte first: for 0x1234, bytes[0] is 0x34 and bytes[1] is 0x12.
        bytes[0] = (byte) (data & 0xff);
        bytes[1] = (byte) ((data >> 8) & 0xff);
        return bytes;
    }

    public byte[] getBytes(int data) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (data & 0xff);
        bytes[1] = (byte) ((data >> 8) & 0xff);
        bytes[2] = (byte) ((data >> 16) & 0xff);
        bytes[3] = (byte) ((data >> 24) & 0xff);
        return bytes;
    }

    public byte[] getBytes(float data) {
        // The float's bit pattern is stored as an int, and getFloat turns it back with
        // intBitsToFloat.
        return getBytes(Float.floatToIntBits(data));
    }

    /**
     * 字符串按 GBK 编码；null 返回 null（调用者遇 null 不改原字段）
     */
    public byte[] getBytes(String data) {
        if (data == null) {
            return null;
        }
        try {
            return data.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public short getShort(byte[] bytes) {
        // Masking each byte with 0xff stops sign extension, and the final cast restores the sign,
        // so {0xFF, 0xFF} gives -1.
        return (short) ((bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8));
    }

    public int getInt(byte[] bytes) {
        return (bytes[0] & 0xff)
                | ((bytes[1] & 0xff) << 8)
                | ((bytes[2] & 0xff) << 16)
                | ((bytes[3] & 0xff) << 24);
    }

    public float getFloat(byte[] bytes) {
        return Float.intBitsToFloat(getInt(bytes));
    }

    /**
     * 每两个字节一个 short，如 8192 字节得到 4096 点波形
     */
    public short[] Bytes2Shorts(byte[] bytes) {
        // Integer division drops an odd trailing byte, so 5 bytes give 2 shorts.
        short[] shorts = new short[bytes.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((bytes[2 * i] & 0xff) | ((bytes[2 * i + 1] & 0xff) << 8));
        }
        return shorts;
    }

    public byte[] Shorts2Bytes(short[] shorts) {
        byte[] bytes = new byte[shorts.length * 2];
        for (int i = 0; i < shorts.length; i++) {
            bytes[2 * i] = (byte) (shorts[i] & 0xff);
            bytes[2 * i + 1] = (byte) ((shorts[i] >> 8) & 0xff);
        }
        return bytes;
    }

    /**
     * 定长文字字段转字符串：跳过前面的 0，到下一个 0（或结尾）为止，按 GBK 解码；null 返回 ""
     */
    public String getString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int start = 0;
        // Leading zero padding is skipped before the text starts, so {0, 0, 'A', 'B', 0, 'C'}
        // yields "AB"; an all-zero field yields "".
        while (start < bytes.length && bytes[start] == 0) {
            start++;
        }
        int end = start;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        try {
            return new String(bytes, start, end - start, CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
