package com.zendaza.server.ctsmove.common.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers subscribers with the default EventBus at most once and unregisters only registered
 * ones.
 */
public final class EventBusUtil {

    private EventBusUtil() {
    }

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
