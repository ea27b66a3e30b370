/*
 * Keeps preference items grouped by space and key, loaded from a protobuf file in the app's
 * private directory, and serves each space through a SharedPreferencesImpl. Every read goes
 * through ensureLoaded, which reloads the file under an exclusive file lock whenever the dirty
 * flag is set. writeStorage saves to a temp file, moves the old file to a backup, renames the new
 * file into place, and then signals a content URI. The StoreObserver on that URI marks the store
 * dirty, reloads it, and posts a main-thread message to listeners. After a reload, only watched
 * spaces whose items changed are refreshed. When no file can be read, loading falls back to the
 * backup, then to a base64 string in legacy SharedPreferences, then to an empty storage.
 */
package com.zenralix.mpsp.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.preference.PreferenceManager2;

import com.google.protobuf.nano.MessageNano;
import com.zenralix.mpsp.nano.PreferenceProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreferenceStore extends PreferenceManager2 {
    private final Context context;
    /**
     * Space name to key to item. This object is also the lock for the loaded state, version, dirty
     * and spaces.
     */
    private final Map<String, Map<String,
            PreferenceProto.PreferenceItem>> policies;
    /**
     * One SharedPreferencesImpl per space, created on first getPreferences and reused afterwards.
     */
    private final Map<String, SharedPreferencesImpl> spaces;
    final private File storeFile;
    final private File backupFile;
    final private FileLocker fileLocker;
    final private StoreObserver observer;
    /**
     * applyStorage2 matches these strings against space names, so only spaces added through
     * watchKey get refreshed after a reload.
     */
    final private Set<String> watchedKeys;

    final private Handler handler;
    final private Uri uri;
    final private Set<Listener> listeners;
    /**
     * Version of the last loaded storage. importStorage writes only while it is 0.
     */
    private long version;
    /**
     * Starts true so the first access loads the file. A change notification sets it again.
     */
    private boolean dirty;

    /**
     * Treats null and an empty array as equal, and compares entries regardless of order. For
     * example, [a=1, b=2] equals [b=2, a=1]. When entries1 repeats a key, only its last value is
     * kept for the lookup.
     */
    private static boolean equalValueEntries(
            PreferenceProto.StringMap.ValueEntry[] entries1,
            PreferenceProto.StringMap.ValueEntry[] entries2) {
        if (entries1 == null) {
            return entries2 == null || entries2.length == 0;
        }
        // entries1 is non-null here, so this returns whether entries1 is empty.
        if (entries2 == null) {
            return entries1 == null || entries1.length == 0;
        }
        if (entries1.length != entries2.length) {
            return false;
        }
        final Map<String, String> map1 = new HashMap<>();
        for (PreferenceProto.StringMap.ValueEntry entry : entries1) {
            map1.put(entry.key, entry.value);
        }
        for (PreferenceProto.StringMap.ValueEntry entry : entries2) {
            final String value1 = map1.get(entry.key);
            if (!TextUtils.equals(value1, entry.value)) {
                return false;
            }
        }
        return true;
    }

    private void notifyListeners() {
        List<Listener> listeners;
        synchronized (this.listeners) {
            // Copies the set under the lock, so a listener can add or remove listeners during its
            // callback. The callbacks then run without holding the lock.
            listeners = new ArrayList<>(this.listeners);
        }
        for (Listener listener : listeners) {
            listener.onChanged();
        }
    }

    /**
     * Equal only if both maps have the same size and every key in map1 maps to an equal item in
     * map2.
     */
    private static boolean equalItemMaps(
            Map<String, PreferenceProto.PreferenceItem> map1,
            Map<String, PreferenceProto.PreferenceItem> map2) {
        if (map1.size() != map2.size()) {
            return false;
        }
        for (Map.Entry<String, PreferenceProto.PreferenceItem> entry : map1.entrySet()) {
            final String key = entry.getKey();
            final PreferenceProto.PreferenceItem value1 = entry.getValue();
            final PreferenceProto.PreferenceItem value2 = map2.get(key);
            if (value2 == null) {
                return false;
            }
            if (!equalItems(value1, value2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Items of different type, or of a tag not handled below, compare unequal, so such a space
     * always counts as changed on reload.
     */
    private static boolean equalItems(PreferenceProto.PreferenceItem item1,
            PreferenceProto.PreferenceItem item2) {
        if (item1.type != item2.type) {
            return false;
        }
        // The value type tag selects which accessor holds the value
        switch (item1.type) {
            case 11:
                return item1.getBoolValue() == item2.getBoolValue();
            case 12:
                return item1.getIntValue() == item2.getIntValue();
            case 13:
                return item1.getLongValue() == item2.getLongValue();
            case 14:
                // Uses primitive ==, so NaN never equals NaN and the space is reported changed on
                // every reload.
                return item1.getDoubleValue() == item2.getDoubleValue();
            case 15:
                return TextUtils.equals(item1.getStringValue(), item2.getStringValue());
            case 16:
                return Arrays.equals(item1.getBytesValue(), item2.getBytesValue());
            case 17:
                return item1.getFloatValue() == item2.getFloatValue();
            case 31:
                return equalIntervals(item1.getTimeIntervalValue(), item2.getTimeIntervalValue());
            case 32:
                // Order matters for string and int arrays, unlike string maps.
                return Arrays.equals(item1.getStringArrayValue().values, item2.getStringArrayValue().values);
            case 33:
                return Arrays.equals(item1.getIntArrayValue().values, item2.getIntArrayValue().values);
            case 34:
                return equalValueEntries(item1.getStringMapValue().entries, item2.getStringMapValue().entries);
            default:
                return false;
        }
    }

    /**
     * Compares only interval and firstInterval. A change to startTime alone does not mark a space
     * changed.
     */
    private static boolean equalIntervals(PreferenceProto.TimeInterval interval1,
            PreferenceProto.TimeInterval interval2) {
        if (interval1 == null || interval2 == null) {
            return interval1 == interval2;
        }
        return interval1.interval == interval2.interval && interval1.firstInterval == interval2.firstInterval;
    }

    public PreferenceStore(Context context) {
        this.context = context;
        policies = new HashMap<>();
        spaces = new HashMap<>();
        watchedKeys = new HashSet<>();
        // Same private directory as the lock file below. getDir creates it if it is missing.
        final File baseDir = context.getDir("mp_sp", Context.MODE_PRIVATE);
        storeFile = new File(baseDir, "base");
        backupFile = new File(storeFile.getAbsolutePath() + ".bak");
        final File lockFile = new File(context.getDir("mp_sp", Context.MODE_PRIVATE), "base_lock");
        fileLocker = new FileLocker(lockFile);
        // Message 1, sent by StoreObserver, makes listeners run on the main thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if(msg.what == 1) {
                    notifyListeners();
                }
            }
        };
        listeners = new HashSet<>();
        dirty = true;
        observer = new StoreObserver();

        // This URI is only a change signal between writeStorage and StoreObserver, so writes from
        // any process using the same package name reach every instance.
        uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authorityOf(this.context.getPackageName()))
                .appendPath("__PREFERENCE_BASE__").build();
        context.getContentResolver().registerContentObserver(uri, false,
                observer);
    }

    public static String authorityOf(String packageName) {
        return packageName + "_mpsp";
    }

    /**
     * Callers must hold the policies lock. It creates and keeps an empty map for an unknown space,
     * so a later reload has something to compare against. It returns null when oldValues is still
     * the current map object, which lets a caller skip work when nothing was replaced.
     */
    private Map<String, PreferenceProto.PreferenceItem> getOrCreatePolicyMap(String space,
            Map<String, PreferenceProto.PreferenceItem> oldValues) {
        ensureLoaded();
        Map<String, PreferenceProto.PreferenceItem> map = policies.get(space);
        if(map == null) {
            map = new HashMap<>();
            policies.put(space, map);
        }
        if(map == oldValues) {
            return null;
        }
        return map;
    }

    /**
     * Groups items by space (prefName), then by key. A space's map object is replaced only when its
     * content differs, which keeps the identity check in getOrCreatePolicyMap meaningful. Spaces
     * missing from the new storage become empty, and spaces seen for the first time always count
     * as changed.
     */
    private void applyStorage2(PreferenceProto.PreferenceStorage storage) {
        // The grouping loop keeps the last item for each duplicated space and key pair.
        this.version = storage.version;
        final Map<String, Map<String, PreferenceProto.PreferenceItem>> newMaps = new HashMap<>();
        for (PreferenceProto.PreferenceItem item : storage.items) {
            Map<String, PreferenceProto.PreferenceItem> oldMap = newMaps.get(item.prefName);
            if (oldMap == null) {
                oldMap = new HashMap<>();
                newMaps.put(item.prefName, oldMap);
            }
            oldMap.put(item.key, item);
        }
        final Set<String> changedSpaces = new HashSet<>();
        for (Map.Entry<String, Map<String, PreferenceProto.PreferenceItem>> entry : policies.entrySet()) {
            final Map<String, PreferenceProto.PreferenceItem> oldMap = entry.getValue();
            // Removing each space from newMaps as it is matched leaves only spaces seen for the
            // first time.
            Map<String, PreferenceProto.PreferenceItem> newMap = newMaps.remove(entry.getKey());
            if (newMap == null) {
                newMap = new HashMap<>();
            }
            if (!equalItemMaps(oldMap, newMap)) {
                // Replacing the entry instead of changing the old map in place leaves any map a
                // SharedPreferencesImpl still holds untouched, and gives getOrCreatePolicyMap a
                // new object to detect.
                entry.setValue(newMap);
                changedSpaces.add(entry.getKey());
            }
        }
        policies.putAll(newMaps);
        changedSpaces.addAll(newMaps.keySet());

        // Filtering and refreshing run later on the main thread, after the caller has released its
        // locks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (watchedKeys) {
                    final Iterator<String> it = changedSpaces.iterator();
                    while (it.hasNext()) {
                        final String key = it.next();
                        if(!watchedKeys.contains(key)) {
                            it.remove();
                        }
                    }
                }
                for (String space : changedSpaces) {
                    final SharedPreferencesImpl sp;
                    // spaces is guarded by the policies lock, even from the main thread.
                    synchronized (policies) {
                        sp = spaces.get(space);
                    }
                    if (sp != null) {
                        sp.refresh();
                    }
                }
            }
        });
    }

    /**
     * Legacy source. The old policy string is read with MODE_MULTI_PROCESS and base64-decoded, and
     * any decoding or parse error gives null.
     */
    private PreferenceProto.PreferenceStorage readFromPreferences() {
        final SharedPreferences prefs = context.getSharedPreferences(
                "sp_policy_manager", Context.MODE_MULTI_PROCESS);
        final String data = prefs.getString("key_policy", "");
        try {
            return PreferenceProto.PreferenceStorage.parseFrom(Base64.decode(data,
                    android.util.Base64.DEFAULT));
        } catch (Throwable ignored) {
            return null;
        }
    }

    private PreferenceProto.PreferenceStorage readFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            // Reads the whole file with one read call, sized to the file length. Any error,
            // including a parse error, gives null so the caller falls back.
            byte[] content = new byte[(int) file.length()];
            FileInputStream fs = new FileInputStream(file);
            fs.read(content);
            fs.close();
            return PreferenceProto.PreferenceStorage.parseFrom(content);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns a non-null storage. It tries the main file, then the backup, then the legacy
     * preferences, then an empty storage.
     */
    private PreferenceProto.PreferenceStorage readStorage() {
        // Disk reads are allowed here because ensureLoaded can run on the main thread, for example
        // from StoreObserver.
        final StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
            PreferenceProto.PreferenceStorage storage = readFile(storeFile);
            if (storage == null) {
                storage = readFile(backupFile);
            }
            if (storage == null) {
                storage = readFromPreferences();
                if (storage != null) {
                    final byte[] data = MessageNano.toByteArray(storage);
                    // Copies legacy data into the file so later loads read the file. The write
                    // also signals the URI, so the observer will mark the store dirty again.
                    writeStorage(data);
                }
            }
            if (storage == null) {
                storage = new PreferenceProto.PreferenceStorage();
                // An empty item array lets applyStorage2 iterate safely and empty every known
                // space.
                storage.items = new PreferenceProto.PreferenceItem[0];
            }
            return storage;
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Writes to a .new file first and keeps the previous file as .bak. If the process dies midway,
     * readStorage can still fall back to the backup. It returns the result of the final rename,
     * but signals the URI whenever the data file was written.
     */
    private boolean writeStorage(byte[] data) {
        final StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        final File newFile = new File(storeFile.getAbsolutePath() + ".new");
        try {
            FileOutputStream fs = new FileOutputStream(newFile);
            try {
                fs.write(data);
            } finally {
                fs.close();
            }
            if (storeFile.exists()) {
                backupFile.delete();
                storeFile.renameTo(backupFile);
            }
            final boolean result = newFile.renameTo(storeFile);
            context.getContentResolver().notifyChange(uri, null,
                    false);
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
        return false;
    }

    /**
     * Callers hold the policies lock. dirty is cleared before reading, so a notification that
     * arrives during the load sets it again and forces another reload. The exclusive file lock
     * keeps other processes from replacing the file while it is read.
     */
    private void ensureLoaded() {
        if (!dirty) {
            return;
        }
        dirty = false;
        final FileLocker.FileRegionLock fileLock = fileLocker.lockExclusive();
        try {
            applyStorage2(readStorage());
        } finally {
            fileLock.unlock();
        }
    }

    /**
     * The argument is matched as a space name when deciding which spaces to refresh.
     */
    public void watchKey(String key) {
        synchronized (watchedKeys) {
            watchedKeys.add(key);
        }
    }

    public void unwatchKey(String key) {
        synchronized (watchedKeys) {
            watchedKeys.remove(key);
        }
    }

    @Override
    public long getVersion() {
        synchronized (policies) {
            ensureLoaded();
            return version;
        }
    }

    @Override
    public void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Writes the given storage only while the loaded version is 0, for example when nothing was
     * stored yet. Setting dirty makes the next access load what was just written.
     */
    @Override
    public void importStorage(PreferenceProto.PreferenceStorage storage) {
        FileLocker.FileRegionLock fileLock = fileLocker.lockExclusive();
        try {
            synchronized (policies) {
                ensureLoaded();
                if (version == 0) {
                    writeStorage(MessageNano.toByteArray(storage));
                    dirty = true;
                }
            }
        } finally {
            fileLock.unlock();
        }
    }

    @Override
    public void removeListener(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean applyStorage(PreferenceProto.PreferenceStorage storage) {
        // Empty storage skips start-time stamping but is still written below, replacing the whole
        // file.
        if (storage.items != null && storage.items.length > 0) {
            synchronized (policies) {
                ensureLoaded();
                for (int i = 0; i < storage.items.length; ++i) {
                    final PreferenceProto.PreferenceItem item = storage.items[i];
                    // Only items with a time interval get a start time.
                    if (!item.hasTimeIntervalValue()) {
                        continue;
                    }
                    PreferenceProto.TimeInterval timeInterval = item.getTimeIntervalValue();
                    Map<String, PreferenceProto.PreferenceItem> policyMap = policies.get(item.prefName);
                    final PreferenceProto.PreferenceItem old;
                    if (policyMap != null) {
                        old = policyMap.get(item.key);
                    } else {
                        old = null;
                    }
                    // Keeps the start time of an item that already had an interval, so
                    // reapplying a policy does not restart its interval. Only new intervals are
                    // stamped with the current time.
                    if (old != null && old.hasTimeIntervalValue()) {
                        timeInterval.startTime = old.getTimeIntervalValue().startTime;
                    } else {
                        timeInterval.startTime = System.currentTimeMillis();
                    }
                }
            }
        }

        // Serialized after stamping, so the start times are saved. In-memory maps are updated
        // later, when StoreObserver receives the change signal sent by writeStorage.
        final byte[] data = MessageNano.toByteArray(storage);
        // The policies lock is already released here, so this thread does not hold both locks at
        // once.
        final FileLocker.FileRegionLock fileLock = fileLocker.lockExclusive();
        try {
            return writeStorage(data);
        } finally {
            fileLock.unlock();
        }
    }

    /**
     * Passing null as oldValues always yields the space's current map, since a map never equals
     * null.
     */
    @Override
    public SharedPreferencesImpl getPreferences(String space) {
        synchronized (policies) {
            ensureLoaded();
            SharedPreferencesImpl sp = spaces.get(space);
            if (sp == null) {
                sp = new SharedPreferencesImpl(this, space,
                        getOrCreatePolicyMap(space, null));
                spaces.put(space, sp);
            }
            return sp;
        }
    }

    /**
     * Returns the current map for space, or null when oldValues is still that same map.
     */
    public Map<String, PreferenceProto.PreferenceItem> getPolicyMap(
            String space,
            Map<String, PreferenceProto.PreferenceItem> oldValues) {
        synchronized (policies) {
            return getOrCreatePolicyMap(space, oldValues);
        }
    }

    /**
     * Built with the main-thread handler, so onChange runs on the main thread.
     */
    private class StoreObserver extends ContentObserver {
        public StoreObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Marks the store dirty and reloads right away, rather than waiting for the next read.
            synchronized (policies) {
                dirty = true;
                ensureLoaded();
            }
            synchronized (listeners) {
                if (!listeners.isEmpty()) {
                    // Listeners run from the message after onChange returns, and only if at least
                    // one listener was registered when the change arrived.
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }
}
