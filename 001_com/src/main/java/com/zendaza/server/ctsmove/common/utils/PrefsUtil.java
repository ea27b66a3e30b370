/*
 * Reads and writes values in the private SharedPreferences file named "config", held in a static
 * field that is filled lazily by whichever method runs first; after that the Context argument of
 * each call is ignored. String writes use commit, which writes to disk synchronously, while int
 * and boolean writes use apply, which updates memory at once and writes to disk in the background.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    private static SharedPreferences preferences;

    public static String getString(Context context,String key) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // Returns null when the key is absent.
        return preferences.getString(key, null);
    }
    public static int getInt(Context context, String key, int defaultValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Blocks the calling thread until the write finishes; the boolean result of commit is
     * discarded.
     */
    public static void putString(Context context, String key, String value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defaultValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBoolean(Context context,String key) {
        return getBooleanWithDefault(context, key, false);
    }

    public static void putInt(Context context, String key, int value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putBoolean(Context context, String key, boolean isSuccess) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, isSuccess);
        editor.apply();
    }
}
