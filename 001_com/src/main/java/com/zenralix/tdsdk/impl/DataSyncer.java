/*
 * Uploads locally stored analytics records to a server and keeps the saved identity, global event
 * properties and user-property state in step with what has been sent. Syncs are triggered on a
 * main-thread Handler: once after a 5-second debounce from scheduleSync, every 30 seconds while
 * online, and immediately when connectivity returns. Each trigger submits syncTask to a one-thread
 * executor. syncTask loads four JSON state files under a shared config lock, then repeatedly takes
 * up to 50 pending record files from the EventStore, replays them against copies of that state to
 * build an event list, and posts it gzip-compressed. Only after a successful response does it
 * delete the files and write back whichever state objects changed; a failed upload ends the run
 * and leaves the files for the next trigger.
 */
package com.zenralix.tdsdk.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AtomicFile;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.skyscreamer.jsonassert.JSONCompare;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONCompareResult;

import com.zenralix.mpsp.impl.FileLocker;

public class DataSyncer {

    private final String syncUrl;
    private final String appId;
    /**
     * Supplies the pending record files, reads records from them, and provides eventLock.
     */
    private final EventStore store;
    /**
     * Held shared only while pending files are listed and read and while they are deleted, never
     * across the network call.
     */
    private final FileLocker eventLock;
    /**
     * Held shared for an entire sync run, covering every read and write of the four JSON state
     * files.
     */
    private final FileLocker configLock;
    /**
     * Has at most one worker thread, so queued syncTask submissions run one after another and
     * never overlap within this instance.
     */
    private final ExecutorService executor;
    private final ConnectivityManager connectivityManager;

    private final Context context;
    /**
     * These four files are loaded at the start of each run and rewritten only when a successful
     * upload changed them; all access goes through AtomicFile.
     */
    private final File configFile;
    private final File eventPropertiesFile;
    private final File userPropertiesFile;
    private final File userOncePropertiesFile;

    /**
     * One upload's worth of work; files can hold more entries than records when a file fails to
     * read, and all files are deleted together after success.
     */
    private static class PendingBatch {
        public List<File> files = new ArrayList<>();
        public List<EventRecords.Record> records = new ArrayList<>();
    }

