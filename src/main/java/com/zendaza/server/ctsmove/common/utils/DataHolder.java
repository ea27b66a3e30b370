package com.zendaza.server.ctsmove.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects too large for an Intent (bitmaps, layout params) from one screen to the next.
 * The receiving screen reads them and clears the holder.
 */
public final class DataHolder {
    private static final DataHolder INSTANCE = new DataHolder();

    private final Map<String, Object> data = new HashMap<>();

    private DataHolder() {
    }

    public static DataHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object value) {
        data.put(key, value);
    }

    public synchronized Object get(String key) {
        return data.get(key);
    }

    public synchronized void clear() {
        data.clear();
    }
}
