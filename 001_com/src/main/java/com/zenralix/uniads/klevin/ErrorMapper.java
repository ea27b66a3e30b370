/*
 * Translates Klevin SDK error codes into the library's AdError categories and packs a code and
 * optional message into a result map. The two static helpers are independent and keep no state.
 */
package com.zenralix.uniads.klevin;

import android.text.TextUtils;

import com.zenralix.uniads.internal.AdError;

import java.util.HashMap;
import java.util.Map;

public class ErrorMapper {
    /**
     * The "code" entry is always present (boxed as an Integer). The "message" key is left out
     * entirely when msg is null or empty, so readers must treat its absence as "no message" rather
     * than expect an empty string.
     */
    static Map<String, Object> buildResultMap(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        if (!TextUtils.isEmpty(msg)) {
            map.put("message", msg);
        }

        return map;
    }

    // Maps a Klevin SDK error code to the internal error type.
    static AdError toErrorCode(int klevinCode) {
        // Several codes share a category, and some categories are reached from separate groups:
        // INITIALIZATION_FAILED from both 14001/14002 and 12001/12003, and SERVER_ERROR from both
        // 1101/1104 and 15001. Code 0 yields the same INTERNAL_ERROR as the default branch.
        switch (klevinCode) {
            case 0:
                return AdError.INTERNAL_ERROR;
            case 1113:
            case 1110:
            case 1111:
                return AdError.INVALID_ARGUMENTS;
            case 1250:
            case 1251:
            case 1207:
                return AdError.DEVICES_ABNORMAL;
            case 1101:
            case 1104:
                return AdError.SERVER_ERROR;
            case 14001:
            case 14002:
                return AdError.INITIALIZATION_FAILED;
            case 5402:
            case 5400:
                return AdError.QUOTA_EXCEED;
            case 5300:
            case 5301:
            case 5302:
                return AdError.MISS_HIT;

            case 12001:
            case 12003:
                return AdError.INITIALIZATION_FAILED;
            case 12002:
                return AdError.INTERNAL_ERROR;

            case 13001:
            case 13003:
                return AdError.NETWORK_ERROR;
            case 13002:
                return AdError.TIMEOUT;

            case 14004:
            case 14005:
                // fall through
            case 14006:
                return AdError.INVALID_ARGUMENTS;
            case 14007:
                return AdError.INVALID_PLACEMENT;
            case 14008:
            case 14009:
                return AdError.EXPIRED;

            case 15001:
                return AdError.SERVER_ERROR;
            case 15002:
            case 15003:
            case 15004:
            case 15005:
            case 15006:
            case 15007:
                // fall through
            case 15008:
                return AdError.AD_DATA_ERROR;

            case 15009:
                return AdError.THREAD_ERROR;
            // Any code not listed, negative values included, falls back to INTERNAL_ERROR, so the
            // method never returns null.
            default:
                return AdError.INTERNAL_ERROR;
        }
    }
}
