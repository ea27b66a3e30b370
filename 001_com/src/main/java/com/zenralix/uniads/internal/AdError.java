/*
 * Lists the ad failure reasons, each with a fixed integer code. valueOf(int) scans values() for a
 * matching code and falls back to INTERNAL_ERROR for any code it does not know; for example, 99
 * yields INTERNAL_ERROR.
 */
package com.zenralix.uniads.internal;

public enum AdError {
    INTERNAL_ERROR(-1), TIMEOUT(1), NOFILL(2), INVALID_ARGUMENTS(3), INVALID_PLACEMENT(
            4), INVALID_SIZE(5), INVALID_BATCH_COUNT(
            6), INVALID_APPLICATION(7), QUOTA_EXCEED(8), INVALID_SIGNATURE(
            9), INVALID_SDK_VERSION(10), NETWORK_ERROR(
            11), SERVER_ERROR(12), INITIALIZATION_FAILED(13), EXPIRED(14), MISS_HIT(15), DEVICES_ABNORMAL(
            16), AD_DATA_ERROR(17), THREAD_ERROR(18), DUPLICATE_LOADING_ERROR(
            19), SKIPPED_BY_DYNAMIC_PLACEMENT(
            20), MEDIA_ERROR(21);

    /**
     * This is the numeric code that valueOf(int) matches on, and it differs from ordinal().
     */
    public final int value;

    AdError(int i) {
        this.value = i;
    }

    public static AdError valueOf(int index) {
        for (AdError error : AdError.values()) {
            if (error.value == index) {
                return error;
            }
        }
        return INTERNAL_ERROR;
    }
}
