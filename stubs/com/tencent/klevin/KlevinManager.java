// Stand-in for Tencent Klevin ad SDK: com.tencent.klevin.KlevinManager. Initialisation succeeds
// (reported on the main looper); the ads it would then load never fill.
package com.tencent.klevin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.klevin.listener.InitializationListener;

public final class KlevinManager {
    private KlevinManager() {
    }

    public static void init(Context context, KlevinConfig config, final InitializationListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }
}
