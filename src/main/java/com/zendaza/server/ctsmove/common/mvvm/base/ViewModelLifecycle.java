/*
 * Lifecycle observer that SimBaseActivity adds to each page. When the page is destroyed it
 * dismisses the view model's progress dialog, because the model can outlive its page.
 */
package com.zendaza.server.ctsmove.common.mvvm.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Drops the view model's dialog when its page goes away.
 */
class ViewModelLifecycle implements DefaultLifecycleObserver {
    private final BaseViewModel<?> viewModel;

    ViewModelLifecycle(BaseViewModel<?> viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        viewModel.dismissDialog();
    }
}
