/*
 * Builds the hair list for one sex from the bundled JSON asset, which is read and parsed fresh on
 * each call. Unlocks are kept as a string set in private preferences. getHairs clears the lock
 * flag for any path in that set, and unlock adds a path to it.
 */
package com.zendaza.server.ctsmove.main.hair.repository;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zendaza.server.ctsmove.main.hair.model.Hair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The hairstyles shipped in the assets. assets/hair/hairs.json lists them in display order:
 * [{"path": "hair/female/f01.png", "sex": "female", "locked": false}, ...]. A style marked
 * locked stays locked until unlock() records it (preferences page "hair_unlock").
 */
public class HairRepository {
    public static final String CONFIG_ASSET = "hair/hairs.json";
    private static final String PREFS = "hair_unlock";
    private static final String KEY_UNLOCKED = "unlocked_paths";

    private final Application application;

    public HairRepository(Application application) {
        this.application = application;
    }

    /** The styles for "male" or "female", with the user's unlocks applied. */
    public List<Hair> getHairs(String sex, Context context) throws IOException {
        List<Hair> result = new ArrayList<>();
        // Android forbids changing the set this returns. Here it is only read, and unlock copies
        // it first.
        Set<String> unlocked = prefs().getStringSet(KEY_UNLOCKED, new HashSet<String>());
        try {
            // A missing asset throws IOException straight from open. A JSON error is wrapped
            // below, so callers handle a single exception type.
            JSONArray array = new JSONArray(readAsset(context, CONFIG_ASSET));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // sex must not be null. An entry with no "sex" reads as "" and is skipped.
                if (!sex.equals(item.optString("sex"))) {
                    continue;
                }
                String path = item.getString("path");
                // Example: {"locked": true} stays locked until its path is in the unlocked set. An
                // entry with no "locked" key is never locked.
                boolean locked = item.optBoolean("locked", false) && !unlocked.contains(path);
                result.add(new Hair(path, sex, locked));
            }
        } catch (org.json.JSONException e) {
            // This includes an entry that has no "path", because getString throws for it.
            throw new IOException("bad " + CONFIG_ASSET, e);
        }
        return result;
    }

    /** Records the style as unlocked; true when it was stored. */
    public boolean unlock(Hair hair) {
        if (hair == null || hair.hairNamePath == null) {
            return false;
        }
        Set<String> unlocked = new HashSet<>(prefs().getStringSet(KEY_UNLOCKED, new HashSet<String>()));
        unlocked.add(hair.hairNamePath);
        // commit() writes synchronously and returns whether the write succeeded, which becomes
        // this method's result.
        return prefs().edit().putStringSet(KEY_UNLOCKED, unlocked).commit();
    }

    private SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String readAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // The asset bytes are decoded as UTF-8 only after the whole file has been read, so
            // multi-byte characters that span two reads stay whole.
            return out.toString("UTF-8");
        }
    }
}
