/*
 * Builds the about screen's version label once, at construction, by joining the app name, " V" and
 * MainApplication's version name, so an app name "Cam" and version "2.1" give "Cam V2.1".
 */
package com.zendaza.server.ctsmove.main.setting.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import app.core.MainApplication;

public class AboutViewModel extends BaseViewModel {

    public ObservableField<String> versionText = new ObservableField<>();

    public AboutViewModel(@NonNull Application application) {
        super(application);
        versionText.set(application.getString(R.string.app_name) + " V" + MainApplication.getVersionName());
    }
}
