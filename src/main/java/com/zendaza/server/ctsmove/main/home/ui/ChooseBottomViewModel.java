package com.zendaza.server.ctsmove.main.home.ui;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import model.BaseModel;

/**
 * View model of the home page. The tabs, prompts and ads are driven by the page itself.
 */
public class ChooseBottomViewModel extends BaseViewModel<BaseModel> {
    public ChooseBottomViewModel(@NonNull Application application) {
        super(application);
    }
}
