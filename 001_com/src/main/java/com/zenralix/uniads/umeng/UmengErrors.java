/*
 * Turns an error message from the ad SDK into a fixed error entry that carries a numeric code, a
 * text message and the uniform AdError to report. fromErrorMessage gets a number from
 * parseErrorCode and returns the entry with that code. Empty messages, messages that cannot be
 * parsed and unknown codes all fall back to INTERNAL_ERROR, whose code is -1.
 */
package com.zenralix.uniads.umeng;

import android.text.TextUtils;

import com.zenralix.uniads.internal.AdError;

public class UmengErrors {


    public static UmengError fromErrorMessage(String errorInfo) {
        if (TextUtils.isEmpty(errorInfo))
            return UmengError.INTERNAL_ERROR;
        int errorCode = parseErrorCode(errorInfo);
        // Codes are distinct across entries, so at most one matches. A parse result of -1 matches
        // INTERNAL_ERROR itself.
        for (UmengError error : UmengError.values()) {
            if (error.errorCode == errorCode)
                return error;
        }
        return UmengError.INTERNAL_ERROR;
    }

    // Takes the value after ':' in the second ','-separated part; -1 if absent or not a number
    private static int parseErrorCode(String errorInfo) {
        // For example, "x,code:1009" gives the parts "x" and "code:1009", and then "1009" is
        // parsed to 1009. Parts after the second comma are ignored, and "x,code: 1009" gives -1
        // because parseInt rejects the space.
        String[] split = errorInfo.split(",");
        if (split.length < 2)
            return -1;
        String[] split1 = split[1].split(":");
        if (split1.length < 2) {
            return -1;
        }
        String code = split1[1];
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Each entry pairs a numeric SDK code and its message with the AdError that
     * UmengAd.failWithError sends to the page handler.
     */
    public enum UmengError {
        INTERNAL_ERROR(-1, "未知错误", AdError.INTERNAL_ERROR),
        MEDIA_BAN_AREA(1000, "媒体不允许该地域", AdError.MEDIA_ERROR),
        MEDIA_BAN_DEVICE(1001, "媒体不允许该设备", AdError.DEVICES_ABNORMAL),
        MEDIA_BAN_TIME_RANGE(1002, " 媒体不允许的时间段", AdError.MEDIA_ERROR),
        DEVICE_TOO_MANY_AD_FILLED(1003, "设备广告填充次数达到上限", AdError.NOFILL),
        AD_FILL_INTERVAL_NOT_MATCH(1004, "广告填充时间间隔过短", AdError.NOFILL),
        APP_TOO_MANY_AD_FILLED(1005, "应用广告填充次数达到上限", AdError.NOFILL),
        INVALID_DEVICE_ID(1006, "无效的ID", AdError.INVALID_ARGUMENTS),
        MEDIA_CONTROL_IS_DISABLE(1007, "不允许媒体请求广告", AdError.MEDIA_ERROR),
        REQUEST_FORMAT_ERROR(1008, "请求编码错误", AdError.INTERNAL_ERROR),
        NO_RIGHT_AD_FOUND(1009, "未能找到合适的广告", AdError.NOFILL),
        BRAND_NOT_ALLOW_ADSLOT(1010, "不允许在此品牌机型请求该广告位", AdError.DEVICES_ABNORMAL),
        ANDROID_OSV_LT_7_NOT_TONGZHILAN(1011, "Android7以下版本没有通知栏广告", AdError.INVALID_APPLICATION),
        OSV_ERROR_FORMAT(1012, "Osv格式错误", AdError.AD_DATA_ERROR),
        REQ_TYPE_MISS(1013, "请求类型不匹配", AdError.INVALID_ARGUMENTS),
        MEDIA_BAN_SLOT(1014, "媒体不允许请求该广告位", AdError.MEDIA_ERROR),
        ;
        public int errorCode;
        public String errorMsg;
        public AdError uniAdsErrorCode;


        UmengError(int errorCode, String errorMsg, AdError uniAdsError) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
            this.uniAdsErrorCode = uniAdsError;
        }
    }
}
