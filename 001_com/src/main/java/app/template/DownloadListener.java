package app.template;

/**
 * Callbacks that DownloadManager.download makes for one task's progress, success or failure.
 */
public interface DownloadListener {
    void onFailure(Throwable th, DownloadTask downloadTask);

    void onProgress(DownloadTask downloadTask);

    void onSuccess(DownloadTask downloadTask);
}
