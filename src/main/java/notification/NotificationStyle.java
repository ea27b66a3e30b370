package notification;

/**
 * Size of a native ad shown as a notification.
 */
public enum NotificationStyle {
    NOTIFICATION_SMALL,
    NOTIFICATION_BIG
}
