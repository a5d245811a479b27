/*
 * Turns an int into bytes by delegating to the shared BytesTransUtil instance.
 */
package com.example.net;

import com.example.u8x_ceqiang.utils.BytesTransUtil;

/**
 * int 转 4 字节，低字节在前（需要大端时调用者倒序使用）
 */
public class ByteUtil {

    public static byte[] getBytes(int data) {
        return BytesTransUtil.getInstance().getBytes(data);
    }
}
