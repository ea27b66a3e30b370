package com.zendaza.server.ctsmove.common.utils;

/**
 * Drops the data of the running session before the app's configuration is loaded again.
 */
public final class DataResetUtils {

    private DataResetUtils() {
    }

    public static void reset() {
        DataHolder.getInstance().clear();
    }
}
