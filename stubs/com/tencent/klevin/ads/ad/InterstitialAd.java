// Stand-in for Tencent Klevin ad SDK: com.tencent.klevin.ads.ad.InterstitialAd. There is no ad server: load()
// answers "no ad" through the load listener's onAdLoadError on the main looper; show() shows nothing.
package com.tencent.klevin.ads.ad;

import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** Klevin's code for "no ad". */
    public static final int ERROR_NO_AD = 2001;

    public interface InterstitialAdLoadListener {
        void onAdLoadError(int code, String message);

        void onAdLoaded(InterstitialAd ad);
    }

    public interface InterstitialAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);
    }

    private InterstitialAd() {
    }

    public static void load(InterstitialAdRequest request, final InterstitialAdLoadListener listener) {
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

    public void setListener(InterstitialAdListener listener) {
    }

    public void show() {
    }
}
