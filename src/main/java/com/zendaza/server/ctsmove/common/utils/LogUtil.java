package com.zendaza.server.ctsmove.common.utils;

import android.util.Log;

/**
 * Debug log lines of the utilities, printed while AppSettings' debug mode is on.
 */
public final class LogUtil {
    private static final String TAG = "LogUtil";

    private LogUtil() {
    }

    public static void log(String message) {
        AppSettings.log(TAG, message);
    }
}
