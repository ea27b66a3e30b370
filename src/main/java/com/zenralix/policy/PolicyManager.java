/*
 * Fetches a preference policy from a server over HTTP and applies it to the local preference
 * store, away from the main thread. update and updateNow queue work on one background thread, so
 * fetches run one at a time in call order. Each fetch reads the URL from the app's manifest
 * meta-data and posts the package, the store's current version, the channel and all collected
 * extras as a form. It parses a 200 response as a PreferenceStorage and hands it to the store.
 * Extras are shared between callers and the worker under a lock on the map, and listeners hear the
 * outcome on the main thread.
 */
package com.zenralix.policy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jalritec.module_base.BaseApp;
import com.jalritec.module_base.ChannelInfo;
import com.zenralix.mpsp.nano.PreferenceProto;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.preference.PreferenceManager2;

/**
 * The remote policy: preference values (ad switches, intervals, ad configuration) the policy
 * server hands out. updateNow fetches it from the server named by the manifest meta-data
 * "policy_url" and applies it to the preference store; the store's version is the policy's.
 * Without a server, or when the request fails, the stored policy stays as it is.
 */
public final class PolicyManager {
    private static final String TAG = "PolicyManager";
    private static final PolicyManager INSTANCE = new PolicyManager();

    /**
     * One worker thread means fetches never overlap, and each one sends the store version as it
     * stands after the previous fetch was applied.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Request parameters added by update are never removed, so they go with every later fetch; a
     * repeated key keeps only its newest value. Guarded by synchronizing on the map itself.
     */
    private final Map<String, String> extras = new HashMap<>();

    /**
     * Told on the main thread whether the policy was fetched and applied.
     */
    public interface UpdateListener {
        void onUpdated(boolean success);
    }

    private PolicyManager() {
    }

    public static PolicyManager get() {
        return INSTANCE;
    }

    /**
     * Returns 0 while the application context is not yet available; otherwise returns the version
     * held by the preference store, which is also the value sent to the server.
     */
    public long getVersion() {
        Context context = BaseApp.getAppContext();
        return context == null ? 0 : PreferenceManager2.getInstance(context).getVersion();
    }

    /**
     * Adds request parameters (e.g. attribution data) and fetches the policy with them.
     */
    public void update(Map<String, String> params) {
        synchronized (extras) {
            extras.putAll(params);
        }
        updateNow(null);
    }

    /**
     * The context is read on the calling thread, and a null context or a failed fetch gives
     * success false. With a null listener the fetch still runs but nothing is reported.
     */
    public void updateNow(final UpdateListener listener) {
        final Context context = BaseApp.getAppContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = context != null && fetchAndApply(context);
                if (listener != null) {
                    mainHandler.post(() -> listener.onUpdated(success));
                }
            }
        });
    }

    private boolean fetchAndApply(Context context) {
        String url = policyUrl(context);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Only the extras below are URL-encoded; the package, version and channel are appended
            // as they are.
            StringBuilder body = new StringBuilder("package=").append(context.getPackageName())
                    .append("&version=").append(getVersion()).append("&channel=").append(ChannelInfo.getChannel());
            // Held while encoding, so a concurrent update cannot change the map during iteration.
            synchronized (extras) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    body.append('&').append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 counts as failure and leaves the stored policy unchanged.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                // Reads until the stream reports its end with -1, so the whole body is buffered in
                // memory before parsing.
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
            }
            PreferenceProto.PreferenceStorage storage =
                    PreferenceProto.PreferenceStorage.parseFrom(bytes.toByteArray());
            // The result is whatever the store reports for applying the parsed storage.
            return PreferenceManager2.getInstance(context).applyStorage(storage);
        } catch (Exception e) {
            Log.w(TAG, "policy update failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Gives null when the meta-data bundle or the key is missing, or when the package cannot be
     * found, and fetchAndApply then stops with false.
     */
    private static String policyUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString("policy_url");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
