package com.zendaza.server.ctsmove.main.filemanager.utils;

/**
 * Receives the result of a background load.
 */
public interface Callback<T> {
    void onResult(T result);
}
