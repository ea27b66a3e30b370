package com.zenralix.matrix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes, dp conversion, the Android id and activity liveness, under the names the callers
 * use (screenWidth = getScreenWidth, dp = dpToPx = dp2px, isActivityValid = isActivityAlive).
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Whole pixels for a dp value on this screen, rounded.
     */
    public static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    /**
     * For whole dp values (Kotlin does not widen Int to Float).
     */
    public static int dp(Context context, int dp) {
        return dp(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        return dp(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dp(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Height of the status bar in pixels, 0 when the system declares none.
     */
    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * True while the activity behind the context is neither finishing nor destroyed; a context
     * without an activity counts as alive when it is not null.
     */
    public static boolean isActivityAlive(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    public static boolean isActivityValid(Context context) {
        return isActivityAlive(context);
    }
}
