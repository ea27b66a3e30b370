/*
 * Turns the SDK's app-download callbacks into ad events through one logger obtained from the ad,
 * choosing the event name per stage with withName before each send. Only the first active callback
 * is reported. Failure, finish and install are sent on every call, and idle and pause are ignored.
 */
package ads.tt;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.zenralix.uniads.internal.AdUtils;

public class TtDownloadListener implements TTAppDownloadListener {

    private final AdUtils.EventParams logger;
    /**
     * Set on the first onDownloadActive call and never cleared, so a download that pauses and
     * resumes still logs download_active once per listener.
     */
    private boolean activeReported;

    public TtDownloadListener(BaseTtAd ad) {
        // Created once per listener and shared by every stage; each send path picks its event name
        // with withName first.
        logger = ad.rawEventLogger("download_active");
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!activeReported) {
            activeReported = true;
            logger.withName("download_active").
                    put("file_name", fileName)
                    .put("app_name", appName)
                    .send();
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        logger.withName("download_failed").
                put("file_name", fileName)
                .put("app_name", appName)
                .send();
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        logger.withName("download_finished").
                put("file_name", fileName)
                .put("app_name", appName)
                .send();
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        logger.withName("installed").
                put("file_name", fileName)
                .put("app_name", appName)
                .send();
    }
}
