/*
 * Builds hashed device identifiers by concatenating digits taken from Build field lengths, a
 * per-install instance id and, for getDeviceId2, the older telephony id and ANDROID_ID, then
 * passing the result through DigestUtil.digest. getSerialOrUuid supplies the instance part:
 * Build.SERIAL on older SDKs, otherwise a value cached in PrefsStore, falling back to ANDROID_ID
 * and then to a random UUID that it stores for later calls. When isDeviceIdRestricted is true, the
 * instance part is empty and the ABI-based methods return "" without hashing.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zendaza.server.ctsmove.main.GlobalApplication;

import logging.Logger;

import java.util.UUID;

public class DeviceUtil {

    private static String TAG = "DeviceUtil";
    /**
     * The instance part is "" whenever MatrixUtils.isDeviceIdRestricted(...) is true, so the hash then covers only the build
     * digits.
     */
    public static String getDeviceIdNoAbi(Context context) {
        String buildCode = buildFingerprintCode(false);
        String serialInstanceId = getSerialOrUuid(context);
        String deviceId = buildCode + serialInstanceId;
        return DigestUtil.digest(deviceId);
    }

    /**
     * Returns "" without hashing when MatrixUtils.isDeviceIdRestricted(...) is true; otherwise the same as getDeviceIdNoAbi
     * plus the ABI digit.
     */
    public static String getDeviceIdWithAbi(Context context) {
        if (com.zenralix.matrix.MatrixUtils.isDeviceIdRestricted(GlobalApplication.getContext())) {
            return "";
        }

        String buildCode = buildFingerprintCode(true);
        String serialInstanceId = getSerialOrUuid(context);
        String deviceId = buildCode + serialInstanceId;
        return DigestUtil.digest(deviceId);
    }

    /**
     * Parts are joined in the order instance, telephony id, build digits, ANDROID_ID, so
     * reordering changes every resulting hash; a part whose lookup throws stays "" and the failure
     * is only logged.
     */
    public static String getDeviceId2(Context context) {
        if (com.zenralix.matrix.MatrixUtils.isDeviceIdRestricted(GlobalApplication.getContext())) {
            return "";
        }

        String buildFingerprintCode = buildFingerprintCode(true);

        String instance = getSerialOrUuid(context);

        String chipInstance = "";
        // The telephony id is read only below SDK M (23); on newer versions that part stays empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                chipInstance = tm.getDeviceId();
            } catch (Exception e) {
                Logger.error(TAG, "getDeviceId():" + e.getMessage());
            }
        }

        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Logger.error(TAG, "get ANDROID_ID:" + e.getMessage());
        }

        String deviceId = instance + chipInstance + buildFingerprintCode + androidId;
        return DigestUtil.digest(deviceId);
    }

    /**
     * Each digit is a field's length mod 10, so a 12-character BOARD adds 2; with the ABI the
     * result is "35" plus 13 digits, without it "35" plus 12, and any exception, such as a null
     * field, yields "".
     */
    private static String buildFingerprintCode(boolean usingAbi) {
        try {
            StringBuilder fingerprint = new StringBuilder();
            fingerprint.append("35");
            fingerprint.append(Build.BOARD.length() % 10);
            fingerprint.append(Build.BRAND.length() % 10);
            if (usingAbi) {
                fingerprint.append(Build.CPU_ABI.length() % 10);
            }
            fingerprint.append(Build.DEVICE.length() % 10);
            fingerprint.append(Build.DISPLAY.length() % 10);
            fingerprint.append(Build.HOST.length() % 10);
            fingerprint.append(Build.ID.length() % 10);
            fingerprint.append(Build.MANUFACTURER.length() % 10);
            fingerprint.append(Build.MODEL.length() % 10);
            fingerprint.append(Build.PRODUCT.length() % 10);
            fingerprint.append(Build.TAGS.length() % 10);
            fingerprint.append(Build.TYPE.length() % 10);
            fingerprint.append(Build.USER.length() % 10);
            return fingerprint.toString();
        } catch (Exception e) {
            Logger.error(TAG, "calculateBuildValue:" + e.getMessage());
        }
        return "";
    }

    private static String getSerialOrUuid(Context context) {
        if (com.zenralix.matrix.MatrixUtils.isDeviceIdRestricted(GlobalApplication.getContext())) {
            return "";
        }
        String result;
        // Up to SDK O (26) Build.SERIAL is used directly and nothing is read from or written to
        // PrefsStore.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            result = Build.SERIAL;
            return result;
        }

        // KEY_UNIQUE_UUID
        String UNIQUE_INSTANCE_ID = "base_info";
        String KEY_UNIQUE_UUID = "KEY_UNIQUE_UUID";
        // A cached value takes precedence, so after the first successful save the id stays the
        // same across calls even if ANDROID_ID changes.
        String instanceId = PrefsStore.getInstance().getString(UNIQUE_INSTANCE_ID, KEY_UNIQUE_UUID, "");
        Logger.info(TAG, "instanceId CACHE: " + instanceId);

        if (!TextUtils.isEmpty(instanceId)) {
            result = instanceId;
            return result;
        }
        // ANDROID_ID
        try {
            instanceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            Logger.info(TAG, "instanceId ANDROID_ID: " + instanceId);
        } catch (Exception e) {
            Logger.error(TAG, "getSerialId ANDROID_ID: " + e.getMessage());
        }

        // UUID
        if (TextUtils.isEmpty(instanceId)) {
            // A random UUID is used only when ANDROID_ID was empty or could not be read.
            instanceId = UUID.randomUUID().toString();
            Logger.info(TAG, "instanceId UUID: " + instanceId);
        }

        // SAVE UUID
        try {
            // Saving makes the next call return this same id; if the save fails it is only logged,
            // the id is still returned, and a later call may produce a different UUID.
            PrefsStore.getInstance().putString(UNIQUE_INSTANCE_ID, KEY_UNIQUE_UUID, instanceId);
        } catch (Exception e) {
            Logger.error(TAG, "getSerialId SAVE: " + e.getMessage());
        }

        result = instanceId;
        return result;
    }

}
