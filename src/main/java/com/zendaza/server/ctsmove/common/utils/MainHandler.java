package com.zendaza.server.ctsmove.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper for delayed work of the screens.
 */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static Handler getInstance() {
        return HANDLER;
    }
}
