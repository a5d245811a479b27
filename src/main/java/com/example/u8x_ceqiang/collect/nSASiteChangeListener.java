/*
 * Declares two no-argument callbacks, update and isShowPopWindow, that implementers provide.
 */
package com.example.u8x_ceqiang.collect;

public interface nSASiteChangeListener {
    void update();

    void isShowPopWindow();
}
