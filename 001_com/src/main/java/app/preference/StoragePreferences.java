package app.preference;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * SharedPreferences extended with named pages, byte blobs, int and string arrays, and per-page
 * metadata.
 */
public interface StoragePreferences extends SharedPreferences {

    /**
     * Mutable editor interface for {@link StoragePreferences}
     */
    interface StorageEditor extends SharedPreferences.Editor {
        /**
         * These overrides narrow the return type to StorageEditor, so chained calls keep access to
         * putBytes and removeEntry.
         */
        StorageEditor putBoolean(String key, boolean value);

        StorageEditor putInt(String key, int value);

        StorageEditor putLong(String key, long value);

        StorageEditor putString(String key, @Nullable String value);

        /**
         * Save a blob into the preferences.
         *
         * @param key   The name of the preference to modify.
         * @param value The new value for the preference.
         * @return Returns a reference to an Editor object, so you can chain put calls together.
         */
        StorageEditor putBytes(String key, byte[] value);

        /**
         * Remove a value from the preferences.
         *
         * @param key   The name of the preference to remove.
         * @return Returns a reference to an Editor object, so you can chain calls together.
         */
        StorageEditor removeEntry(String key);
    }

    /**
     * Per-page details returned by getMetadata.
     */
    interface PageMetadata {
        /**
         * Get the last modified timestamp of this store
         */
        long getLastModified();

        /**
         * Get the size of this store
         */
        long getSize();

        /**
         * If this store is enabled to be modified.
         */
        boolean isEnabled();
    }

    void importFrom(SharedPreferences preferences);

    StorageEditor edit();

    byte[] getBytes(String key, byte[] defValue);

    int[] getIntArray(String key, int[] defValue);

    void registerPageListener(String key, OnSharedPreferenceChangeListener listener);

    String[] getStringArray(String key, String[] defaultValue);

    /**
     * May return null, so callers must check before reading the metadata.
     */
    @Nullable
    PageMetadata getMetadata(String page);
}
