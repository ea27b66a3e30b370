package com.zenralix.matrix;

import android.content.Context;

/**
 * Privacy checks of the matrix SDK.
 */
public final class MatrixUtils {

    private MatrixUtils() {
    }

    /**
     * Device ids may be read only after the privacy policy has been accepted.
     */
    public static boolean isDeviceIdRestricted(Context context) {
        return !MatrixConfig.isPolicyAccepted(context);
    }
}
