// Stand-in for Baidu Mobads SDK: com.baidu.mobads.sdk.api.RewardVideoAd, only the members the app calls.
// There is no ad server: load() answers "no ad" through onAdFailed on the main looper; show() shows
// nothing and no reward is ever verified.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdLoaded();

        void onRewardVerify(boolean verified);

        void onVideoDownloadSuccess();

        void playCompletion();

        void onAdSkip(float playScale);

        void onVideoDownloadFailed();
    }

    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUseRewardCountdown(boolean use) {
    }

    public void setShowDialogOnSkip(boolean show) {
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

    public String getECPMLevel() {
        return "";
    }

    public String getBiddingToken() {
        return null;
    }

    public void setBiddingData(String data) {
    }

    public void biddingSuccess(String price) {
    }

    public void biddingFail(String reason) {
    }
}
