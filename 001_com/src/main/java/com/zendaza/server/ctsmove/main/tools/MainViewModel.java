/*
 * View model with no state or behavior beyond its base class.
 */
package com.zendaza.server.ctsmove.main.tools;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

public class MainViewModel extends BaseViewModel {
    public MainViewModel(@NonNull Application application) {
        super(application);
    }
}
