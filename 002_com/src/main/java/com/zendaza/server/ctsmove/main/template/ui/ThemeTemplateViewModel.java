/*
 * Loads one page of templates for a theme, either from a bundled asset or from the template API,
 * and publishes the outcome through templateResult. loadTemplates first sets a result that carries
 * only the page number. Its background task then returns the page or throws one of the
 * TemplateException subtypes, and onError maps that subtype to a result code. loadLocalTemplates
 * and resolveRawUri turn the asset's raw resource names into resource URIs.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zendaza.server.ctsmove.common.utils.FileUtil;

import app.template.TemplateApi;
import config.UrlConfig;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.model.TemplateGetResult;
import com.zendaza.server.ctsmove.main.template.model.TemplateListBean;

import task.BackgroundTask;

import java.util.Objects;

public class ThemeTemplateViewModel extends BaseViewModel {
    /**
     * Each loadTemplates call replaces this value twice: first with a page-only result, then with
     * the success or error result.
     */
    public final ObservableField<TemplateGetResult> templateResult = new ObservableField<>();

    public ThemeTemplateViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressLint("CheckResult")
    public void loadTemplates(final String themeId, final int page, final boolean useLocal) {
        Log.e("sss", "themeId:" + themeId);
        // Published before the work starts, so observers see which page is loading.
        templateResult.set(new TemplateGetResult(page));
        new BackgroundTask<TemplateListBean.DataBeanPage>() {
            @Override
            public void onError(Throwable throwable) {
                // Each exception subtype maps to its own result code; any other Throwable becomes
                // errOther.
                if (throwable instanceof TemplateException.NetworkException) {
                    templateResult.set(new TemplateGetResult(page, TemplateGetResult.Result.notNet));
                } else if (throwable instanceof TemplateException.RequestException) {
                    templateResult.set(new TemplateGetResult(page, TemplateGetResult.Result.errRequest));
                } else if (throwable instanceof TemplateException.DataException) {
                    templateResult.set(new TemplateGetResult(page, TemplateGetResult.Result.errData));
                } else {
                    templateResult.set(new TemplateGetResult(page, TemplateGetResult.Result.errOther));
                }
            }

            @Override
            public TemplateListBean.DataBeanPage doInBackground() throws Throwable {
                // Only theme "-1" with useLocal reads the asset; theme "-1" without useLocal still
                // goes to the API.
                if (useLocal && Objects.equals(themeId, "-1")) {
                    try {
                        // Any exception, including a NullPointerException when the asset could not
                        // be read, is reported as DataException.
                        return loadLocalTemplates(getApplication()).data;
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new TemplateException.DataException();
                    }
                } else {
                    // Pages are requested 20 items at a time.
                    TemplateListBean templateListBean = TemplateApi.requestTemplates(themeId, page, 20);
                    if (templateListBean == null) {
                        throw new TemplateException.RequestException();
                    }

                    // A response without an outer or inner data object counts as bad data rather
                    // than a failed request.
                    if (templateListBean.data == null || templateListBean.data.data == null) {
                        throw new TemplateException.DataException();
                    }
                    return templateListBean.data;
                }
            }

            @Override
            public void onSuccess(TemplateListBean.DataBeanPage dataBeanPage) {
                templateResult.set(new TemplateGetResult(page, TemplateGetResult.Result.success, dataBeanPage));
            }
        }.execute();
    }

    public final String resolveRawUri(Context context, String imageResName) {
        try {
            Resources resources = context.getResources();
            final int resId = resources.getIdentifier(imageResName, "raw", context.getPackageName());
            return Uri.parse(String.format("%s://%s/%s/%s", ContentResolver.SCHEME_ANDROID_RESOURCE,
                    resources.getResourcePackageName(resId), resources.getResourceTypeName(resId),
                    resources.getResourceEntryName(resId)
            )).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public final TemplateListBean loadLocalTemplates(Context context) {
        // Reading and parsing the asset is blocking work, so a call from the main thread fails at
        // once.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalThreadStateException("Not loading in main thread");
        }
        // Parses the bundled img.json; a null result is returned without any rewriting.
        TemplateListBean templateListBean = FileUtil.readJsonAsset(context, "img.json", TemplateListBean.class);
        if (templateListBean != null) {

            // Rewrites both thumbnail fields in place from raw resource names to URIs. Names
            // without a raw resource end up empty. The template's path is put on the template
            // server's address.
            for (DataBean dataBean : templateListBean.data.data) {
                //将raw中的资源名转换为uri地址
                dataBean.thumbnail_origin_url = resolveRawUri(context, dataBean.thumbnail_origin_url);
                dataBean.thumbnail_url = resolveRawUri(context, dataBean.thumbnail_url);
                dataBean.template_url = UrlConfig.buildUrl(dataBean.template_url);
            }
        }
        return templateListBean;
    }

    /**
     * Subtypes that let onError in loadTemplates tell a failed request from bad data.
     */
    public static class TemplateException extends Exception {
        public static class NetworkException extends TemplateException {
        }

        public static class RequestException extends TemplateException {
        }

        public static class DataException extends TemplateException {
        }
    }

}
