/*
 * Loads the background choices for one category into three observable lists, with loading, empty
 * and templateMode flags for the view. loadBackgrounds chooses the source from type and category.
 * Type 0 with "-100" reads stored backgrounds from the template DAO, and type 0 with any other
 * category loads nothing. Any other type with "-1" fetches the default colors, and with any other
 * category it fetches that category's template data. A successful load replaces the matching list,
 * and loading is set back to false when a request finishes or fails.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.template.db.TemplateDataBase;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.model.TemplateBean;

import app.template.cache.TemplateLoader;
import com.zendaza.server.ctsmove.main.template.db.TemplateDao;
import app.template.TemplateApi;
import model.TemplateResponse;
import model.ThemeColors;
import task.BackgroundTask;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ThemeBackgroundViewModel extends BaseViewModel {
    public String tag = "ThemeBackgroundViewModel";
    public final ObservableBoolean loading = new ObservableBoolean();
    /**
     * Only the "-100" template load updates this; color and image loads leave it as it was.
     */
    public final ObservableBoolean empty = new ObservableBoolean();
    /**
     * True for type 0 and false for any other type, set before any loading begins.
     */
    public final ObservableBoolean templateMode = new ObservableBoolean();

    public final ObservableArrayList<DataBean> colors = new ObservableArrayList<>();
    public final ObservableArrayList<DataBean> images = new ObservableArrayList<>();
    public final ObservableArrayList<DataBean> templates = new ObservableArrayList<>();

    public TemplateDao templateDb;

    public ThemeBackgroundViewModel(@NonNull Application application) {
        super(application);
        templateDb = TemplateDataBase.getDao(application);
    }

    @SuppressLint("CheckResult")
    public void loadBackgrounds(int type, final String category) {
        loading.set(true);
        if (type == 0) {
            templateMode.set(true);
            if (category.equals("-100")) {
                new BackgroundTask<List<DataBean>>() {
                    @Override
                    public List<DataBean> doInBackground() {
                        // The local templates list here shadows the field of the same name; the
                        // field is only filled in onSuccess.
                        List<TemplateBean> list = TemplateDataBase.getDao(getContext()).findOrphanBackgrounds();
                        List<DataBean> templates = new ArrayList<>();
                        for(TemplateBean bean: list) {
                            DataBean templateData =  new DataBean(true, bean.backgroundsource);
                            // A new random id on every load, so the same stored background gets a
                            // different id each time.
                            templateData.id = UUID.randomUUID().toString();
                            templates.add(templateData);
                        }
                        return templates;
                    }

                    @Override
                    public void onSuccess(List<DataBean> templateBeans) {
                        if(templateBeans == null || templateBeans.size() == 0) {
                            empty.set(true);
                        }
                        else {
                            empty.set(false);
                        }
                        // Templates, like colors and images, are replaced on each load.
                        templates.clear();
                        templates.addAll(templateBeans);
                        loading.set(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        loading.set(false);
                    }
                }.execute();
            } else {
                // Any other category in template mode ends here without loading, so templates
                // keeps its previous contents.
                loading.set(false);
            }
        } else {
            templateMode.set(false);
            if (category.equals("-1")) {
                new BackgroundTask<List<String>>() {
                    @Override
                    public List<String> doInBackground() throws Throwable {
                        final ThemeColors bean = TemplateApi.defaultColors();
                        // Every level of the response is checked, and a missing or empty color
                        // list is thrown instead of returned.
                        if (bean != null && bean.data != null && bean.data.data != null && bean.data.data.color != null && bean.data.data.color.size() > 0) {
                            return bean.data.data.color;
                        }
                        throw new Throwable();
                    }
                    @Override
                    public void onSuccess(List<String> strings) {
                        if (strings != null) {
                            // The "#" entry is inserted into the returned list itself, ahead of
                            // the fetched colors; with two fetched colors, colors ends up with
                            // three entries, "#" first. Each id is the color string, so repeated
                            // colors share an id.
                            strings.add(0, "#");
                            colors.clear();
                            for (String c : strings) {
                                DataBean color = new DataBean(c);
                                color.id = c;
                                // colors is cleared first, so each successful call replaces
                                // the previous set.
                                colors.add(color);
                            }
                        }
                        loading.set(false);
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        loading.set(false);
                    }
                }.execute();

            } else {
                new BackgroundTask<List<DataBean>>() {
                    @Override
                    public List<DataBean> doInBackground() throws Throwable {
                        final TemplateResponse bean = TemplateApi.getTemplateData(category);
                        if (bean != null && bean.data != null && bean.data.size() > 0) {
                            // Runs on the fetched list before it is returned, so images receives
                            // the list as it stands after the syncAdsUnlock call.
                            TemplateLoader.syncAdsUnlock(bean.data);
                            return bean.data;
                        }
                        throw new Throwable();
                    }

                    @Override
                    public void onSuccess(List<DataBean> imageBeans) {
                            if (imageBeans != null) {
                                // Replaces the previous list, like colors.
                                images.clear();
                                images.addAll(imageBeans);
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
    }
}
