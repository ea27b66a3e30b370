/*
 * Data-binding list callback that turns insert, remove, move and range-change events into one
 * dataChanged call on the main thread. The call runs at once when already on that thread, or is
 * posted to a main-looper Handler from any other thread.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.ObservableList;

public abstract class CommonUiObservableList<T extends ObservableList> extends ObservableList.OnListChangedCallback<T> {

    public abstract void dataChanged();

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private void methodInMainThread() {
        if (isMainThread()) {
            dataChanged();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dataChanged();
                }
            });
        }
    }

    /**
     * A whole-list onChanged event does nothing here, so subclasses get no dataChanged for it
     * unless they override this method.
     */
    @Override
    public void onChanged(T t) {
    }

    @Override
    public void onItemRangeChanged(T t, int positionStart, int itemCount) {
        methodInMainThread();
    }

    @Override
    public void onItemRangeInserted(T t, int positionStart, int itemCount) {
        methodInMainThread();
    }

    @Override
    public void onItemRangeMoved(T t, int fromPosition, int toPosition, int itemCount) {
        methodInMainThread();
    }

    @Override
    public void onItemRangeRemoved(T t, int positionStart, int itemCount) {
        methodInMainThread();
    }
}
