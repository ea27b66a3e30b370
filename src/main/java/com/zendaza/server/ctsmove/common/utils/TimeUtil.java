package com.zendaza.server.ctsmove.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date as text, e.g. "2026-12-17", in the device's time zone.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static String getDateString() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
