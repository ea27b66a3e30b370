// Stand-in for UMeng union ad SDK: com.umeng.union.UMUnionSdk, only the members the app calls.
// There is no ad server: every load answers "no ad" (code 1009) through onFailure on the main looper.
package com.umeng.union;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushAdApi;

public final class UMUnionSdk {
    private UMUnionSdk() {
    }

    public static void setAdAutoLoadEnable(boolean enable) {
    }

    public static void loadNativeBannerAd(final UPushAdApi.AdLoadListener<UMNativeAD> listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(UPushAdApi.AdType.NATIVE_BANNER, "no ad,code:1009,msg:no fill");
            }
        });
    }
}
