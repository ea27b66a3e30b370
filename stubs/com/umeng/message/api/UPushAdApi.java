// Stand-in for UMeng push SDK: com.umeng.message.api.UPushAdApi (ad types and the load listener).
package com.umeng.message.api;

public interface UPushAdApi {
    enum AdType {
        BANNER, NATIVE_BANNER, NOTIFICATION
    }

    interface AdLoadListener<T> {
        void onSuccess(AdType type, T ad);

        void onFailure(AdType type, String message);
    }
}
