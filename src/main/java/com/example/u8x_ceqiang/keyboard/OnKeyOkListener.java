/*
 * Single-method callback that hands one int value to the listener.
 */
package com.example.u8x_ceqiang.keyboard;

public interface OnKeyOkListener {
    void OnKeyOk(int nTestNum);
}
