/*
 * Logs at info level in pieces of at most 3000 characters, so long text such as a whole waveform
 * is not cut off.
 */
package com.example.u8x_ceqiang.utils;

import android.util.Log;

/**
 * 日志：logcat 单条约 4K 字符会被截断，长内容（如整段波形）分段输出
 */
public class Util_Log {

    private static final int MAX_LEN = 3000;

    public static void i(String tag, String msg) {
        int start = 0;
        // The do-while loop still logs once for an empty message.
        do {
            int end = Math.min(msg.length(), start + MAX_LEN);
            Log.i(tag, msg.substring(start, end));
            start = end;
        } while (start < msg.length());
    }
}
