package app.download;

/**
 * Events of an {@link UpdateDownloader}: the version check ({@link #onCheckResult} with step 1 and
 * the {@link UpdateInfo}, or {@link #onNoUpdate}) and the APK download. All arrive on the main
 * thread.
 */
public interface DownloadListener {
    /**
     * A version check begins.
     */
    default void onCheckStart() {
    }

    void onStart();

    /**
     * The downloader has no pause, so this never fires; listeners may leave it out.
     */
    default void onPause() {
    }

    void onStop();

    void onDownloadFailed();

    void onDownloadFinished();

    void onProgress(int cur, int total);

    void onCheckResult(int step, Object data);

    void onNoUpdate();
}
