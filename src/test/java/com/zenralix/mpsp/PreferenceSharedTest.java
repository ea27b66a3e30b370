package com.zenralix.mpsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenralix.mpsp.impl.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.preference.PreferenceManager2;
import app.preference.StoragePreferences;

/**
 * The app's preference store (PreferenceManager2 -> mpsp PreferenceStore): a value written
 * through another store instance on the same files (another process of the app) is read back,
 * and the page's listeners hear of it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceSharedTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void aValueWrittenThroughAnotherStoreIsReadBackAndNotified() {
        StoragePreferences mine = PreferenceManager2.getInstance(app).getPreferences("page_shared");
        assertNull(mine.getString("token", null));
        List<String> changed = new ArrayList<>();
        mine.registerOnSharedPreferenceChangeListener((prefs, key) -> changed.add(key));

        new PreferenceStore(app).getPreferences("page_shared").edit().putString("token", "from-other").commit();
        idle();

        assertEquals("from-other", mine.getString("token", null));
        assertEquals(List.of("token"), changed);
    }
}
