/*
 * Update checks and APK downloads run one at a time on a single background thread, so a download
 * queued after a check waits for the check to finish. Every listener call is posted to the main
 * looper and is skipped if no listener is set when it runs. The request method posts onCheckStart,
 * sends the form, parses the answer and compares versions. The download method streams to a .tmp
 * file and renames it once complete. The stop method sets a volatile flag that the download loop
 * checks after each read.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the update server for a newer version and downloads the APK, reporting to a
 * {@link DownloadListener} on the main thread.
 *
 * <p>The check is a form POST of the report parameters; the answer is a JSON object
 * {@code {"version", "url", "installMode", "contents": {lang: html}}} (an empty object or no
 * version means no update). A version not newer than the installed one counts as no update; a
 * failed check reports nothing.
 */
public class UpdateDownloader {
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * A single thread runs the jobs in the order they are submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadListener listener;
    /**
     * This field is volatile so a stop() call from the main thread is seen by the worker thread.
     */
    private volatile boolean stopped;

    public UpdateDownloader(Context context) {
        // Keeping the application context avoids holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Version check against {@code url}.
     */
    public void request(final String url, final Map<String, String> params) {
        // This post happens before the background job is queued, so onCheckStart reaches the main
        // thread ahead of the result.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCheckStart();
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder body = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Entries with a null key or value are skipped rather than added to the
                        // form.
                        if (entry.getKey() != null && entry.getValue() != null) {
                            body.add(entry.getKey(), entry.getValue());
                        }
                    }
                }
                Request request = new Request.Builder().url(url).post(body.build()).build();
                final UpdateInfo info;
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        // On a failed answer the listener has received onCheckStart and then gets
                        // no closing event.
                        return;
                    }
                    // The parse method returns null when the answer has no version, and null leads
                    // to onNoUpdate below.
                    info = parse(response.body().string());
                } catch (Exception e) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        // For example, a server version of "2.1.0" against an installed "2.0.9"
                        // compares 2 = 2 and then 1 > 0, so the update is offered. An unreadable
                        // installed version is null, which counts as lowest, so any server version
                        // wins.
                        if (info != null && compareVersions(info.version, installedVersion()) > 0) {
                            listener.onCheckResult(1, info);
                        } else {
                            listener.onNoUpdate();
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads {@code info.url} to {@code savePath/fileName}, with progress.
     */
    public void download(final UpdateInfo info, final String savePath, final String fileName) {
        // The flag is reset on the caller's thread, so a stop() from before this call does not
        // cancel the new download.
        stopped = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (info == null || TextUtils.isEmpty(info.url)) {
                    failed();
                    return;
                }
                File dir = new File(savePath);
                File target = new File(dir, fileName);
                // Writing to a temporary file means the target name only ever holds a completed
                // download.
                File temp = new File(dir, fileName + ".tmp");
                Request request = new Request.Builder().url(info.url).build();
                try (Response response = client.newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        failed();
                        return;
                    }
                    if (!dir.exists() && !dir.mkdirs()) {
                        failed();
                        return;
                    }
                    // When the length is unknown, contentLength returns -1 and the percent stays
                    // 0. Progress is then posted only once, for the first chunk.
                    final int total = (int) body.contentLength();
                    int current = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            // A stop takes effect after the current chunk, and returning here
                            // closes both streams and the response.
                            if (stopped) {
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onStop();
                                        }
                                    }
                                });
                                return;
                            }
                            out.write(buffer, 0, read);
                            current += read;
                            // Multiplying as a long avoids int overflow. For a total of 20,000,000
                            // bytes, an update is posted only when the whole percent changes,
                            // which gives at most 101 posts.
                            int percent = total > 0 ? (int) (current * 100L / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                final int cur = current;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onProgress(cur, total);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // An existing target is removed first, because File.renameTo may refuse to
                    // overwrite it.
                    if (target.exists() && !target.delete()) {
                        failed();
                        return;
                    }
                    if (!temp.renameTo(target)) {
                        failed();
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadFinished();
                            }
                        }
                    });
                } catch (IOException e) {
                    failed();
                }
            }
        });
    }

    /**
     * Stops a running download (it ends with onStop).
     */
    public void stop() {
        stopped = true;
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10" > "1.9"); a missing or
     * non-numeric part counts as 0, and null as the lowest.
     */
    public static int compareVersions(String first, String second) {
        // Null sorts below any string, and two nulls are equal.
        if (first == null) {
            return second == null ? 0 : -1;
        }
        if (second == null) {
            return 1;
        }
        String[] a = first.trim().split("\\.");
        String[] b = second.trim().split("\\.");
        int length = Math.max(a.length, b.length);
        for (int i = 0; i < length; i++) {
            // A missing part counts as 0, so "1.2" and "1.2.0" compare equal.
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            // Non-digits are stripped, so "0b2" reads as 2. A part with no digits, or one too long
            // for a long, makes parseLong throw and reads as 0.
            return Long.parseLong(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String installedVersion() {
        try {
            // The versionName can be null, and then every offered version counts as newer.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    private static UpdateInfo parse(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        String version = object.optString("version", "");
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        UpdateInfo info = new UpdateInfo();
        info.version = version;
        // If the key is missing, optString returns the given fallback, which here is null.
        info.url = object.optString("url", null);
        info.installMode = object.optString("installMode", null);
        JSONObject contents = object.optJSONObject("contents");
        if (contents != null) {
            info.contents = new HashMap<>();
            Iterator<String> keys = contents.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // The optString method converts non-string values to their text form.
                info.contents.put(key, contents.optString(key));
            }
        }
        return info;
    }

    private void failed() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
