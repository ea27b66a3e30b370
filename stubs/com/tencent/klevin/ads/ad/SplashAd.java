// Stand-in for Tencent Klevin ad SDK: com.tencent.klevin.ads.ad.SplashAd. There is no ad server: load()
// answers "no ad" through the load listener's onAdLoadError on the main looper; show() shows nothing.
package com.tencent.klevin.ads.ad;

import android.os.Handler;
import android.os.Looper;

public class SplashAd {
    /** Klevin's code for "no ad". */
    public static final int ERROR_NO_AD = 2001;

    public interface SplashAdLoadListener {
        void onAdLoadError(int code, String message);

        void onAdLoaded(SplashAd ad);

        void onTimeOut();
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);

        void onAdSkip();
    }

    private SplashAd() {
    }

    public static void load(SplashAdRequest request, final SplashAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadError(ERROR_NO_AD, "no ad");
            }
        });
    }

    public void setListener(SplashAdListener listener) {
    }

    public void show() {
    }
}
