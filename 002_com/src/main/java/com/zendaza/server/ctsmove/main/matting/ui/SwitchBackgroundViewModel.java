/*
 * Loads background categories once per view model and exposes them, with loading flags, for data
 * binding. loadCategories sets the title and the loaded flag on every call. Then, if categories is
 * still empty, it starts a background request whose result gets two local entries at the front and
 * is appended to categories. loading is cleared on both success and error.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.R;

import app.core.MainApplication;
import app.template.TemplateApi;
import task.BackgroundTask;

import java.util.List;

import nano.PTu$CategoryInfo;

public class SwitchBackgroundViewModel extends BaseViewModel {
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableBoolean loading = new ObservableBoolean();
    public final ObservableBoolean loaded = new ObservableBoolean();
    public final ObservableArrayList<String> titles = new ObservableArrayList<>();
    public final ObservableArrayList<PTu$CategoryInfo> categories = new ObservableArrayList<>();

    public SwitchBackgroundViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadCategories() {
        title.set(getContext().getString(R.string.mm_change_background_theme));
        loaded.set(true);
        // Acts as a cache: once categories holds anything, later calls skip the request and leave
        // loading as it is.
        if(categories.size()>0) return;
        loading.set(true);
        new BackgroundTask<List<PTu$CategoryInfo>>() {
            @Override
            public List<PTu$CategoryInfo> doInBackground() throws Throwable {
                List<PTu$CategoryInfo> categoryInfoList = TemplateApi.requestCategories();
                // A null or empty response is thrown as an error instead of returned, so the two
                // local entries are only added alongside server categories.
                if (categoryInfoList != null && categoryInfoList.size() > 0) {
                    // Prepend the local template (-100) and solid color (-1) categories
                    final PTu$CategoryInfo custom = new PTu$CategoryInfo();
                    custom.name = MainApplication.getInstance().getString(R.string.mm_seg_bg_pic_color_cutout);
                    custom.id = -100;
                    final PTu$CategoryInfo pure = new PTu$CategoryInfo();
                    pure.name = MainApplication.getInstance().getString(R.string.mm_seg_bg_pic_single_color);
                    pure.id = -1;
                    // Inserting at 0 and then at 1 keeps custom first: with three server
                    // categories the list becomes five, with ids -100, -1, then the three. These
                    // ids match the "-100" and "-1" strings that
                    // ThemeBackgroundViewModel.loadBackgrounds branches on.
                    categoryInfoList.add(0, custom);
                    categoryInfoList.add(1, pure);
                    return categoryInfoList;
                }
                throw new Throwable();
            }
            @Override
            public void onSuccess(List<PTu$CategoryInfo> categoryInfoList) {
                if (categoryInfoList != null) {
                    categories.addAll(categoryInfoList);
                }
               loading.set(false);
            }
            @Override
            public void onError(Throwable throwable) {
                loading.set(false);
            }
        }.execute();
    }
}
