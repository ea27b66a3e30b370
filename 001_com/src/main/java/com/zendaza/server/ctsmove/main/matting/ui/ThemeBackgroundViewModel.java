/*
 * Loads the background choices for the theme editor into observable lists that layout bindings can
 * watch. getImageList picks one of four sources from editType and id: orphan backgrounds from the
 * local template database, default colours from the server, a server template's images, or
 * nothing. Each branch runs its work through a BackgroundTask and clears mFlagShowDownloading on
 * success or error, so the loading indicator is set at the start of every call and turned off at
 * its end.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.template.db.TemplateDao;
import com.zendaza.server.ctsmove.main.template.db.TemplateDataBase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.template.TemplateApi;
import helper.TemplateImageHelper;
import model.ColorResponse;
import model.ImageTemplateBean;
import model.TemplateBean;
import model.TemplateResponse;
import task.BackgroundTask;

public class ThemeBackgroundViewModel extends BaseViewModel {

    private String TAG = "ThemeBackgroundViewModel";
    /**
     * Loading indicator flag; true from the start of getImageList until its task reports success
     * or failure.
     */
    public final ObservableBoolean mFlagShowDownloading = new ObservableBoolean();
    /**
     * True when the local-background query returned no entries.
     */
    public final ObservableBoolean mFlagShowNoFile = new ObservableBoolean();
    /**
     * True only for editType 0, where local backgrounds can be added.
     */
    public final ObservableBoolean mFlagShowAdd = new ObservableBoolean();
    public final ObservableArrayList<ImageTemplateBean> mColorList = new ObservableArrayList<>();
    public final ObservableArrayList<ImageTemplateBean> mImageBackgroundList = new ObservableArrayList<>();
    public final ObservableArrayList<ImageTemplateBean> mLocalImageBackgroundList = new ObservableArrayList<>();
    private TemplateDao templateDao;

    public ThemeBackgroundViewModel(@NonNull Application application) {
        super(application);

        templateDao = TemplateDataBase.getTemplateDao(application);
    }

    @SuppressLint("CheckResult")
    public void getImageList(int editType, String id) {
        mFlagShowDownloading.set(true);
        if (editType == 0) {
            mFlagShowAdd.set(true);
            // Only the "-100" id loads local backgrounds; any other id with editType 0 loads
            // nothing and just ends the loading state.
            if (id.equals("-100")) {
                new BackgroundTask<List<ImageTemplateBean>>() {
                    @Override
                    protected void onError(Throwable t) {
                        mFlagShowDownloading.set(false);
                    }

                    @Override
                    protected List<ImageTemplateBean> doInBackground() {
                        // Opens the DAO through getContext on the worker thread; each orphan
                        // background's source becomes a local bean with a fresh random UUID as its
                        // id, so ids differ between calls even for the same source.
                        List<TemplateBean> backgrounds = TemplateDataBase.getTemplateDao(getContext()).findOrphanBackgrounds();
                        List<ImageTemplateBean> theme_list_local = new ArrayList<>();
                        for (TemplateBean theme : backgrounds) {
                            ImageTemplateBean bean = new ImageTemplateBean(true, theme.backgroundsource);
                            bean.id = UUID.randomUUID().toString();
                            theme_list_local.add(bean);
                        }
                        return theme_list_local;
                    }

                    @Override
                    protected void onSuccess(List<ImageTemplateBean> data) {
                        // An empty result shows the no-file state but still replaces the list, so
                        // stale entries are cleared.
                        if (data == null || data.size() == 0) {
                            mFlagShowNoFile.set(true);
                        } else {
                            mFlagShowNoFile.set(false);
                        }
                        mLocalImageBackgroundList.clear();
                        mLocalImageBackgroundList.addAll(data);
                        mFlagShowDownloading.set(false);
                    }
                }.execute();
            } else {
                mFlagShowDownloading.set(false);
            }
        } else {
            mFlagShowAdd.set(false);
            // "-1" requests the server's default colour palette; any other id is treated as a
            // template id.
            if (id.equals("-1")) {
                new BackgroundTask<List<String>>() {
                    @Override
                    protected void onError(Throwable t) {
                        mFlagShowDownloading.set(false);
                    }

                    @Override
                    protected List<String> doInBackground() throws Throwable {
                        ColorResponse defaultColor = TemplateApi.defaultColors();
                        // Every level of the nested response is checked; a missing or empty colour
                        // list throws so the call ends in onError instead of showing an empty
                        // palette.
                        if (defaultColor != null
                                && defaultColor.data != null
                                && defaultColor.data.data != null
                                && defaultColor.data.data.color != null
                                && defaultColor.data.data.color.size() > 0) {
                            return defaultColor.data.data.color;
                        } else {
                            throw new Throwable();
                        }
                    }

                    @Override
                    protected void onSuccess(List<String> data) {
                        if (data != null) {
                            // Inserts a "#" entry at index 0 of the returned list itself, ahead of
                            // the server colours. The colour string doubles as the bean id, so
                            // duplicate colours share an id. mColorList is cleared first, so each
                            // call replaces it.
                            mColorList.clear();
                            data.add(0, "#");
                            // For example, server colours ["#FF0000", "#00FF00"] yield beans with
                            // ids "#", "#FF0000" and "#00FF00" in that order.
                            for (String color : data) {
                                ImageTemplateBean bean = new ImageTemplateBean(color);
                                bean.id = color;
                                mColorList.add(bean);
                            }
                        }
                        mFlagShowDownloading.set(false);
                    }
                }.execute();
            } else {
                new BackgroundTask<List<ImageTemplateBean>>() {

                    @Override
                    protected void onError(Throwable t) {
                        mFlagShowDownloading.set(false);
                    }

                    @Override
                    protected List<ImageTemplateBean> doInBackground() throws Throwable {
                        TemplateResponse response = TemplateApi.getTemplateData(id);
                        // An empty or missing data list throws instead of returning, leaving
                        // mImageBackgroundList unchanged.
                        if (response != null && response.data != null && response.data.size() > 0) {
                            // Processed on the worker thread before the list reaches onSuccess.
                            TemplateImageHelper.process(response.data);
                            return response.data;
                        } else {
                            throw new Throwable();
                        }
                    }

                    @Override
                    protected void onSuccess(List<ImageTemplateBean> data) {
                        if (data != null) {
                            // Cleared first, so calling this again replaces the images instead of
                            // appending them.
                            mImageBackgroundList.clear();
                            mImageBackgroundList.addAll(data);
                        }
                        mFlagShowDownloading.set(false);
                    }
                }.execute();
            }
        }
    }
}
