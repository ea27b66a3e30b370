package com.zenralix.matrix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The matrix SDK's state for this install: whether the user accepted the privacy policy and the
 * user dimension the server assigned. Until the policy is accepted the SDK runs in strict mode:
 * no device ids and the strict ad configuration.
 */
public final class MatrixConfig {
    private static final String FILE = "matrix_config";
    private static final String KEY_POLICY_ACCEPTED = "policy_accepted";
    private static final String KEY_USER_DIMEN = "user_dimen";

    private MatrixConfig() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setPolicyAccepted(Context context, boolean accepted) {
        prefs(context).edit().putBoolean(KEY_POLICY_ACCEPTED, accepted).apply();
    }

    public static boolean isPolicyAccepted(Context context) {
        return prefs(context).getBoolean(KEY_POLICY_ACCEPTED, false);
    }

    public static boolean isStrictMode(Context context) {
        return !isPolicyAccepted(context);
    }

    /**
     * Null until a server has assigned one.
     */
    public static String getUserDimen(Context context) {
        return prefs(context).getString(KEY_USER_DIMEN, null);
    }
}
