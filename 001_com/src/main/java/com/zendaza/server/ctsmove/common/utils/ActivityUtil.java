package com.zendaza.server.ctsmove.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.zendaza.server.ctsmove.R;

public class ActivityUtil {
    /**
     * A finishing activity counts as unavailable, so neither a start nor a transition is issued on
     * it.
     */
    public static boolean isUnavailable(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    public static void finishWithTransition(Activity activity) {
        if (!isUnavailable(activity)) {
            // After finish the activity to perform the custom transition
            activity.finish();

            // Custom transitions
            activity.overridePendingTransition(R.anim.sim_account_translate_left_in,
                    R.anim.sim_account_translate_right_out);
        }
    }

    /**
     * When the activity is null or finishing, the intent is not started and nothing happens.
     */
    public static void startWithTransition(Activity activity, Intent intent) {
        if (!isUnavailable(activity)) {
            // Start the next activity, then perform the custom transitions
            activity.startActivity(intent);

            // Custom transitions
            activity.overridePendingTransition(R.anim.sim_account_translate_right_in,
                    R.anim.sim_account_translate_left_out);
        }
    }
}