    /**
     * Message 1 is a one-shot sync and message 2 the recurring 30-second sync that reposts itself.
     * Both only submit work, so nothing blocking runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    // Clears any other queued one-shot so that several pending triggers collapse
                    // into a single run.
                    mainHandler.removeMessages(1);
                    executor.submit(syncTask);
                    break;
                case 2:
                    executor.submit(syncTask);
                    // Removing before reposting keeps exactly one periodic message queued.
                    mainHandler.removeMessages(2);
                    mainHandler.sendEmptyMessageDelayed(2, 30000);
                    break;
            }
        }
    };

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On connect, sync at once and restart the 30-second cycle from now; on disconnect,
            // stop the cycle so no periodic runs fire offline.
            if (isNetworkAvailable()) {
                mainHandler.removeMessages(1);
                mainHandler.sendEmptyMessage(1);
                mainHandler.removeMessages(2);
                mainHandler.sendEmptyMessageDelayed(2, 30000);
            } else {
                mainHandler.removeMessages(2);
            }
        }
    };

    private final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            // Checked again on the worker thread because the network may have dropped after the
            // trigger was posted.
            if (!isNetworkAvailable()) {
                return;
            }
            FileLocker.FileRegionLock configFileLock = configLock.lockShared();

            try {
                // Missing or unparsable files come back as empty objects, so a first run starts
                // from empty state.
                JSONObject config = readJsonFile(configFile);
                JSONObject properties = readJsonFile(eventPropertiesFile);
                JSONObject userProperties = readJsonFile(userPropertiesFile);
                JSONObject userPropertiesOnce = readJsonFile(userOncePropertiesFile);

                fillIdentity(config);

                while (true) {
                    // Each pass works on deep copies, so a failed upload leaves the originals
                    // matching the files on disk for the next pass or run.
                    boolean installEventReported = config.optBoolean("install_event_reported", false);
                    JSONObject newConfig = deepCopy(config);
                    JSONObject newProperties = deepCopy(properties);
                    JSONObject newUserProperties = deepCopy(userProperties);
                    JSONObject newUserPropertiesOnce = deepCopy(userPropertiesOnce);

                    FileLocker.FileRegionLock fileLock = eventLock.lockShared();
                    PendingBatch batch;

                    try {
                        // The lock covers only the listing and reads and is released before the
                        // slow upload.
                        batch = loadPendingBatch();
                    } finally {
                        fileLock.unlock();
                    }
                    // No pending files means everything has been sent, which ends the run.
                    if (batch == null) {
                        break;
                    }
                    JSONArray events = new JSONArray();
                    // Tracks whether this batch carries the install event, so it is accepted at
                    // most once per batch and flagged in the config only after the upload
                    // succeeds.
                    boolean appInstallAdded = false;
                    // Records are replayed in order, so identity and property records change how
                    // later events in the same batch are stamped and merged.
                    for (EventRecords.Record record : batch.records) {
                        switch (record.type) {
                            case 1:
                                // A type 1 record sets the distinct id only while the config has
                                // none; once set, later type 1 records are ignored.
                                if (!newConfig.has("#distinct_id")) {
                                    try {
                                        byte[] bytes = record.payload;
                                        if (bytes != null && bytes.length > 0) {
                                            newConfig.put("#distinct_id", new String(bytes));
                                        } else {
                                            newConfig.remove("#distinct_id");
                                        }
                                    } catch (JSONException e) {
                                    }
                                }
                                break;
                            // A type 2 record always replaces the account id, and an empty payload
                            // clears it.
                            case 2:
                                try {
                                    byte[] bytes = record.payload;
                                    if (bytes != null && bytes.length > 0) {
                                        newConfig.put("#account_id", new String(bytes));
                                    } else {
                                        newConfig.remove("#account_id");
                                    }
                                } catch (JSONException e) {
                                }
                                break;
                            case 3:
                                // A type 3 record replaces the global event properties wholesale;
                                // an unparsable payload yields an empty object and so clears them.
                                newProperties = parseJsonBytes(record.payload);
                                break;
                            case 0: {
                                // A type 0 record is an event; its identity fields are overwritten
                                // from the current config, which reflects identity records earlier
                                // in the batch.
                                JSONObject event = parseJsonBytes(record.payload);
                                copyIdentity(event, newConfig);
                                String type = event.optString("#type");

                                // Keys already present in the set-once state are skipped in every
                                // branch below, so set-once values are never overwritten,
                                // incremented, appended to or removed locally.
                                if (TextUtils.equals(type, "user_set")) {
                                    JSONObject props = event.optJSONObject("properties");
                                    if (props != null) {
                                        Iterator<String> iterator = props.keys();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            if (!newUserPropertiesOnce.has(key)) {
                                                try {
                                                    newUserProperties.put(key, props.get(key));
                                                } catch (JSONException e) {
                                                }
                                            }
                                        }
                                        // Only send the event if the user properties actually changed
                                        if (!isSameJson(userProperties, newUserProperties)) {
                                            // The comparison is against userProperties as loaded
                                            // or last written, not against the state left by
                                            // earlier records in this pass.
                                            events.put(event);
                                        }
                                    }
                                } else if (TextUtils.equals(type, "user_setOnce")) {
                                    JSONObject props = event.optJSONObject("properties");
                                    if (props != null) {
                                        // The event is sent only if at least one key was new; for
                                        // example, set-once state {a:1} with properties {a:2}
                                        // sends nothing and keeps a:1.
                                        boolean changed = false;
                                        Iterator<String> iterator1 = props.keys();
                                        while (iterator1.hasNext()) {
                                            String key = iterator1.next();
                                            if (!newUserPropertiesOnce.has(key)) {
                                                try {
                                                    newUserPropertiesOnce.put(key, props.get(key));
                                                    changed = true;
                                                } catch (JSONException e) {
                                                }
                                            }
                                        }
                                        if (changed) {
                                            events.put(event);
                                        }
                                    }

                                } else if (TextUtils.equals(type, "user_add")) {
                                    JSONObject props = event.optJSONObject("properties");
                                    if (props != null) {
                                        Iterator<String> iterator = props.keys();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            if (!newUserPropertiesOnce.has(key)) {
                                                // A missing or non-numeric old value counts as
                                                // absent, so a missing key plus 5 stores 5.
                                                Object old = newUserProperties.opt(key);
                                                try {
                                                    newUserProperties.put(key, addNumbers(old, props.get(key)));
                                                } catch (JSONException e) {
                                                }
                                            }
                                        }
                                    }
                                    // Unlike user_set, this and the following events are sent even
                                    // when no local value changed.
                                    events.put(event);
                                } else if (TextUtils.equals(type, "user_append")) {
                                    JSONObject props = event.optJSONObject("properties");
                                    if (props != null) {
                                        Iterator<String> iterator = props.keys();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            if (!newUserPropertiesOnce.has(key)) {
                                                // A non-array old value is treated as missing and
                                                // replaced; if the incoming value is not an array,
                                                // getJSONArray throws and the key is left unchanged.
                                                JSONArray old = newUserProperties.optJSONArray(key);
                                                JSONArray value;
                                                try {
                                                    value = props.getJSONArray(key);
                                                    if (old == null) {
                                                        old = new JSONArray();
                                                    }
                                                    for (int i = 0; i < value.length(); ++i) {
                                                        old.put(value.get(i));
                                                    }
                                                    newUserProperties.put(key, old);
                                                } catch (JSONException e) {
                                                }
                                            }
                                        }
                                    }
                                    events.put(event);
                                } else if (TextUtils.equals(type, "user_unset")) {
                                    JSONObject props = event.optJSONObject("properties");
                                    if (props != null) {
                                        Iterator<String> iterator = props.keys();
                                        while (iterator.hasNext()) {
                                            String key = iterator.next();
                                            if (!newUserPropertiesOnce.has(key)) {
                                                newUserProperties.remove(key);
                                            }
                                        }
                                    }
                                    events.put(event);
                                } else if (TextUtils.equals(type, "user_del")) {
                                    // The event is forwarded, but the local user-property state is
                                    // left as it is.
                                    events.put(event);
                                } else if (TextUtils.equals(type, "track") ||
                                        TextUtils.equals(type, "track_update") ||
                                        TextUtils.equals(type, "track_overwrite")) {
                                    String name = event.optString("#event_name");
                                    // The install event is sent at most once
                                    if (TextUtils.equals(name, "ta_app_install")) {
                                        // A second install event in the same batch, or any install
                                        // event once the config flag is set, reaches the break,
                                        // which leaves the switch and drops the event.
                                        if (!installEventReported && !appInstallAdded) {
                                            appInstallAdded = true;
                                        } else {
                                            break;
                                        }
                                    }
                                    JSONObject props = event.optJSONObject("properties");
                                    try {
                                        // Global properties fill in what the event lacks, and the
                                        // event's own values win on conflict.
                                        event.put("properties", mergeProperties(props, newProperties));
                                    } catch (JSONException e) {
                                    }
                                    events.put(event);
                                }
                            }
                            break;
                        }
                    }

                    // The request body wraps the events with the app id and the send time in
                    // milliseconds.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("data", events);
                        json.put("#app_id", appId);
                        json.put("#flush_time", System.currentTimeMillis());
                    } catch (JSONException e) {
                        return;
                    }

                    // A batch that produced no events, such as one holding only identity records,
                    // counts as uploaded, so its files are still deleted and its state changes
                    // saved.
                    if (upload(json.toString(), events.length())) {
                        fileLock = eventLock.lockShared();
                        try {
                            // Deleting only after success means a failed upload retries the same
                            // files on the next trigger.
                            deleteBatchFiles(batch);
                        } finally {
                            fileLock.unlock();
                        }
                        if (appInstallAdded) {
                            try {
                                // Set only now, after the server accepted the batch, so a failed
                                // upload lets the install event be tried again.
                                newConfig.put("install_event_reported", true);
                            } catch (JSONException e) {
                            }
                        }
                        // Each state file is rewritten only when its copy differs, and the
                        // original advances so the next pass compares against what is on disk.
                        if (!isSameJson(config, newConfig)) {
                            writeJsonFile(configFile, newConfig);
                            config = newConfig;
                        }
                        if (!isSameJson(properties, newProperties)) {
                            writeJsonFile(eventPropertiesFile, newProperties);
                            properties = newProperties;
                        }
                        if (!isSameJson(userProperties, newUserProperties)) {
                            writeJsonFile(userPropertiesFile, newUserProperties);
                            userProperties = newUserProperties;
                        }
                        if (!isSameJson(userPropertiesOnce, newUserPropertiesOnce)) {
                            writeJsonFile(userOncePropertiesFile, newUserPropertiesOnce);
                            userPropertiesOnce = newUserPropertiesOnce;
                        }
                    } else {
                        // On failure the loop stops, and the files stay pending until the next
                        // trigger.
                        break;
                    }
                }
            } finally {
                configFileLock.unlock();
            }
        }
    };


    /**
     * NON_EXTENSIBLE fails on extra or differing fields but does not require matching array order.
     * A comparison error counts as different, which only costs an extra write.
     */
    private static boolean isSameJson(JSONObject obj1, JSONObject obj2) {
        try {
            JSONCompareResult result = JSONCompare.compareJSON(obj1, obj2, JSONCompareMode.NON_EXTENSIBLE);
            return result.passed();
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Copies by serializing and reparsing, so later edits to the copy cannot reach nested objects
     * of the original; a failure yields an empty object.
     */
    private static JSONObject deepCopy(JSONObject obj) {
        try {
            return new JSONObject(obj.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The widest type present wins, in the order Double, Float, Long, Integer; for example Integer
     * 3 plus Double 1.5 gives 4.5. Short and Byte sums are computed in int and boxed as Integer,
     * and two Integers add in int arithmetic, so they wrap past Integer.MAX_VALUE. If only one
     * side is a Number it is returned as is, and if neither is, the result is 0.
     */
    private static Number addNumbers(Object num1Obj, Object num2Obj) {
        if (!(num1Obj instanceof Number)) {
            if (!(num2Obj instanceof Number)) {
                return 0;
            }
            return (Number) num2Obj;
        }
        if (!(num2Obj instanceof Number)) {
            return (Number) num1Obj;
        }
        Number num1 = (Number) num1Obj;
        Number num2 = (Number) num2Obj;
        if ((num1Obj instanceof Double) || (num2Obj instanceof Double)) {
            return num1.doubleValue() + num2.doubleValue();
        }
        if ((num1Obj instanceof Float) || (num2Obj instanceof Float)) {
            return num1.floatValue() + num2.floatValue();
        }
        if ((num1Obj instanceof Long) || (num2Obj instanceof Long)) {
            return num1.longValue() + num2.longValue();
        }
        if ((num1Obj instanceof Integer) || (num2Obj instanceof Integer)) {
            return num1.intValue() + num2.intValue();
        }
        if ((num1Obj instanceof Short) || (num2Obj instanceof Short)) {
            return num1.shortValue() + num2.shortValue();
        }
        return num1.byteValue() + num2.byteValue();
    }

    /**
     * Starts the 30-second cycle and registers the connectivity receiver, so syncs can begin as
     * soon as construction finishes.
     */
    public DataSyncer(Context context, String host, String appId, EventStore store, FileLocker configLock) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // host is used as given, so a trailing slash on it produces a double slash before "sync".
        syncUrl = host + "/sync";
        this.appId = appId;
        this.store = store;
        this.eventLock = store.getEventLock();
        this.configLock = configLock;
        // With a core size of 0 and an unbounded queue, the first task starts the single thread,
        // later tasks queue behind it, and the thread may end when idle.
        this.executor = new ThreadPoolExecutor(0, 1,
                5000, TimeUnit.NANOSECONDS,
                new LinkedBlockingQueue<Runnable>());

        // getFileStreamPath places these files in the app's private files directory.
        configFile = context.getFileStreamPath("td_config.json");
        eventPropertiesFile = context.getFileStreamPath("td_event_properties.json");
        userPropertiesFile = context.getFileStreamPath("td_user_properties.json");
        userOncePropertiesFile = context.getFileStreamPath("td_user_once_properties.json");
        mainHandler.sendEmptyMessageDelayed(2, 30000);
        context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Debounces: calls made while a one-shot is pending do not push it back, so a burst of calls
     * yields one sync about 5 seconds after the first call.
     */
    public void scheduleSync() {
        if (!mainHandler.hasMessages(1)) {
            mainHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Any failure, including a missing file, yields an empty object instead of an error.
     */
    private static JSONObject readJsonFile(File file) {
        AtomicFile atomicFile = new AtomicFile(file);
        try {
            return new JSONObject(new String(atomicFile.readFully()));
        } catch (Throwable t) {
            return new JSONObject();
        }
    }

    /**
     * A null or malformed payload yields an empty object; the bytes are decoded with the platform
     * default charset.
     */
    private static JSONObject parseJsonBytes(byte[] bytes) {
        try {
            return new JSONObject(new String(bytes));
        } catch (Throwable e) {
            return new JSONObject();
        }
    }

    // Collects up to 50 pending records per batch
    private PendingBatch loadPendingBatch() {
        // Files are taken in SparseArray index order, which is ascending by key.
        SparseArray<File> pendingFiles = store.getPendingFiles();
        if (pendingFiles.size() == 0) {
            return null;
        }
        PendingBatch batch = new PendingBatch();
        for (int i = 0; i < pendingFiles.size() && batch.records.size() < 50; ++i) {
            try {
                File file = pendingFiles.valueAt(i);
                // The file is added before its record is read, so an unreadable file still joins
                // the batch and is deleted with it after a successful upload.
                batch.files.add(file);
                EventRecords.Record record = store.readRecord(file);
                batch.records.add(record);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (batch.files.isEmpty()) {
            return null;
        }
        return batch;
    }

    /**
     * AtomicFile writes to a separate file and swaps it in on finishWrite, so a failure partway
     * leaves the previous contents; errors are only logged.
     */
    private static void writeJsonFile(File file, JSONObject json) {
        AtomicFile atomicFile = new AtomicFile(file);
        try {
            FileOutputStream stream = atomicFile.startWrite();
            try {
                stream.write(json.toString().getBytes());
                atomicFile.finishWrite(stream);
            } catch (Throwable t) {
                atomicFile.failWrite(stream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result of delete is ignored, so a file that fails to delete stays pending and is sent
     * again in a later batch.
     */
    private void deleteBatchFiles(PendingBatch batch) {
        for (File file : batch.files) {
            file.delete();
        }
    }

    /**
     * A null active network counts as offline.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The gzip stream must be closed before toByteArray so that its trailer is written; the close
     * in finally then runs a second time on success. ByteEncoder turns the compressed bytes into
     * the text that is posted.
     */
    private static String compress(String input) throws IOException {
        GZIPOutputStream gzipOutputStream = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(out);
            gzipOutputStream.write(input.getBytes());
            gzipOutputStream.close();
            return new String(ByteEncoder.encode(out.toByteArray()));
        } finally {
            if (gzipOutputStream != null) {
                gzipOutputStream.close();
            }
        }
    }

    /**
     * Returns true when there is nothing to send; a sent batch counts as accepted only when the
     * server answers 200 with a JSON body whose code field is 0.
     */
    private boolean upload(String content, int count) {
        if (count == 0) {
            return true;
        }
        String compressed;
        try {
            compressed = compress(content);
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
        RequestBody requestBody = RequestBody.create(compressed, MediaType.parse("text/plain"));
        // The count header carries the number of events in the body.
        Request request =
                new Request.Builder().
                        url(syncUrl).
                        post(requestBody).
                        addHeader("TA-Integration-Type", "Java").
                        addHeader("TA-Integration-Version", "1.0.5").
                        addHeader("TA-Integration-Count", Integer.toString(count)).
                        addHeader("TA-Integration-Extra", "Android").build();

        // A new client is built for each upload, and the call runs synchronously on the executor
        // thread.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (response.code() != 200) {
            response.close();
            return false;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return false;
        }
        try {
            JSONObject result = new JSONObject(responseBody.string());
            // A parse error or a missing code field counts as failure.
            return result.getInt("code") == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empty or missing values in src leave the key absent in dest instead of being written as
     * empty strings.
     */
    private void copyIdentity(JSONObject dest, JSONObject src) {
        dest.remove("#distinct_id");
        dest.remove("#account_id");
        String distinctId = src.optString("#distinct_id");
        String accountId = src.optString("#account_id");
        if (!TextUtils.isEmpty(distinctId)) {
            try {
                dest.put("#distinct_id", distinctId);
            } catch (JSONException e) {
            }
        }
        if (!TextUtils.isEmpty(accountId)) {
            try {
                dest.put("#account_id", accountId);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * src2 is copied first and src1 overwrites it; for example src2 {a:1,b:2} with src1 {b:3}
     * gives {a:1,b:3}. A null src1 returns just a copy of src2.
     */
    private JSONObject mergeProperties(JSONObject src1, JSONObject src2) {
        JSONObject dst = new JSONObject();
        Iterator<String> iterator = src2.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                dst.put(key, src2.get(key));
            } catch (JSONException ignored) {
            }
        }
        if (src1 != null) {
            iterator = src1.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    dst.put(key, src1.get(key));
                } catch (JSONException ignored) {
                }
            }
        }
        return dst;
    }

    /**
     * Runs only while the config has no distinct id. It seeds the distinct and account ids from a
     * multi-process shared-preferences file named by a fixed prefix plus appId with spaces
     * removed. If a database with a fixed name exists, it marks the install event as already
     * reported. These values stay only in memory until some other change causes the config file to
     * be rewritten, so the lookup repeats on each run until then.
     */
    private void fillIdentity(JSONObject config) {
        if (!config.has("#distinct_id")) {
            SharedPreferences prefs = context.getSharedPreferences("com.thinkingdata.analyse" + appId.replace(" ", ""),
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
            String distinctId = prefs.getString("identifyID", null);
            if (!TextUtils.isEmpty(distinctId)) {
                try {
                    config.put("#distinct_id", distinctId);
                } catch (JSONException ignored) {

                }
            }
            distinctId = prefs.getString("loginID", null);
            if (!TextUtils.isEmpty(distinctId)) {
                try {
                    config.put("#account_id", distinctId);
                } catch (JSONException ignored) {

                }
            }
            if (context.getDatabasePath("thinkingdata").exists()) {
                try {
                    config.put("install_event_reported", true);
                } catch (JSONException ignored) {

                }
            }
        }
    }
}
