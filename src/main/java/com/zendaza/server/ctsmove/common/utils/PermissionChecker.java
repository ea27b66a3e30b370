package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Tells whether runtime permissions are granted.
 */
public class PermissionChecker {

    /**
     * True when at least one of the permissions is not granted.
     */
    public static boolean hasDeniedPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
