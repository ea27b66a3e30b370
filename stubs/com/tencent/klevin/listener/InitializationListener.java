// Stand-in for Tencent Klevin ad SDK: com.tencent.klevin.listener.InitializationListener.
package com.tencent.klevin.listener;

public interface InitializationListener {
    default void onSuccess() {
    }

    default void onError(int code, String message) {
    }

    default void onIdentifier(boolean support, String oaid) {
    }
}
