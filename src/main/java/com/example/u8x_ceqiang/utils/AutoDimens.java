/*
 * Scales pixel sizes down by a factor chosen from the screen height measured in dp. The
 * constructor reads the display metrics once and converts the height to a size at 160 dpi.
 * applyDimension then multiplies by one of five factors by band. getInstance shares a single
 * instance, built from the first context it receives.
 */
package com.example.u8x_ceqiang.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoDimens {
    /**
     * Created on the first getInstance call; later contexts are ignored.
     */
    private static AutoDimens mInstance = null;

    private WindowManager m_WindowManager = null;
    private DisplayMetrics m_DisplayMetrics = null;
    /**
     * Baseline density used to convert pixels to dp.
     */
    private final int MDPI = 160;
    private int nSw = 0, nDpi = 0, nLayoutSize = 0;

    public AutoDimens(Context context) {
        // With a null context nLayoutSize stays 0, so applyDimension uses the smallest factor,
        // 0.45.
        if (context != null) {
            m_WindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            m_DisplayMetrics = new DisplayMetrics();
            m_WindowManager.getDefaultDisplay().getMetrics(m_DisplayMetrics);
            nSw = m_DisplayMetrics.heightPixels;
            nDpi = m_DisplayMetrics.densityDpi;
            // Height in dp; for example 1280 px at 320 dpi gives 1280*160/320 = 640, which falls
            // in the ≤720 band with factor 0.90.
            nLayoutSize = (nSw * MDPI) / nDpi;
        }
    }

    public static AutoDimens getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AutoDimens(context);
        }
        return mInstance;
    }

    // 按屏幕高度(dp)分档缩放
    public int applyDimension(float dpSizeInPixel) {
        int nValue = 0;
        // Bands run from smallest to largest; for example 100 at ≤360 dp becomes round(45.0) = 45.
        if (nLayoutSize <= 360) {
            nValue = (int) Math.round(dpSizeInPixel * 0.45);
        }
        else if (nLayoutSize <= 480) {
            nValue = (int) Math.round(dpSizeInPixel * 0.6);
        }
        else if (nLayoutSize <= 600) {
            nValue = (int) Math.round(dpSizeInPixel * 0.75);
        }
        else if (nLayoutSize <= 720) {
            nValue = (int) Math.round(dpSizeInPixel * 0.90);
        }
        else {
            // Screens taller than 720 dp keep the size unchanged.
            nValue = Math.round(dpSizeInPixel * 1);
        }
        return nValue;
    }

    /**
     * Returns the height in dp computed above, not the raw densityDpi.
     */
    public int getnDpi() {
        return nLayoutSize;
    }

}
