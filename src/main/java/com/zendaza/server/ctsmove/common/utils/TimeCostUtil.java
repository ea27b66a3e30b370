package com.zendaza.server.ctsmove.common.utils;

/**
 * Elapsed time since a start stamp, as text for log lines, e.g. "cost 120ms".
 */
public final class TimeCostUtil {

    private TimeCostUtil() {
    }

    public static String cost(long startMillis) {
        return "cost " + (System.currentTimeMillis() - startMillis) + "ms";
    }
}
