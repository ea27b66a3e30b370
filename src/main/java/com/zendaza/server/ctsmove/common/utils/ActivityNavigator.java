package com.zendaza.server.ctsmove.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens an app screen by class. A context that is not an activity starts it in a new task.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static Intent createIntent(Class<?> target, Context context) {
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startActivity(Class<?> target, Context context) {
        startActivity(target, context, null);
    }

    /**
     * The bundle's entries become the intent's extras; null means none.
     */
    public static void startActivity(Class<?> target, Context context, Bundle extras) {
        if (context == null) {
            return;
        }
        Intent intent = createIntent(target, context);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
