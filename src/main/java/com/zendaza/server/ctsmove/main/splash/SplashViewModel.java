package com.zendaza.server.ctsmove.main.splash;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import model.BaseModel;

/**
 * View model of the splash pages. The splash keeps its state in the page itself, so it adds no
 * members.
 */
public class SplashViewModel extends BaseViewModel<BaseModel> {
    public SplashViewModel(@NonNull Application application) {
        super(application);
    }
}
