package com.zenralix.mpsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenralix.mpsp.impl.PreferenceStore;
import com.zenralix.mpsp.nano.PreferenceProto;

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

        // A page's interval key configured without an interval value: a stamp committed through
        // one store is there for a store opened later.
        PreferenceProto.PreferenceItem bare = new PreferenceProto.PreferenceItem();
        bare.prefName = "page_bare";
        bare.key = "key_interval";
        bare.type = 31;
        PreferenceProto.PreferenceStorage policy = new PreferenceProto.PreferenceStorage();
        policy.version = 1;
        policy.items = new PreferenceProto.PreferenceItem[]{bare};
        assertTrue(PreferenceManager2.getInstance(app).applyStorage(policy));
        idle();
        StoragePreferences page = new PreferenceStore(app).getPreferences("page_bare");
        assertNull(page.getMetadata("key_interval"));
        assertTrue(page.edit().removeEntry("key_interval").commit());
        assertTrue(new PreferenceStore(app).getPreferences("page_bare").getMetadata("key_interval").getLastModified() > 0);
    }
}
