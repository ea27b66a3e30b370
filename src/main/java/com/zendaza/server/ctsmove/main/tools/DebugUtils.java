package com.zendaza.server.ctsmove.main.tools;

import appinfo.BuildInfo;

/**
 * Debug-only tools are gated by the build's "debug_switch" meta-data, which the application reads
 * into {@link BuildInfo#debugSwitch} at start.
 */
public class DebugUtils {

    public static boolean isDebugEnabled() {
        return BuildInfo.debugSwitch;
    }
}
