/*
 * Reads and writes single values in a preference file chosen by name on each call and opened in
 * private mode through BaseApp's application context. The one shared instance holds no state of
 * its own, so a file name and key pair is all that identifies a value.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalritec.module_base.BaseApp;

/**
 * Values kept in named preference files of the application, e.g. ("base_info", "KEY_UNIQUE_UUID").
 */
public final class PrefsStore {
    private static final PrefsStore INSTANCE = new PrefsStore();

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    /**
     * The file is looked up again on every call, and the application context must already exist
     * because it is dereferenced without a check.
     */
    private SharedPreferences file(String name) {
        return BaseApp.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String file, String key, String defaultValue) {
        return file(file).getString(key, defaultValue);
    }

    public void putString(String file, String key, String value) {
        // apply() makes the value visible to reads in this process at once and writes the file to
        // disk in the background.
        file(file).edit().putString(key, value).apply();
    }

    public boolean getBoolean(String file, String key, boolean defaultValue) {
        return file(file).getBoolean(key, defaultValue);
    }

    public void putBoolean(String file, String key, boolean value) {
        file(file).edit().putBoolean(key, value).apply();
    }

    public long getLong(String file, String key, long defaultValue) {
        return file(file).getLong(key, defaultValue);
    }

    public void putLong(String file, String key, long value) {
        file(file).edit().putLong(key, value).apply();
    }
}
