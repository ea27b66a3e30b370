/*
 * Returns the default display's size in pixels as a two-element array, width at index 0 and height
 * at index 1, taken from its DisplayMetrics.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenSizeUtil {
    public static int[] getScreenSize(Context ctx) {
        int[] size = new int[2];
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);

        size[0] = metric.widthPixels;  // 屏幕宽度（像素）
        size[1] = metric.heightPixels;  // 屏幕高度（像素）

        return size;

    }
}
