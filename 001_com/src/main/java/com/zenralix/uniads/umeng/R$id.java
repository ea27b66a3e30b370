/*
 * Holds integer IDs for six views as compile-time constants; the private constructor keeps the
 * class from being instantiated.
 */
package com.zenralix.uniads.umeng;

public final class R$id {
    public static final int notification_bar_image = 2131299331;
    public static final int u_push_notification_banner_image = 2131299375;
    public static final int u_push_notification_content = 2131299376;
    public static final int u_push_notification_icon = 2131299377;
    public static final int u_push_notification_title = 2131299378;
    public static final int u_push_notification_top = 2131299379;

    private R$id() {
    }
}
