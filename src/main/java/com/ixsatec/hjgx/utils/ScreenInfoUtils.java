/*
 * Holds a context and, on each call, reads the current display width in pixels from its resources.
 */
package com.ixsatec.hjgx.utils;

import android.content.Context;

public class ScreenInfoUtils {
    private final Context context;

    public ScreenInfoUtils(Context context) {
        this.context = context;
    }

    /**
     * The screen's width in pixels.
     */
    public int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
