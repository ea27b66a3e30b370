/*
 * Holds integer IDs for two layout resources; the private constructor prevents instantiation.
 */
package com.zenralix.uniads.umeng;

public final class R$layout {
    public static final int upush_bar_image_notification = 2131493732;
    public static final int upush_notification_banner = 2131493733;

    private R$layout() {
    }
}
