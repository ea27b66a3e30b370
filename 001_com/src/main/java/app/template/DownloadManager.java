/*
 * Downloads a URL with OkHttp into a file on disk, inside a BackgroundTask, and reports progress,
 * success or failure to a DownloadListener. getInstance lazily creates one shared instance, which
 * holds a single client and a map from URL to the in-flight Call. downloadTemplate turns a
 * DataBean into a DownloadTask, taking the filename from the template URL unless a non-empty one
 * is given, then passes it to download.
 */
package app.template;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.common.utils.FileUtil;
import com.zendaza.server.ctsmove.common.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import task.BackgroundTask;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.zendaza.server.ctsmove.main.template.model.DataBean;

public class DownloadManager {
    private static final AtomicReference<DownloadManager> INSTANCE = new AtomicReference<>();
    private OkHttpClient client;
    private HashMap<String, Call> tasks;

    public static DownloadManager getInstance() {
        // When two threads race, the loser's compareAndSet fails and it loops back to read the
        // winner's instance, so only one manager is ever published.
        while (true) {
            AtomicReference<DownloadManager> atomicReference = INSTANCE;
            DownloadManager downloadManager = atomicReference.get();
            if (downloadManager != null) {
                return downloadManager;
            }
            DownloadManager newManager = new DownloadManager();
            if (atomicReference.compareAndSet(null, newManager)) {
                return newManager;
            }
        }
    }

    private DownloadTask createTask(String url, String directory) {
        DownloadTask downloadTask = new DownloadTask(url);
        int i = !url.contains("?") ? url.length() : url.indexOf("?");
        downloadTask.setFilename(url.substring(url.lastIndexOf("/") + 1, i));
        downloadTask.setDirectory(directory);
        return downloadTask;
    }

    private DownloadTask createTaskFromTemplate(DataBean def, String directory, String filename) {
        DownloadTask createTask = createTask(def.template_url, directory);
        createTask.setTemplateId(def.id);
        createTask.setTitle(def.title_cn);
        createTask.setApplyNow(def.applyNow);
        createTask.setAdsUnlock(def.ads_unlock);
        // A non-empty filename replaces the one taken from the URL.
        if (!TextUtils.isEmpty(filename)) {
            createTask.setFilename(filename);
        }
        return createTask;
    }

    private DownloadManager() {
        this.tasks = new HashMap<>();
        this.client = new OkHttpClient.Builder().build();
    }

    public void download(DownloadTask downloadTask, final DownloadListener downloadListener) {
        new BackgroundTask<Boolean>() {

            @Override
            protected Boolean doInBackground() throws Throwable {
                long contentLength;
                long downloadedBytes;
                if (downloadTask == null || downloadTask.getUrl() == null) {
                    throw new Exception("错误的Url");
                }
                // The path is directory, separator, filename, and the file is created before the
                // request is sent.
                File file = new File(downloadTask.getDirectory() + File.separator + downloadTask.getFilename());
                FileUtil.createFile(file);
                Call newCall = DownloadManager.this.client.newCall(new Request.Builder().url(downloadTask.getUrl()).build());
                // The Call is kept under its URL while running and is removed only after the whole
                // body has been written.
                DownloadManager.this.tasks.put(downloadTask.getUrl(), newCall);
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                try {
                    Response response = newCall.execute();
                    // A status outside 200 to 299 closes the response and fails with the code in
                    // the message.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new Exception("HTTP " + response.code());
                    }
                    contentLength = response.body().contentLength();
                    downloadedBytes = 0;
                    inputStream = response.body().byteStream();
                    // Passing false truncates any existing file rather than appending to it.
                    fileOutputStream = new FileOutputStream(file, false);
                    byte[] buffer = new byte[20480];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        downloadedBytes += read;
                        // OkHttp gives -1 for an unknown length, so progress then stays 0; with a
                        // known length, 5120 of 20480 bytes gives 25.
                        int percent = contentLength > 0 ? (int) ((((double) downloadedBytes) / ((double) contentLength)) * 100.0d) : 0;
                        Log.i("DownloadManager", "已下载:" + downloadedBytes + "/" + contentLength + "===" + percent);
                        downloadTask.setProgress(percent);
                        // A percent is published after every chunk of up to 20480 bytes; the
                        // listener receives only the task, whose progress was set just above.
                        publishProgress(percent);
                    }
                    fileOutputStream.flush();
                    DownloadManager.this.tasks.remove(downloadTask.getUrl());
                    return Boolean.TRUE;
                } catch (Throwable th) {
                    th.printStackTrace();
                    throw th;
                } finally {
                    IoUtils.closeQuietly(inputStream, fileOutputStream);
                }
            }

            @Override
            protected void onError(Throwable th) {
                downloadListener.onFailure(th, downloadTask);
            }

            @Override
            protected void onProgress(int i) {
                downloadListener.onProgress(downloadTask);
            }

            @Override
            protected void onSuccess(Boolean bool) {
                // doInBackground either returns TRUE or throws, so this check passes on every
                // normal finish.
                if (bool.booleanValue()) {
                    downloadListener.onSuccess(downloadTask);
                }
            }
        }.execute();
    }

    public void downloadTemplate(DataBean def, @NonNull String directory, @Nullable String filename, DownloadListener downloadListener) {
        download(createTaskFromTemplate(def, directory, filename), downloadListener);
    }
}
