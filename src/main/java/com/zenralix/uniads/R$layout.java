package com.zenralix.uniads;

/**
 * Layout ids of the ad SDK, taken from the app's resources (a top-level class, as callers import
 * {@code com.zenralix.uniads.R$layout}).
 */
public final class R$layout {
    private R$layout() {
    }

    public static final int uniads_notification_native_ad_view_small = com.zendaza.server.ctsmove.R.layout.uniads_notification_native_ad_view_small;

    public static final int uniads_notification_native_ad_view_big = com.zendaza.server.ctsmove.R.layout.uniads_notification_native_ad_view_big;
}
