package com.zendaza.server.ctsmove.main.hair.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A long toast of a title line and a message line, shown from any thread.
 */
public final class AdToast {
    private AdToast() {
    }

    public static void show(String title, String message, Context context) {
        if (context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final String text = title + "\n" + message;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
