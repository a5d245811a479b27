/*
 * Filters repeat taps: a tap counts as a repeat if it hits the same position less than 500 ms
 * after the last tap that was not filtered out.
 */
package com.example.u8x_ceqiang.utils;

/**
 * 防止多次按钮触发
 */
public class BtnIntervalTime {

    private static long sLastClickTime;//上一次点击的时间
    private static int sLastPosition;//上一次点击的控件Id

    public static boolean isFastDoubleClick(int position) {

        long time = System.currentTimeMillis();
        // For example, two taps on position 3 at 1000 and 1300 ms: the second returns true and the
        // stored time stays 1000.
        if (time - sLastClickTime < 500 && sLastPosition == position) {
            return true;
        }
        // Only taps that are let through update the stored position and time.
        sLastPosition = position;
        sLastClickTime = time;
        return false;
    }
}
