/*
 * Every overload ends in one method that drops null input, switches to the application context,
 * and then either shows the toast at once or posts it to a main-looper handler.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalritec.module_base.BaseApp;

/**
 * Short toasts, shown on the main thread from any thread. Without a context the application is
 * used.
 */
public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(final Context context, final CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        // The toast uses the application context rather than the caller's, and falls back to the
        // caller's context when that returns null.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // The resource text is looked up through the given context before the null checks of
            // the main overload run.
            show(context, context.getText(resId));
        }
    }

    public static void show(CharSequence text) {
        // While BaseApp has no context, nothing is shown.
        show(BaseApp.getAppContext(), text);
    }
}
