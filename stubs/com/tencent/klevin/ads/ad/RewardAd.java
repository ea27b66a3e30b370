// Stand-in for Tencent Klevin ad SDK: com.tencent.klevin.ads.ad.RewardAd. There is no ad server: load()
// answers "no ad" through the load listener's onAdLoadError on the main looper; show() shows nothing.
package com.tencent.klevin.ads.ad;

import android.os.Handler;
import android.os.Looper;

public class RewardAd {
    /** Klevin's code for "no ad". */
    public static final int ERROR_NO_AD = 2001;

    public interface RewardAdLoadListener {
        void onAdLoadError(int code, String message);

        void onAdLoaded(RewardAd ad);
    }

    public interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String message);

        void onAdSkip();

        void onReward();
    }

    private RewardAd() {
    }

    public static void load(RewardAdRequest request, final RewardAdLoadListener listener) {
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

    public void setListener(RewardAdListener listener) {
    }

    public void show() {
    }
}
