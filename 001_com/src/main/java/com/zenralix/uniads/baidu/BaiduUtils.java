/*
 * Static helpers for the Baidu adapters: one builds a result map from a code and an optional
 * message, one turns a 1–5 font size into the SDK's CpuLpFontSize, and one sorts Baidu integer
 * error codes into AdError categories; none of them keeps state.
 */
package com.zenralix.uniads.baidu;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.zenralix.uniads.internal.AdError;

import java.util.HashMap;
import java.util.Map;

public class BaiduUtils {
    /**
     * The "message" key is added only when the message is neither null nor empty, so
     * buildResultMap(0, "") yields a map holding just "code" = 0.
     */
    static Map<String, Object> buildResultMap(int code, String message) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        if (!TextUtils.isEmpty(message)) {
            result.put("message", message);
        }
        return result;
    }

    /**
     * Any value outside 1..5, including 0 or a negative, falls back to REGULAR, the same as 2.
     */
    static CpuLpFontSize toFontSize(final int fontSize) {
        switch (fontSize) {
            case 1:
                return CpuLpFontSize.SMALL;
            case 2:
                return CpuLpFontSize.REGULAR;
            case 3:
                return CpuLpFontSize.LARGE;
            case 4:
                return CpuLpFontSize.EXTRA_LARGE;
            case 5:
                return CpuLpFontSize.XX_LARGE;
        }
        return CpuLpFontSize.REGULAR;
    }

    /**
     * Listed codes are matched first, then any other code from 500 to 599 counts as a server
     * error, and everything else is an internal error; for example 503 gives SERVER_ERROR while
     * 600 and 1 give INTERNAL_ERROR.
     */
    static AdError toErrorCode(final int code) {
        switch (code) {
            case 0:
                return AdError.NOFILL;
            case 1001:
            case 400:
            case 1040001:
                return AdError.INVALID_ARGUMENTS;
            case 403:
            case 103010:
            case 103011:
            case 103012:
            case 103060:
                return AdError.INVALID_APPLICATION;
            case 107001:
            case 107002:
            case 107003:
                return AdError.INVALID_PLACEMENT;
            case 1040003:
                return AdError.TIMEOUT;
            case 1020001:
            case 3030002:
                return AdError.NETWORK_ERROR;
            case -1:
            case 10004:
            case 20001:
                return AdError.SERVER_ERROR;
            case 3040001:
                return AdError.INVALID_SIZE;
        }
        if (code >= 500 && code < 600) {
            return AdError.SERVER_ERROR;
        }
        return AdError.INTERNAL_ERROR;
    }

}
