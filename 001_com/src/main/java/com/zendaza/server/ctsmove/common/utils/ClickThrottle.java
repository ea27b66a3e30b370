/*
 * Lets an action through only when more than the given interval has passed since the last accepted
 * call, tracked in one static timestamp shared by all callers.
 */
package com.zendaza.server.ctsmove.common.utils;

import org.jetbrains.annotations.NotNull;

public final class ClickThrottle {

    @NotNull
    public static final ClickThrottle INSTANCE = new ClickThrottle();

    private ClickThrottle() {}

    /**
     * With 500 ms, taps at t, t+300 and t+600 give true, false, true.
     */
    public static final boolean isClickAllowed() {
        return isIntervalElapsed(500);
    }

    public static final boolean isIntervalElapsed(long intervalMills) {
        long currentTime = System.currentTimeMillis();

        // 点击间隔未超过 intervalMills
        if (Math.abs(currentTime - lastClickTime) <= intervalMills) {
            return false;
        }

        // Only accepted calls move the timestamp, so rejected taps do not extend the wait.
        lastClickTime = currentTime;
        return true;
    }

    private static long lastClickTime = 0L;
}
