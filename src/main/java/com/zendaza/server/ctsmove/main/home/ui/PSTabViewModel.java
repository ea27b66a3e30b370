package com.zendaza.server.ctsmove.main.home.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;

import model.BaseModel;

/**
 * View model of the PS tab. While mFlagProcessing is true the tab shows its processing dialog.
 */
public class PSTabViewModel extends BaseViewModel<BaseModel> {
    public final ObservableBoolean mFlagProcessing = new ObservableBoolean(false);
    /**
     * The same flag under the name PSTabFragment uses.
     */
    public final ObservableBoolean loading = mFlagProcessing;

    public PSTabViewModel(@NonNull Application application) {
        super(application);
    }
}
