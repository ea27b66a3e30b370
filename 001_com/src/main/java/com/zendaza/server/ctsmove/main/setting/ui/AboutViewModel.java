/*
 * View model for the about screen; it builds the version text the layout binds to, once, when the
 * model is created.
 */
package com.zendaza.server.ctsmove.main.setting.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.GlobalApplication;

public class AboutViewModel extends BaseViewModel {

    /**
     * Holds the localized label, then " V", then the version name. For example, version name 2.3.1
     * gives the label followed by V2.3.1.
     */
    public ObservableField<String> versionCode = new ObservableField<>();

    public AboutViewModel(@NonNull Application application) {
        super(application);
        versionCode.set(application.getString(R.string.sim_newest_version) + " V" + GlobalApplication.getVersionName());

    }

}
