// Stand-in for Baidu Mobads SDK's splash ad (com.baidu.mobads.sdk.api.SplashAd), found under the
// renamed package `sky`. There is no ad server: load() answers "no ad" through the listener's
// onAdFailed on the main looper; show() shows nothing and the container stays empty.
package sky;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class Splash {
    public interface Listener {
        default void onADLoaded() {
        }

        default void onAdFailed(String reason) {
        }

        default void onAdPresent() {
        }

        default void onAdDismissed() {
        }

        default void onAdClick() {
        }
    }

    private final Listener listener;

    public Splash(Context context, ViewGroup container, Listener listener, String appSid, String adPlaceId,
            boolean canClick, FeedRequestParameters parameters, int timeoutMsec, boolean displayDownloadInfo,
            boolean popDialogIfDownload) {
        this.listener = listener;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }

    public void show() {
    }
}
