/*
 * Holds the state for a background or theme screen as LiveData: locally stored shortcut entries, a
 * crop rectangle, and the outcome of a category request. loadLocalThemes and loadCategories each
 * run a new BackgroundTask that fetches in doInBackground and publishes from onSuccess or onError,
 * which the existing comments mark as the main thread. loadCategories first publishes a blank
 * ThemeGetResult, then one final value, either success with the list or an error kind. On success
 * it also stores the list in CategoryCache. setCropRect only forwards a rectangle to cropRect.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.template.CategoryCache;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.template.model.ThemeGetResult;

import app.core.MainApplication;

import java.util.List;

import nano.PTu$CategoryInfo;

import app.template.TemplateApi;

import task.BackgroundTask;

import bean.ShortcutBean;

import v1.ShortcutRepository;

public class ThemeViewModel extends BaseViewModel {

    /**
     * Shared by every loadLocalThemes call and read inside the background task, not on the main
     * thread.
     */
    public final ShortcutRepository themeRepository;

    /**
     * Written only from onSuccess of loadLocalThemes, so a failed load leaves the previous list in
     * place.
     */
    public final MutableLiveData<List<ShortcutBean>> themes;

    public final MutableLiveData<Rect> cropRect;

    /**
     * 加载网络背景
     */
    public final MutableLiveData<ThemeGetResult> themeResult;

    /**
     * 异常
     */
    static class ThemeException extends Exception {
        //网络请求数据为空
        static class DataException extends ThemeException {
        }
        //网络不可用
        static class NetworkException extends ThemeException {
        }
        //网络请求失败
        static class RequestException extends ThemeException {
        }
    }


    public ThemeViewModel(@NonNull Application application) {
        super(application);
        // The repository and the three LiveData holders are created once here and never
        // reassigned, because they are final.
        themeRepository = new ShortcutRepository();
        themes = new MutableLiveData<>();
        cropRect = new MutableLiveData<>();
        themeResult = new MutableLiveData<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 加载本地背景
     */
    public void loadLocalThemes() {
        // Each call starts a separate task, so two quick calls can finish in either order and the
        // later onSuccess wins.
        new BackgroundTask<List<ShortcutBean>>(){
            /**
             * 在子线程执行
             */
            @Override
            public List<ShortcutBean> doInBackground() {
                ShortcutRepository repository = themeRepository;
                return repository.loadShortcuts();
            }

            /**
             * 在主线程执行
             */
            @Override
            public void onSuccess(List<ShortcutBean> result) {
                themes.setValue(result);
            }
        }.execute();
    }

    /**
     * 加载网络背景
     */
    @SuppressLint("CheckResult")
    public void loadCategories() {
        // Publishing a no-argument ThemeGetResult before the request gives observers a value that
        // differs from any earlier success or error while this request is running.
        themeResult.setValue(new ThemeGetResult());
        new BackgroundTask<List<PTu$CategoryInfo>>() {
            /**
             * 在子线程执行
             */
            @Override
            public List<PTu$CategoryInfo> doInBackground() throws Throwable {
                List<PTu$CategoryInfo> categories = TemplateApi.requestCategories();
                //判断是否成功获取静态类别信息
                if (categories == null) {
                    throw new ThemeException.DataException();
                }
                //在首位插入 id 为 -1 的分类
                PTu$CategoryInfo uploadInfo = new PTu$CategoryInfo();
                uploadInfo.name = MainApplication.getInstance().getString(2114781408);
                uploadInfo.id = -1;
                categories.add(0, uploadInfo);
                return categories;
            }

            /**
             * 在主线程执行
             */
            @Override
            public void onSuccess(List<PTu$CategoryInfo> result) {
                // The cache is filled before themeResult changes, so an observer that reads
                // CategoryCache when it sees success finds the new list.
                CategoryCache.getInstance().setCategories(result);
                themeResult.setValue(new ThemeGetResult(ThemeGetResult.Result.success, result));
            }

            /**
             * 在主线程执行
             */
            @Override
            public void onError(Throwable throwable) {
                // Each subclass is checked in turn. Anything else, such as a plain ThemeException
                // or a runtime error from the request, maps to errOther.
                if (throwable instanceof ThemeException.NetworkException) {
                    themeResult.setValue(new ThemeGetResult(ThemeGetResult.Result.notNet));
                } else if (throwable instanceof ThemeException.RequestException){
                    themeResult.setValue(new ThemeGetResult(ThemeGetResult.Result.errRequest));
                } else if (throwable instanceof ThemeException.DataException){
                    themeResult.setValue(new ThemeGetResult(ThemeGetResult.Result.errData));
                } else {
                    themeResult.setValue(new ThemeGetResult(ThemeGetResult.Result.errOther));
                }
            }
        }.execute();
    }

    /**
     * Uses setValue, so LiveData requires this to be called on the main thread.
     */
    public void setCropRect(Rect rect){
        cropRect.setValue(rect);
    }

}
