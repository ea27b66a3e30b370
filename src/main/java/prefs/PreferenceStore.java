package prefs;

import app.preference.PreferenceManager2;
import app.preference.StoragePreferences;

import com.jalritec.module_base.BaseApp;

/**
 * App-wide flags kept in the default page of the preference store ({@link PreferenceManager2}),
 * for callers that have no Context at hand.
 */
public final class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private StoragePreferences preferences() {
        return PreferenceManager2.getInstance(BaseApp.getAppContext()).getDefaultPreferences();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
