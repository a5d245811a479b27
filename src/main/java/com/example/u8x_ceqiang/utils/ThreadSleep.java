/*
 * Blocks the calling thread for a given number of milliseconds through a lazily created shared
 * instance. Both methods do the same, and an interrupt ends the sleep early, is printed and clears
 * the thread's interrupt status.
 */
package com.example.u8x_ceqiang.utils;

/**
 * 程序线程休眠
 */
public class ThreadSleep {

    private static ThreadSleep mInstance = null;

    public static ThreadSleep getInstance() {
        if (mInstance == null) {
            mInstance = new ThreadSleep();
        }
        return mInstance;
    }

    public void SetSleepTime(int nTime) {
        try {
            Thread.sleep(nTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setSleepTime(int sleepMillis){
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
