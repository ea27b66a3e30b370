package com.zendaza.server.ctsmove.common.utils;

import android.util.Log;

/**
 * Process-wide debug switch; debug log lines are printed only while it is on.
 */
public final class AppSettings {
    private static volatile boolean debugMode;

    private AppSettings() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void log(String tag, String message) {
        if (debugMode) {
            Log.d(tag, message);
        }
    }
}
