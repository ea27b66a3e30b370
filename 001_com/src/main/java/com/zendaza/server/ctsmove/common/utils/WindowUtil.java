/*
 * Widens a window to the full pixel width of the activity's default display by setting its layout
 * width, doing nothing when the activity is null or finishing or the window is null.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {
    public static void fitWindowWidth(Activity activity, final Window window) {
        if (activity == null || activity.isFinishing() || window == null) {
            return;
        }

        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Only the width changes; height and other attributes keep their current values, and
            // any exception is printed rather than thrown.
            lp.width = size.x;
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
