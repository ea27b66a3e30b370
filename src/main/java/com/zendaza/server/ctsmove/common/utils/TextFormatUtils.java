package com.zendaza.server.ctsmove.common.utils;

import android.text.TextUtils;

/**
 * Puts user-typed text into the HTML form the feedback server shows: trimmed, escaped, and line
 * breaks as &lt;br&gt;.
 */
public final class TextFormatUtils {

    private TextFormatUtils() {
    }

    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return TextUtils.htmlEncode(text.trim()).replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
