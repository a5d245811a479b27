/*
 * One test for absent or blank text, which trims before measuring the length.
 */
package com.example.u8x_ceqiang.utils;

/**
 * 字符串判断
 */
public class Util_Str {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
