/*
 * Holds one process-wide event pipeline in static state: init sets context, the EventStore and,
 * when a host and appId exist, the DataSyncer. logEvent builds each record outside the lock, then
 * inside the class lock either buffers it in early (store not yet open) or writes it to the store
 * and asks the syncer to upload. init drains early once the store exists, applying the black list
 * there because it can only be read once context is set. Calls may come in any order; the shared
 * class lock keeps buffering and draining from interleaving.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenralix.mpsp.impl.FileLocker;
import com.zenralix.tdsdk.impl.DataSyncer;
import com.zenralix.tdsdk.impl.EventRecords;
import com.zenralix.tdsdk.impl.EventStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.preference.PreferenceManager2;

/**
 * The app's analytics facade. Each event becomes a ThinkingData-style "track" record in the
 * {@link EventStore}; {@link DataSyncer} uploads the queue in batches to
 * {@code <host>/sync}, where the host is the manifest meta-data {@value #META_SYNC_HOST}. Without
 * a host the records stay queued on disk. Events named in the default preferences'
 * "key_event_black_list" are not recorded. Events logged before {@link #init} wait in memory.
 * <p>
 * The many names callers use for "log an event" (logEvent, trackEvent, onEvent, report, ...)
 * all do the same.
 */
public final class Analytics {
    public static final String META_SYNC_HOST = "analytics_server_url";
    private static final String TAG = "Analytics";

    private static Context context;
    private static EventStore store;
    private static DataSyncer syncer;
    private static final List<JSONObject> early = new ArrayList<>();

    private Analytics() {
    }

    /**
     * Opens the event queue and starts the uploader. A new install gets a random distinct id,
     * queued as the identity record ahead of its events.
     */
    public static synchronized void init(Context ctx, String appId) {
        // Only the first call takes effect; a later call with another appId is ignored.
        if (context != null) {
            return;
        }
        // The application context lets the static field outlive any one activity; ctx itself is
        // used when it has none.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        store = new EventStore(context);
        SharedPreferences prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        // The id is made only when the preferences lack it, so its identity record is stored
        // before the buffered events that follow.
        if (!prefs.contains("distinct_id")) {
            String id = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", id).apply();
            store.addRecord(new EventRecords.Record(EventRecords.TYPE_DISTINCT_ID,
                    id.getBytes(StandardCharsets.UTF_8)));
        }
        String host = readHost(context);
        // With no host or a null appId, syncer stays null and events are still written to the
        // store.
        if (!TextUtils.isEmpty(host) && appId != null) {
            syncer = new DataSyncer(context, host, appId, store,
                    new FileLocker(new File(context.getFilesDir(), "td_config_lock")));
        }
        // Buffered events skipped the black list in logEvent because context was null then, so
        // they are filtered here.
        for (JSONObject event : early) {
            if (isBlackListed(event.optString("#event_name", null))) {
                continue;
            }
            store.addRecord(new EventRecords.Record(EventRecords.TYPE_EVENT,
                    event.toString().getBytes(StandardCharsets.UTF_8)));
        }
        // The buffer is only drained here, and init runs once, so anything left would stay in
        // memory.
        early.clear();
        if (syncer != null) {
            syncer.scheduleSync();
        }
    }

    private static String readHost(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String value = metaData == null ? null : metaData.getString(META_SYNC_HOST);
            if (value == null) {
                return null;
            }
            // Strips every trailing slash, so a value ending in "//" loses both before "/sync" is
            // appended.
            while (value.endsWith("/")) {
                value = value.substring(0, value.length() - 1);
            }
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads the list anew on each call, so a change to the preference applies to the next event.
     */
    private static boolean isBlackListed(String name) {
        try {
            String[] list = PreferenceManager2.getInstance(context).getDefaultPreferences()
                    .getStringArray("key_event_black_list", null);
            return list != null && Arrays.asList(list).contains(name);
        } catch (RuntimeException e) {
            // Any failure reading the list counts as not listed, so the event is kept.
            return false;
        }
    }

    /**
     * Records one event with its properties (may be null).
     */
    public static void logEvent(String name, JSONObject properties) {
        // The event is built before taking the lock; the timestamp uses the device's local time
        // with milliseconds.
        JSONObject event = new JSONObject();
        try {
            event.put("#type", "track");
            event.put("#event_name", name);
            event.put("#time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
            event.put("#uuid", UUID.randomUUID().toString());
            // Rebuilding properties from its text makes a separate object, so later changes by the
            // caller do not alter the queued event.
            event.put("properties", properties != null ? new JSONObject(properties.toString()) : new JSONObject());
        } catch (JSONException e) {
            // An event that cannot be built is dropped without a log line.
            return;
        }
        Log.d(TAG, name + (properties != null ? " " + properties : ""));
        // Sharing the lock with init means an event is either buffered before the store opens or
        // stored after, never lost between the two.
        synchronized (Analytics.class) {
            // Before init the event is buffered unfiltered and no upload is scheduled.
            if (store == null) {
                early.add(event);
                return;
            }
            if (isBlackListed(name)) {
                return;
            }
            store.addRecord(new EventRecords.Record(EventRecords.TYPE_EVENT,
                    event.toString().getBytes(StandardCharsets.UTF_8)));
            // An upload is requested after each stored event; without a syncer it just stays
            // queued.
            if (syncer != null) {
                syncer.scheduleSync();
            }
        }
    }

    public static void logEvent(String name) {
        logEvent(name, (JSONObject) null);
    }

    public static void logEvent(String name, Map<String, ?> properties) {
        // A null map becomes null properties, which logEvent turns into an empty object.
        logEvent(name, properties == null ? null : new JSONObject(properties));
    }

    /**
     * Asks for an upload of what is queued now (after consent, for example).
     */
    public static synchronized void flush() {
        // With no syncer, either before init or without a host, nothing happens.
        if (syncer != null) {
            syncer.scheduleSync();
        }
    }

    // Other names callers use for the same two calls.

    public static void logEventWith(String name, JSONObject properties) {
        logEvent(name, properties);
    }

    public static void logEventWithParams(String name, JSONObject properties) {
        logEvent(name, properties);
    }

    public static void trackEvent(String name) {
        logEvent(name);
    }

    public static void trackEvent(String name, JSONObject properties) {
        logEvent(name, properties);
    }

    public static void trackEventWithParams(String name, JSONObject properties) {
        logEvent(name, properties);
    }

    public static void trackSimpleEvent(String name) {
        logEvent(name);
    }

    public static void track(String name) {
        logEvent(name);
    }

    public static void track(String name, JSONObject properties) {
        logEvent(name, properties);
    }

    public static void trackWithParams(String name, JSONObject properties) {
        logEvent(name, properties);
    }

    public static void onEvent(String name) {
        logEvent(name);
    }

    public static void event(String name) {
        logEvent(name);
    }

    public static void sendEvent(String name) {
        logEvent(name);
    }

    public static void sendEventWithParams(String name, JSONObject properties) {
        logEvent(name, properties);
    }

    public static void report(String name) {
        logEvent(name);
    }

    public static void reportWithParams(String name, JSONObject properties) {
        logEvent(name, properties);
    }
}
