/*
 * On Android P and later the platform's process name is tried first, then the package name from
 * the application context. Earlier versions, or P and later with neither available, read the
 * process command line from the proc file system.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.app.Application;
import android.os.Build;
import android.content.Context;
import android.text.TextUtils;

import com.jalritec.module_base.BaseApp;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Name of the running process, e.g. "com.zendaza.server.ctsmove" or "com.zendaza.server.ctsmove:app".
 * When the system does not tell it, the main process (the package name) is assumed.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
            // Reached when the platform returns an empty name; with no context either, control
            // falls through to the proc file below.
            Context context = BaseApp.getAppContext();
            if (context != null) {
                return context.getPackageName();
            }
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            // Only one read of up to 256 bytes is used, so a longer name comes back cut.
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            // The name ends at the first NUL byte, and a read result of -1 leaves end at 0, which
            // yields an empty string.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            // A read failure gives an empty string, not the package name.
            return "";
        }
    }
}
