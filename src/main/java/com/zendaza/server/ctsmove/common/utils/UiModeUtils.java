/*
 * Reads the night bits of the application's current configuration, and gives false before BaseApp
 * provides a context.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.jalritec.module_base.BaseApp;

/**
 * Whether the app currently shows its night (dark) theme.
 */
public final class UiModeUtils {

    private UiModeUtils() {
    }

    public static boolean isDarkMode() {
        Context context = BaseApp.getAppContext();
        if (context == null) {
            return false;
        }
        // An undefined night mode counts as not dark.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
