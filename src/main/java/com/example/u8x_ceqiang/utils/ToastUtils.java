/*
 * Shows a short Toast with the given text in the given context.
 */
package com.example.u8x_ceqiang.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {

    public static void showToast(Context context, String strMsg) {
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
    }
}
