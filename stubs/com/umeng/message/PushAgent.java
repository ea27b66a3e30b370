// Stand-in for UMeng push SDK: com.umeng.message.PushAgent, only the members the app calls.
// There is no push server, so registration fails through the callback's onFailure on the main looper.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;

public final class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static void setup(Context context, String appKey, String messageSecret) {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final UPushRegisterCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "push service unavailable");
            }
        });
    }
}
