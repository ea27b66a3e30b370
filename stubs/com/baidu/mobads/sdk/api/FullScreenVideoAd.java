// Stand-in for Baidu Mobads SDK: com.baidu.mobads.sdk.api.FullScreenVideoAd, only the members the app calls.
// There is no ad server: load() answers "no ad" through onAdFailed on the main looper; show() shows
// nothing.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class FullScreenVideoAd {
    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdFailed(String reason);

        void onAdClick();

        void onAdClose(float playScale);

        void onAdLoaded();

        void playCompletion();

        void onAdSkip(float playScale);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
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
