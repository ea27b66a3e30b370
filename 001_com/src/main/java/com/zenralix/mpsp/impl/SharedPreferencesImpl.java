/*
 * Backs a named preference set with a protocol-buffer file plus a map of configured items supplied
 * by the provider, and serves both through the SharedPreferences-style StoragePreferences
 * interface. Reads take the loadedItems lock and call ensureLoaded, which picks up fresh
 * configured items and, when flagged, rereads the file under a shared file lock. resolveValue then
 * merges the configured and stored item for the key. EditorImpl queues edits as Runnables, and
 * persist applies them to loadedItems, diffs all values before and after, and hands the serialized
 * bytes to a one-thread executor that writes under an exclusive lock and announces the change on a
 * content URI. Instances observing that URI reread and re-diff, and changed keys collect in
 * changedKeys until the main-thread handler dispatches them to listeners.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.preference.StoragePreferences;

import com.google.protobuf.nano.MessageNano;
import com.zenralix.mpsp.nano.PreferenceProto;

import util.IntervalPairImpl;
import util.ResolvedFuture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SharedPreferencesImpl implements StoragePreferences {
    /**
     * Supplies the context, the configured item map for this prefName, and the watch/unwatch hooks
     * that listener registration toggles.
     */
    private final PreferenceStore provider;
    private final String prefName;
    private final File file;
    private final File backupFile;
    private final FileLocker fileLock;
    /**
     * Items read from this preference's file, keyed by key. Its monitor also guards items, the
     * listener maps and needsReload, so every read, edit and registration is serialized on it.
     */
    private final Map<String, PreferenceProto.PreferenceItem> loadedItems;
    private final ExecutorService executor;
    /**
     * Records, per listener, which keys it watches and whether it is global. An empty map means no
     * provider watch is held, and reload then does nothing.
     */
    private final Map<OnSharedPreferenceChangeListener, ListenerInfo> listenerInfo;
    private final Set<OnSharedPreferenceChangeListener> globalListeners;
    private final Map<String, Set<OnSharedPreferenceChangeListener>> keyListeners;
    private final ChangeObserver observer;
    private final Uri uri;
    /**
     * Keys changed since the last dispatch. It is guarded by its own monitor because diffAndNotify
     * runs on calling threads while dispatchChanges drains it on the main thread.
     */
    private final Set<String> changedKeys;
    private final Handler handler;
    /**
     * Configured items from the provider, replaced whenever getPolicyMap returns a non-null map. A
     * non-writable entry here always wins over the stored item of the same type.
     */
    private Map<String, PreferenceProto.PreferenceItem> items;
    /**
     * Set when the file must be reread. It starts true so the first read loads the file, and
     * observer callbacks set it again.
     */
    private boolean needsReload;

    public SharedPreferencesImpl(PreferenceStore provider, String prefName, Map<String, PreferenceProto.PreferenceItem> items) {
        this.provider = provider;
        this.prefName = prefName;
        this.items = items;
        // All preference files share the private directory mp_sp. For a prefName of settings, the
        // data, backup and lock files are settings.proto, settings.proto.bak and
        // settings.proto.lock.
        this.file = new File(provider.getContext().getDir("mp_sp", Context.MODE_PRIVATE), prefName + ".proto");
        this.backupFile = new File(this.file.getAbsolutePath() + ".bak");
        File fileLock = new File(provider.getContext().getDir("mp_sp", Context.MODE_PRIVATE), prefName + ".proto.lock");
        this.fileLock = new FileLocker(fileLock);
        this.needsReload = true;
        this.loadedItems = new HashMap<>();
        // Core size 0, at most one thread and an unbounded queue. Queued writes therefore run one
        // at a time in submission order, and the worker thread exits as soon as the queue is
        // empty.
        this.executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.NANOSECONDS, new LinkedBlockingDeque<>());
        this.listenerInfo = new HashMap<>();
        this.globalListeners = new HashSet<>();
        this.keyListeners = new HashMap<>();
        this.changedKeys = new HashSet<>();
        // Message 1 means changedKeys holds keys to dispatch, so listeners are always called on
        // the main thread.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    dispatchChanges();
                }
            }
        };
        Context context = provider.getContext();
        // This must come after the handler is assigned, because the ChangeObserver constructor
        // passes that handler to its superclass.
        this.observer = new ChangeObserver();
        // persist notifies on this same URI, so instances for the same prefName hear each other's
        // writes.
        this.uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(PreferenceStore.authorityOf(context.getPackageName())).path(prefName).build();
        context.getContentResolver().registerContentObserver(this.uri, false, this.observer);
    }

    /**
     * Maps an item's type code to the matching accessor: 11 boolean, 12 int, 13 long, 14 double,
     * 15 string, 16 bytes, 17 float, 31 time interval, 32 string array, 33 int array and 34 string
     * map. Any other code yields null.
     */
    private static Object decodeValue(PreferenceProto.PreferenceItem item) {
        switch (item.type) {
            case 11:
                return item.getBoolValue();
            case 12:
                return item.getIntValue();
            case 13:
                return item.getLongValue();
            case 14:
                return item.getDoubleValue();
            default:
                switch (item.type) {
                    case 16:
                        return item.getBytesValue();
                    case 17:
                        return item.getFloatValue();
                    default:
                        switch (item.type) {
                            case 31:
                                return item.getTimeIntervalValue();
                            case 32:
                                return item.getStringArrayValue().values;
                            case 33:
                                return item.getIntArrayValue().values;
                            case 34:
                                // A string map with no entries array decodes to null rather than
                                // to an empty map. Otherwise the entries are copied into a
                                // HashMap, and a repeated key keeps its last value.
                                PreferenceProto.StringMap.ValueEntry[] values = item.getStringMapValue().entries;
                                if (values == null) {
                                    return null;
                                }
                                Map<String, String> map = new HashMap<>();
                                for (PreferenceProto.StringMap.ValueEntry value : values) {
                                    map.put(value.key, value.value);
                                }
                                return map;
                            default:
                                return null;
                        }
                }
            // Only type 15 reaches this label, because every nested default above returns.
            case 15:
                return item.getStringValue();
        }
    }

    /**
     * A null array gives an empty set. Duplicates collapse and order is lost, so {"a","a","b"}
     * becomes a two-element set.
     */
    private static Set<String> toStringSet(String[] array) {
        Set<String> set = new HashSet<>();
        if (array != null) {
            Collections.addAll(set, array);
        }
        return set;
    }

    /**
     * Builds metadata only when one side holds a time interval. The configured interval becomes
     * the first part. The stored item supplies the second part: its own interval, or an interval
     * starting at its long value if it holds a long. With no configured interval, a stored
     * interval alone gives a pair whose first part is null; otherwise the result is null.
     */
    private PageMetadata getIntervalPair(PreferenceProto.PreferenceItem current, PreferenceProto.PreferenceItem old) {
        PreferenceProto.TimeInterval currentInterval = null;
        if (current != null && current.hasTimeIntervalValue()) {
            PreferenceProto.TimeInterval interval = current.getTimeIntervalValue();
            if (old != null) {
                if (old.hasLongValue()) {
                    // A stored plain timestamp is wrapped into an interval
                    PreferenceProto.TimeInterval oldInterval = new PreferenceProto.TimeInterval();
                    oldInterval.startTime = old.getLongValue();
                    currentInterval = oldInterval;
                } else if (old.hasTimeIntervalValue()) {
                    currentInterval = old.getTimeIntervalValue();
                }
            }
            return new IntervalPairImpl(interval, currentInterval);
        } else if (old != null && old.hasTimeIntervalValue()) {
            return new IntervalPairImpl(null, old.getTimeIntervalValue());
        } else {
            return null;
        }
    }

    /**
     * Keeps only this prefName's items from the file. Items under other names are dropped here, so
     * persist, which writes loadedItems, does not write them back.
     */
    private void loadItems(PreferenceProto.PreferenceStorage storage) {
        this.loadedItems.clear();
        for (PreferenceProto.PreferenceItem item : storage.items) {
            if (TextUtils.equals(this.prefName, item.prefName)) {
                this.loadedItems.put(item.key, item);
            }
        }
    }

    /**
     * Returns null for a missing file and for any read or parse failure, so a corrupt file is
     * handled like an absent one.
     */
    private PreferenceProto.PreferenceStorage readStorageFile(File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            byte[] buffer = new byte[((int) file.length())];
            FileInputStream fis = new FileInputStream(file);
            fis.read(buffer);
            fis.close();
            return PreferenceProto.PreferenceStorage.parseFrom(buffer);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Falls back from the main file to the backup, then to an empty storage with a zero-length
     * item array, so callers never get null. Disk reads are allowed under StrictMode while this
     * runs, and the previous thread policy is restored on both the normal and the throwing path.
     */
    private PreferenceProto.PreferenceStorage readStorageOrBackup() {
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            PreferenceProto.PreferenceStorage storage = readStorageFile(this.file);
            if (storage == null) {
                storage = readStorageFile(this.backupFile);
            }
            if (storage == null) {
                storage = new PreferenceProto.PreferenceStorage();
                storage.items = new PreferenceProto.PreferenceItem[0];
            }
            StrictMode.setThreadPolicy(policy);
            return storage;
        } catch (Throwable th) {
            StrictMode.setThreadPolicy(policy);
            throw th;
        }
    }

    /**
     * Returns true when anything may have changed: the provider returned a new configured map, or
     * the file was reread. reload relies on a false result to skip the diff. The caller must hold
     * the loadedItems lock.
     */
    private boolean ensureLoaded() {
        Map<String, PreferenceProto.PreferenceItem> items = this.provider.getPolicyMap(this.prefName, this.items);
        if (items != null || this.needsReload) {
            if (items != null) {
                this.items = items;
            }
            if (this.needsReload) {
                // The flag is cleared before the read, so a read that throws is not retried until
                // something sets the flag again.
                this.needsReload = false;
                // Reading holds the shared region lock, while writes in persist hold the exclusive
                // one.
                FileLocker.FileRegionLock lock = this.fileLock.lockShared();
                try {
                    loadItems(readStorageOrBackup());
                } finally {
                    lock.unlock();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * A key counts as changed when it is missing on either side, null on either side, or unequal
     * per valuesEqual. The map argument is consumed: matched keys are removed, so what remains are
     * keys that exist only in the new values. For old {a:1, b:2} and new {a:1, c:3}, b is missing
     * from new and c is left over, giving [b, c]. The message is replaced rather than added, so
     * several diffs before the main thread runs become one dispatch of the accumulated keys.
     */
    private boolean diffAndNotify(Map<String, Object> oldValues, Map<String, Object> map) {
        List<String> changes = new ArrayList<>();
        for (Map.Entry<String, Object> entry : oldValues.entrySet()) {
            Object oldValue = entry.getValue();
            Object newVale = map.remove(entry.getKey());
            if (newVale == null || oldValue == null || !valuesEqual(oldValue, newVale)) {
                changes.add(entry.getKey());
            }
        }
        changes.addAll(map.keySet());
        synchronized (this.changedKeys) {
            this.changedKeys.addAll(changes);
        }
        this.handler.removeMessages(1);
        this.handler.sendEmptyMessage(1);
        return !changes.isEmpty();
    }

    /**
     * Drains changedKeys, then copies the listener set under the loadedItems lock, so callbacks
     * run with no lock held. Every global listener, and every key listener registered for at least
     * one changed key, receives all changed keys, not only the keys it registered for.
     */
    private void dispatchChanges() {
        List<String> changes;
        synchronized (this.changedKeys) {
            changes = new ArrayList<>(this.changedKeys);
            this.changedKeys.clear();
        }
        Set<OnSharedPreferenceChangeListener> listeners;
        synchronized (this.loadedItems) {
            listeners = new HashSet<>(this.globalListeners);
            for (String key : changes) {
                Set<OnSharedPreferenceChangeListener> keys = this.keyListeners.get(key);
                if (keys != null) {
                    listeners.addAll(keys);
                }
            }
        }
        for (OnSharedPreferenceChangeListener listener : listeners) {
            for (String key : changes) {
                listener.onSharedPreferenceChanged(this, key);
            }
        }
    }

    /**
     * Different runtime classes never compare equal, so Integer 1 against Long 1 counts as a
     * change. Arrays compare by content, and everything else by equals. Both arguments must be
     * non-null; diffAndNotify checks that first.
     */
    private static boolean valuesEqual(Object a, Object b) {
        if (!a.getClass().equals(b.getClass())) {
            return false;
        }
        if (a instanceof int[]) {
            return Arrays.equals((int[]) a, (int[]) b);
        }
        if (a instanceof String[]) {
            return Arrays.equals((String[]) a, (String[]) b);
        }
        if (a instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }

    /**
     * With force, the file is reread on the next load even when no one is listening. With no
     * listeners nothing is diffed, and when ensureLoaded reports no change there is nothing to
     * notify. The diff runs outside the lock.
     */
    private void reload(boolean force) {
        Map<String, Object> oldValues;
        Map<String, Object> newValues;
        synchronized (this.loadedItems) {
            if (force) {
                this.needsReload = true;
            }
            if (this.listenerInfo.isEmpty()) {
                return;
            }
            oldValues = getAllValues();
            if (!ensureLoaded()) {
                return;
            }
            newValues = getAllValues();
        }
        diffAndNotify(oldValues, newValues);
    }

    /**
     * Copies one value by its runtime type. A Set is cast as a set of strings. Any other non-null
     * type, such as Double, is stored as its toString text, and null values are skipped.
     */
    private void putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value != null) {
            editor.putString(key, value.toString());
        }
    }

    /**
     * A key is writable unless a configured item exists for it with writable false; the put
     * methods throw UnsupportedOperationException for such keys. It reloads first so the check
     * sees the latest configured map.
     */
    private boolean canWrite(String key) {
        boolean writable;
        synchronized (this.loadedItems) {
            ensureLoaded();
            PreferenceProto.PreferenceItem item = this.items.get(key);
            writable = item == null || item.writable;
        }
        return writable;
    }

    /**
     * Merges both maps into one snapshot. A configured key is resolved against the stored item
     * using the configured type, and a configured type 31 becomes interval metadata. A stored key
     * with no configured entry uses its own type. The caller must hold the loadedItems lock.
     */
    private Map<String, Object> getAllValues() {
        Map<String, Object> result = new HashMap<>();
        Set<String> keys = new HashSet<>(this.items.keySet());
        Set<String> loadedKeys = new HashSet<>(this.loadedItems.keySet());
        for (String key : keys) {
            PreferenceProto.PreferenceItem item1 = this.items.get(key);
            PreferenceProto.PreferenceItem item2 = this.loadedItems.get(key);
            if (item1 != null) {
                if (item1.type == 31) {
                    result.put(key, getIntervalPair(item1, item2));
                } else {
                    result.put(key, resolveValue(item1, item2, null, item1.type));
                }
                loadedKeys.remove(key);
            }
        }
        for (String key : loadedKeys) {
            PreferenceProto.PreferenceItem item = this.loadedItems.get(key);
            if (item != null) {
                result.put(key, resolveValue(null, item, null, item.type));
            }
        }
        return result;
    }

    /**
     * Chooses between a configured and a stored item for type t. A configured item of type t wins
     * when it is not writable, or when the stored item is absent or of another type; otherwise the
     * stored value wins. With no configured item of type t, a stored item of type t is used, else
     * the default. For a writable configured int 3 and a stored int 5, getInt returns 5; with the
     * configured item read-only it returns 3.
     */
    private <T> T resolveValue(PreferenceProto.PreferenceItem confItem, PreferenceProto.PreferenceItem dbItem, T defaultValue, int t) {
        if (confItem != null && confItem.type == t) {
            // A writable configured item is overridden by a stored item of the same type
            if (!confItem.writable || dbItem == null || dbItem.type != t) {
                return (T) decodeValue(confItem);
            }
            return (T) decodeValue(dbItem);
        } else if (dbItem == null || dbItem.type != t) {
            return defaultValue;
        } else {
            return (T) decodeValue(dbItem);
        }
    }

    private <T> T getValueOrDefault(String key, T defaultValue, int t) {
        return resolveValue(this.items.get(key), this.loadedItems.get(key), defaultValue, t);
    }

    /**
     * Rereads only when ensureLoaded finds new configured items or a pending reload, and does
     * nothing while no listener is registered.
     */
    public void refresh() {
        reload(false);
    }

    /**
     * The first registration of any kind asks the provider to watch this prefName. The listener
     * joins the per-key set for key, so a change to that key reaches it.
     */
    @Override
    public void registerPageListener(String key, OnSharedPreferenceChangeListener listener) {
        synchronized (this.loadedItems) {
            if (this.listenerInfo.isEmpty()) {
                this.provider.watchKey(this.prefName);
            }
            ListenerInfo info = this.listenerInfo.get(listener);
            if (info == null) {
                info = new ListenerInfo();
                this.listenerInfo.put(listener, info);
            }
            info.keys.add(key);
            Set<OnSharedPreferenceChangeListener> listeners = this.keyListeners.get(key);
            if (listeners == null) {
                listeners = new HashSet<>();
                this.keyListeners.put(key, listeners);
            }
            listeners.add(listener);
        }
    }

    @Override
    public String[] getStringArray(String key, String[] defValue) {
        synchronized (this.loadedItems) {
            ensureLoaded();
            defValue = getValueOrDefault(key, defValue, 32);
        }
        return defValue;
    }

    @Override
    public byte[] getBytes(String key, byte[] defValue) {
        synchronized (this.loadedItems) {
            ensureLoaded();
            defValue = getValueOrDefault(key, defValue, 16);
        }
        return defValue;
    }

    /**
     * True when either map has the key, whatever its type or writability.
     */
    @Override
    public boolean contains(String key) {
        boolean value;
        synchronized (this.loadedItems) {
            ensureLoaded();
            value = this.loadedItems.containsKey(key) || this.items.containsKey(key);
        }
        return value;
    }

    /**
     * Copies every entry through one editor that is applied once. A key blocked by canWrite makes
     * its put throw, so the import stops before apply and nothing is written.
     */
    @Override
    public void importFrom(SharedPreferences pref) {
        Map<String, ?> oldPref = pref.getAll();
        SharedPreferences.Editor editor = edit();
        for (Map.Entry<String, ?> entry : oldPref.entrySet()) {
            putValue(editor, entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * Returns null unless the configured or stored item for the key holds a time interval.
     */
    @Nullable
    @Override
    public PageMetadata getMetadata(String key) {
        synchronized (this.loadedItems) {
            ensureLoaded();
            return getIntervalPair(this.items.get(key), this.loadedItems.get(key));
        }
    }

    @Override
    public int[] getIntArray(String key, int[] defValue) {
        synchronized (this.loadedItems) {
            ensureLoaded();
            defValue = getValueOrDefault(key, defValue, 33);
        }
        return defValue;
    }

    /**
     * Builds a fresh map under the lock. Configured time-interval items appear in it as metadata
     * objects, not as raw values.
     */
    @Override
    public Map<String, ?> getAll() {
        Map<String, ?> allValues;
        synchronized (this.loadedItems) {
            ensureLoaded();
            allValues = getAllValues();
        }
        return allValues;
    }

    /**
     * Each typed getter holds the lock, refreshes through ensureLoaded and asks resolveValue for
     * its own type code, so a value stored under another type yields the default.
     */
    @Override
    public boolean getBoolean(String key, boolean defValue) {
        boolean value;
        synchronized (this.loadedItems) {
            ensureLoaded();
            value = getValueOrDefault(key, defValue, 11);
        }
        return value;
    }

    @Override
    public float getFloat(String key, float defValue) {
        float value;
        synchronized (this.loadedItems) {
            ensureLoaded();
            value = getValueOrDefault(key, defValue, 17);
        }
        return value;
    }

    @Override
    public int getInt(String key, int defValue) {
        int value;
        synchronized (this.loadedItems) {
            ensureLoaded();
            value = getValueOrDefault(key, defValue, 12);
        }
        return value;
    }

    @Override
    public long getLong(String key, long defValue) {
        long value;
        synchronized (this.loadedItems) {
            ensureLoaded();
            value = getValueOrDefault(key, defValue, 13);
        }
        return value;
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        synchronized (this.loadedItems) {
            ensureLoaded();
            defValue = getValueOrDefault(key, defValue, 15);
        }
        return defValue;
    }

    /**
     * Reads the same type-32 string-array slot as getStringArray and copies it into a new set, so
     * changing the result does not affect storage.
     */
    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValue) {
        synchronized (this.loadedItems) {
            ensureLoaded();
            // Passing null as the default lets a missing value return the caller's own set
            // unchanged instead of a converted copy.
            String[] value = getValueOrDefault(key, null, 32);
            if (value == null) {
                return defValue;
            }
            defValue = toStringSet(value);
        }
        return defValue;
    }

    /**
     * Marking the listener global makes dispatchChanges send it every changed key. A listener can
     * be global and keyed at once, sharing one ListenerInfo.
     */
    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (this.loadedItems) {
            if (this.listenerInfo.isEmpty()) {
                this.provider.watchKey(this.prefName);
            }
            ListenerInfo info = this.listenerInfo.get(listener);
            if (info == null) {
                info = new ListenerInfo();
                this.listenerInfo.put(listener, info);
            }
            info.isGlobal = true;
            this.globalListeners.add(listener);
        }
    }

    /**
     * Removes the listener from every set it joined and drops per-key sets that become empty. The
     * provider watch is released when the last listener leaves. An unknown listener is ignored.
     */
    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (this.loadedItems) {
            ListenerInfo info = this.listenerInfo.remove(listener);
            if (info != null) {
                if (info.isGlobal) {
                    this.globalListeners.remove(listener);
                }
                for (String key : info.keys) {
                    Set<OnSharedPreferenceChangeListener> listeners = this.keyListeners.get(key);
                    if (listeners != null) {
                        listeners.remove(listener);
                        if (listeners.isEmpty()) {
                            this.keyListeners.remove(key);
                        }
                    }
                }
                if (this.listenerInfo.isEmpty()) {
                    this.provider.unwatchKey(this.prefName);
                }
            }
        }
    }

    /**
     * Each editor has its own queue, and its edits take effect only when apply or commit runs
     * persist.
     */
    @Override
    public StorageEditor edit() {
        return new EditorImpl();
    }

    /**
     * Records what a listener registered for, so unregistering can undo exactly that.
     */
    private static class ListenerInfo {
        public final Set<String> keys;
        public boolean isGlobal;

        private ListenerInfo() {
            this.keys = new HashSet<>();
        }
    }

    /**
     * Put methods check writability at once but only queue the change. persist runs the queue in
     * insertion order, so a put after clear survives and a clear after a put wipes it.
     */
    public final class EditorImpl implements StorageEditor {
        private final List<Runnable> pendingOps;

        public EditorImpl() {
            this.pendingOps = new ArrayList<>();
        }

        /**
         * The queue is taken and emptied under its own lock. Then, under the loadedItems lock, the
         * file is reloaded if needed, the edits are applied and the whole stored map is
         * serialized, so the bytes match the in-memory state. When the diff finds no change, the
         * write is skipped and a completed future holding true is returned. Otherwise the write is
         * queued on the single-thread executor and its future is returned.
         */
        private java.util.concurrent.Future<Boolean> persist() {
            final byte[] data;
            List<Runnable> operations;
            synchronized (this.pendingOps) {
                operations = new ArrayList<>(this.pendingOps);
                this.pendingOps.clear();
            }
            Map<String, Object> oldValues;
            Map<String, Object> newValues;
            synchronized (SharedPreferencesImpl.this.loadedItems) {
                oldValues = getAllValues();
                ensureLoaded();
                for (Runnable op : operations) {
                    op.run();
                }
                newValues = getAllValues();
                PreferenceProto.PreferenceStorage storage = new PreferenceProto.PreferenceStorage();
                storage.version = -1;
                // The file receives every stored item of this prefName, not only the edited ones.
                storage.items = SharedPreferencesImpl.this.loadedItems.values().toArray(new PreferenceProto.PreferenceItem[0]);
                data = MessageNano.toByteArray(storage);
            }
            if (!diffAndNotify(oldValues, newValues)) {
                return new ResolvedFuture<>(Boolean.TRUE);
            }
            return SharedPreferencesImpl.this.executor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Holding the exclusive lock keeps ensureLoaded's shared-lock reads from
                    // running while the files are swapped.
                    FileLocker.FileRegionLock lock = SharedPreferencesImpl.this.fileLock.lockExclusive();
                    File fileNew = new File(SharedPreferencesImpl.this.file.getAbsolutePath() + ".new");
                    try {
                        try (FileOutputStream fos = new FileOutputStream(fileNew)) {
                            fos.write(data);
                        }
                        // Keep the previous file as backup before replacing it
                        if (SharedPreferencesImpl.this.file.exists()) {
                            SharedPreferencesImpl.this.backupFile.delete();
                            SharedPreferencesImpl.this.file.renameTo(SharedPreferencesImpl.this.backupFile);
                        }
                        // The returned result reflects only this final rename.
                        boolean result = fileNew.renameTo(SharedPreferencesImpl.this.file);
                        // The origin observer is this instance's own, and deliverSelfNotifications
                        // returns false, so this instance does not reload on its own write; other
                        // observers of the URI do.
                        SharedPreferencesImpl.this.provider.getContext().getContentResolver().notifyChange(SharedPreferencesImpl.this.uri, SharedPreferencesImpl.this.observer, false);
                        return result;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return Boolean.FALSE;
                    } finally {
                        lock.unlock();
                    }
                }
            });
        }

        /**
         * The item enters loadedItems only when persist runs the queue, and it replaces any stored
         * item with the same key.
         */
        private void queueItem(final PreferenceProto.PreferenceItem newItem) {
            synchronized (this.pendingOps) {
                this.pendingOps.add(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesImpl.this.loadedItems.put(newItem.key, newItem);
                    }
                });
            }
        }

        @Override
        public StorageEditor putBytes(String key, byte[] bytes) {
            if (!canWrite(key)) {
                throw new UnsupportedOperationException();
            }
            PreferenceProto.PreferenceItem newItem = new PreferenceProto.PreferenceItem();
            newItem.prefName = SharedPreferencesImpl.this.prefName;
            newItem.key = key;
            newItem.type = 16;
            newItem.setBytesValue(bytes);
            queueItem(newItem);
            return this;
        }

        /**
         * Returns without waiting. The in-memory update and listener scheduling happen on the
         * calling thread; only the file write is deferred.
         */
        @Override
        public void apply() {
            persist();
        }

        /**
         * Rather than deleting, this stores a type-31 item whose interval starts at the current
         * time. The key stays present, and getMetadata reports when it was marked.
         */
        @Override
        public StorageEditor removeEntry(String key) {
            PreferenceProto.TimeInterval interval = new PreferenceProto.TimeInterval();
            interval.startTime = System.currentTimeMillis();
            PreferenceProto.PreferenceItem newItem = new PreferenceProto.PreferenceItem();
            newItem.prefName = SharedPreferencesImpl.this.prefName;
            newItem.key = key;
            newItem.type = 31;
            newItem.setTimeIntervalValue(interval);
            queueItem(newItem);
            return this;
        }

        /**
         * Empties all stored items of this prefName when persist runs. Configured items are
         * untouched, so getters fall back to them afterward.
         */
        @Override
        public StorageEditor clear() {
            synchronized (this.pendingOps) {
                this.pendingOps.add(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesImpl.this.loadedItems.clear();
                    }
                });
            }
            return this;
        }

        /**
         * Blocks until the queued write finishes, or returns true at once when nothing changed.
         * Interruption or a failed execution returns false.
         */
        @Override
        public boolean commit() {
            java.util.concurrent.Future<Boolean> future = persist();
            try {
                return future.get();
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public StorageEditor putFloat(final String key, float value) {
            if (!canWrite(key)) {
                throw new UnsupportedOperationException();
            }
            PreferenceProto.PreferenceItem newItem = new PreferenceProto.PreferenceItem();
            newItem.prefName = SharedPreferencesImpl.this.prefName;
            newItem.key = key;
            newItem.type = 17;
            newItem.setFloatValue(value);
            queueItem(newItem);
            return this;
        }

        /**
         * A null set is stored as an empty array, so a later getStringSet returns an empty set
         * rather than the caller's default.
         */
        @Override
        public StorageEditor putStringSet(final String key, @Nullable Set<String> values) {
            if (!canWrite(key)) {
                throw new UnsupportedOperationException();
            }
            PreferenceProto.PreferenceItem newItem = new PreferenceProto.PreferenceItem();
            newItem.prefName = SharedPreferencesImpl.this.prefName;
            newItem.key = key;
            newItem.type = 32;
            PreferenceProto.StringArray stringArray = new PreferenceProto.StringArray();
            stringArray.values = values != null ? values.toArray(new String[0]) : new String[0];
            newItem.setStringArrayValue(stringArray);
            queueItem(newItem);
            return this;
        }

        /**
         * Deletes the stored item when persist runs. A configured item for the key still answers
         * reads afterward.
         */
        @Override
        public StorageEditor remove(String key) {
            if (!canWrite(key)) {
                throw new UnsupportedOperationException();
            }
            synchronized (this.pendingOps) {
                this.pendingOps.add(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesImpl.this.loadedItems.remove(key);
                    }
                });
            }
            return this;
        }

        @Override
        public StorageEditor putBoolean(String key, boolean value) {
            if (!canWrite(key)) {
                throw new UnsupportedOperationException();
            }
            PreferenceProto.PreferenceItem newItem = new PreferenceProto.PreferenceItem();
            newItem.prefName = SharedPreferencesImpl.this.prefName;
            newItem.key = key;
            newItem.type = 11;
            newItem.setBoolValue(value);
            queueItem(newItem);
            return this;
        }

        @Override
        public StorageEditor putInt(String key, int value) {
            if (!canWrite(key)) {
                throw new UnsupportedOperationException();
            }
            PreferenceProto.PreferenceItem newItem = new PreferenceProto.PreferenceItem();
            newItem.prefName = SharedPreferencesImpl.this.prefName;
            newItem.key = key;
            newItem.type = 12;
            newItem.setIntValue(value);
            queueItem(newItem);
            return this;
        }

        @Override
        public StorageEditor putLong(String key, long value) {
            if (!canWrite(key)) {
                throw new UnsupportedOperationException();
            }
            PreferenceProto.PreferenceItem newItem = new PreferenceProto.PreferenceItem();
            newItem.prefName = SharedPreferencesImpl.this.prefName;
            newItem.key = key;
            newItem.type = 13;
            newItem.setLongValue(value);
            queueItem(newItem);
            return this;
        }

        @Override
        public StorageEditor putString(String key, @Nullable String value) {
            if (!canWrite(key)) {
                throw new UnsupportedOperationException();
            }
            PreferenceProto.PreferenceItem newItem = new PreferenceProto.PreferenceItem();
            newItem.prefName = SharedPreferencesImpl.this.prefName;
            newItem.key = key;
            newItem.type = 15;
            newItem.setStringValue(value);
            queueItem(newItem);
            return this;
        }
    }

    /**
     * Callbacks arrive on the main-thread handler. Each notification forces a reread on the next
     * load and, if listeners exist, an immediate reload and diff.
     */
    private class ChangeObserver extends ContentObserver {
        public ChangeObserver() {
            super(SharedPreferencesImpl.this.handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri) {
            reload(true);
        }
    }
}
