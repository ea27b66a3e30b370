package com.zendaza.server.ctsmove.main.filemanager.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops a second click on the same view that comes within 500 ms of the first.
 */
public final class ClickGuard {
    private static final long MIN_INTERVAL_MS = 500;
    private static final ClickGuard INSTANCE = new ClickGuard();

    public static ClickGuard getInstance() {
        return INSTANCE;
    }

    private int lastViewId = View.NO_ID;
    private View lastView;
    private long lastClickTime;

    private ClickGuard() {
    }

    /** True when this click follows the last one on the same view too closely. */
    public synchronized boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        boolean sameView = view == lastView || (view != null && view.getId() != View.NO_ID && view.getId() == lastViewId);
        boolean fast = sameView && now - lastClickTime < MIN_INTERVAL_MS;
        lastView = view;
        lastViewId = view == null ? View.NO_ID : view.getId();
        lastClickTime = now;
        return fast;
    }
}
