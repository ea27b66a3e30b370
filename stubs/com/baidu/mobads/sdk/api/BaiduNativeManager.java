// Stand-in for Baidu Mobads SDK: com.baidu.mobads.sdk.api.BaiduNativeManager, only the members the app calls.
// There is no ad server: loadFeedAd() answers "no ad" through onNoAd on the main looper.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNativeManager {
    /** Baidu's code for "no ad". */
    public static final int ERROR_NO_AD = 0;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNoAd(int code, String message);

        void onNativeFail(int code, String message);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
    }

    public void setAppSid(String appSid) {
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAd(ERROR_NO_AD, "no ad");
            }
        });
    }

    public String getFeedBiddingToken(RequestParameters parameters) {
        return null;
    }

    public void setFeedBiddingData(RequestParameters parameters, String data, FeedAdListener listener) {
    }
}
