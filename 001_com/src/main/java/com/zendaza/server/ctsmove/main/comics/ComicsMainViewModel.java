/*
 * Android view model for a comics main screen; it adds nothing beyond the BaseViewModel
 * constructor that takes the Application.
 */
package com.zendaza.server.ctsmove.main.comics;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import org.jetbrains.annotations.NotNull;

public class ComicsMainViewModel extends BaseViewModel {
    public ComicsMainViewModel(@NonNull @NotNull Application application) {
        super(application);
    }
}
