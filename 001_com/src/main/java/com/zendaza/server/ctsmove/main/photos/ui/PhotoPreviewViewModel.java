/*
 * View model for the preview screen; it adds nothing to BaseViewModel beyond passing the
 * Application up.
 */
package com.zendaza.server.ctsmove.main.photos.ui;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

public class PhotoPreviewViewModel extends BaseViewModel {
    public PhotoPreviewViewModel(@NonNull Application application) {
        super(application);
    }

}
