/*
 * Single-method callback with no arguments, called to report a confirmation.
 */
package com.example.u8x_ceqiang.listener;

public interface OnHtConfirmListener {
    void onConfirmed();
}
