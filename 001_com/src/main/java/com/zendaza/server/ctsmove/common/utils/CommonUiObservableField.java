/*
 * Data-binding property callback that funnels every property change into the subclass's
 * dataChanged, always on the main thread: it runs at once when already there, otherwise it is
 * posted to a main-looper Handler.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.Observable;

public abstract class CommonUiObservableField extends Observable.OnPropertyChangedCallback {

    protected abstract void dataChanged();

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private void methodInMainThread() {
        if (isMainThread()) {
            dataChanged();
        } else {
            // A posted call runs later, after the change that triggered it has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dataChanged();
                }
            });
        }
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        methodInMainThread();
    }

}
