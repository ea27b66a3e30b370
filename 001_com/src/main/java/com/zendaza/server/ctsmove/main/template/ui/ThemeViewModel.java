/*
 * Backs a theme screen through LiveData fields that observers watch. getShortcuts loads shortcut
 * entries from a repository inside a BackgroundTask. getThemeList fetches categories, puts an
 * extra "all" entry at the front, stores the list in ThemeCategoryCache and publishes a
 * ThemeResult. A failed category fetch is turned into a ThemeResult status chosen by the exception
 * type. showNewUserGuide only forwards a rectangle to observers.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.GlobalApplication;

import g0.BackgroundTask;

import java.util.List;

import nano.PTu$CategoryInfo;

import app.template.TemplateApi;
import u1.ShortcutBean;
import u1.ThemeResult;
import v1.ShortcutRepository;

public class ThemeViewModel extends BaseViewModel {

    private final ShortcutRepository shortcutRepo = new ShortcutRepository();
    public final MutableLiveData<List<ShortcutBean>> shortcutData = new MutableLiveData<>();
    public final MutableLiveData<Rect> showNewUserGuideEvent = new MutableLiveData<>();
    public final MutableLiveData<ThemeResult> mThemeGetResult = new MutableLiveData<>();


    public ThemeViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * The loaded list goes to shortcutData unchanged. onError is not overridden here, so failures
     * are left to BackgroundTask's own handling.
     */
    public void getShortcuts() {
        new BackgroundTask<List<ShortcutBean>>() {
            @Override
            protected List<ShortcutBean> doInBackground() {
                return shortcutRepo.loadShortcuts();
            }

            @Override
            protected void onSuccess(List<ShortcutBean> result) {
                shortcutData.setValue(result);
            }
        }.execute();
    }

    @SuppressLint("CheckResult")
    public void getThemeList() {
        // Publishes a ThemeResult built with the no-argument constructor before the request
        // starts, so observers get a new value ahead of the success or error outcome.
        mThemeGetResult.setValue(new ThemeResult());
        new BackgroundTask<List<PTu$CategoryInfo>>() {
            @Override
            protected void onError(Throwable t) {
                // The three custom types each extend Exception directly, so at most one branch
                // matches. Anything else, runtime errors included, becomes errOther.
                if (t instanceof ThemeViewModel$ThemeException$NetworkException) {
                    mThemeGetResult.setValue(new ThemeResult(ThemeResult.Status.notNet));
                } else if (t instanceof ThemeViewModel$ThemeException$RequestException) {
                    mThemeGetResult.setValue(new ThemeResult(ThemeResult.Status.errRequest));
                } else if (t instanceof ThemeViewModel$ThemeException$DataException) {
                    mThemeGetResult.setValue(new ThemeResult(ThemeResult.Status.errData));
                } else {
                    mThemeGetResult.setValue(new ThemeResult(ThemeResult.Status.errOther));
                }
            }

            @Override
            protected List<PTu$CategoryInfo> doInBackground() throws Throwable {
                List<PTu$CategoryInfo> categories = TemplateApi.requestCategories();
                // Only null is treated as bad data. An empty list is accepted and still gets the
                // "all" entry, so the result then holds exactly one item.
                if (categories == null) {
                    throw new ThemeViewModel$ThemeException$DataException();
                }
                // Builds the "all" entry with a localized name and serialNumber -1 and inserts it
                // at index 0, shifting every fetched category down by one. This changes the list
                // returned by TemplateApi, so that list must support add.
                final PTu$CategoryInfo all = new PTu$CategoryInfo();
                all.name = GlobalApplication.getInstance().getString(R.string.sim_key_all);
                all.serialNumber = -1;
                categories.add(0, all);
                return categories;
            }

            @Override
            protected void onSuccess(List<PTu$CategoryInfo> result) {
                // The cache copies the list with the "all" entry at the front, and the same list
                // object is then published in the success result.
                ThemeCategoryCache.getInstance().setCategories(result);
                mThemeGetResult.setValue(new ThemeResult(ThemeResult.Status.success, result));
            }
        }.execute();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    public void showNewUserGuide(Rect rect) {
        // setValue notifies active observers even when the rectangle equals the previous one, so
        // each call can trigger the guide again.
        showNewUserGuideEvent.setValue(rect);
    }


}
