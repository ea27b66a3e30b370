package com.zendaza.server.ctsmove.main.filemanager.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread on which the storage scan writes its media batches to the database, in
 * order.
 */
public final class MediaTaskExecutor {
    private static volatile MediaTaskExecutor instance;

    public static MediaTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (MediaTaskExecutor.class) {
                if (instance == null) {
                    instance = new MediaTaskExecutor();
                }
            }
        }
        return instance;
    }

    private final Executor executor = Executors.newSingleThreadExecutor();

    private MediaTaskExecutor() {
    }

    public Executor getExecutor() {
        return executor;
    }
}
