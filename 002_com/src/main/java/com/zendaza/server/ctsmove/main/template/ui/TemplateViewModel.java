/*
 * Turns a selected DataBean into what the template screen shows: a solid color, a local bitmap, or
 * a full template with background, foreground and cutout layers. prepareTemplate picks the path.
 * The template path runs through loadTemplate, which builds a TemplateCutResult from the cache or
 * falls back to downloadTemplate and then parseDownloadedTemplate. The work runs in BackgroundTask
 * jobs, and the results reach the UI through LiveData streams while loadingState brackets each
 * job. Separate helpers size a preview to a crop view and save the cropped image to shared
 * storage.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import app.core.MainApplication;
import com.zendaza.server.ctsmove.common.utils.BitmapUtils;
import com.zendaza.server.ctsmove.common.utils.FileUtil;
import com.zendaza.server.ctsmove.common.utils.MediaUtil;
import com.zendaza.server.ctsmove.common.utils.StoragePaths;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import app.template.cache.SelectedDataBeans;
import app.template.cache.TemplateLoader;
import app.template.cache.TemplateLoader.TemplateCacheResult;

import com.zendaza.server.ctsmove.main.template.model.TemplateCutResult;

import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;
import com.zendaza.server.ctsmove.main.template.db.TemplateDataBase;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.model.TemplateBean;
import com.zendaza.server.ctsmove.main.template.model.TemplateLayoutBean;
import com.zenralix.matrix.ContextUtils;

import task.BackgroundTask;

import com.zendaza.server.ctsmove.main.template.db.TemplateDao;

import bitmap.ColorBitmapFactory;

import app.template.DownloadListener;
import app.template.DownloadManager;
import app.template.DownloadTask;

import logging.Logger;

import command.ReplyAction;
import command.ReplyCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("CheckResult")
public class TemplateViewModel extends BaseViewModel {
    public String tag = "TemplateViewModel";
    /**
     * Set through setCancelListener and setConfirmListener; the commands below pass a null View,
     * so a listener must not use its argument.
     */
    public View.OnClickListener cancelListener;
    public View.OnClickListener confirmListener;

    public TemplateViewModel(@NonNull Application application) {
        super(application);
        // Both loadTemplate and parseDownloadedTemplate use this DAO to look up, insert and delete
        // cached templates.
        templateDao = TemplateDataBase.getDao(application);
    }

    /**
     * Does nothing when no cancel listener has been set; the same holds for confirmCommand.
     */
    public ReplyCommand cancelCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (cancelListener != null) {
                cancelListener.onClick(null);
            }
        }
    });

    public ReplyCommand confirmCommand = new ReplyCommand<>(new ReplyAction() {
        @Override
        public void call() {
            if (confirmListener != null) {
                confirmListener.onClick(null);
            }
        }
    });

    /**
     * Data-binding flags that change only through setLoading and setAvailable; available turns
     * false only when a download fails.
     */
    public final ObservableBoolean loading = new ObservableBoolean();
    public final ObservableBoolean available = new ObservableBoolean(true);

    public TemplateDao templateDao;
    /**
     * Receives null on every failure path, so observers must treat null as a failed load, not as a
     * pending one.
     */
    public final MutableLiveData<TemplateCutResult> templateResult = new MutableLiveData<>();


    public final MutableLiveData<String> colorLiveData = new MutableLiveData<>();
    public final MutableLiveData<Bitmap> backgroundLiveData = new MutableLiveData<>();
    /**
     * Set true when a job starts and false when it ends. On the download path it stays true until
     * parseDownloadedTemplate finishes or the download fails.
     */
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> doneSignal = new MutableLiveData<>();

    /**
     * Chooses one of three cases from the data: an empty thumbnail_url means a color background,
     * flagLocal means thumbnail_url is a local image path, and anything else is a remote template.
     * A null bean returns before loadingState is touched.
     */
    public void prepareTemplate(DataBean dataBean, boolean isClickTemplate) {
        if (dataBean == null) {
            return;
        }
        loadingState.postValue(true);
        new BackgroundTask<Void>() {

            @Override
            public Void doInBackground() {
                if (TextUtils.isEmpty(dataBean.thumbnail_url)) {
                    //每次只能选择一个的背景 只会存到一个bean
                    SelectedDataBeans.getInstance().setBean(dataBean);

                    //如果是点击的模板 那么这个背景就要作为这个模板状态下的背景存起来
                    if (isClickTemplate) {
                        SelectedDataBeans.getInstance().setLastBean(dataBean);
                    }
                    // doneSignal is posted before the background is built, so observers see it
                    // before the color or bitmap arrives.
                    markLayoutReady();
                    // isNoColor builds a screen-sized bitmap from a color resource; otherwise the
                    // raw color string goes to the UI unchanged.
                    if (dataBean.isNoColor) {
                        //纯色背景图 (2114650227 为颜色资源)
                        Bitmap backGroudBitmap = ColorBitmapFactory.create(2114650227,
                                ContextUtils.getScreenWidth(getContext()), ContextUtils.getScreenHeight(getContext()), getContext());
                        // If bitmap creation fails, nothing is posted, but loading still ends
                        // below.
                        if (backGroudBitmap != null) {
                            backgroundLiveData.postValue(backGroudBitmap);
                        }
                    } else {
                        colorLiveData.postValue(dataBean.color);
                    }
                    loadingState.postValue(false);
                } else if (dataBean.flagLocal) {
                    SelectedDataBeans.getInstance().setBean(dataBean);
                    if (isClickTemplate) {
                        SelectedDataBeans.getInstance().setLastBean(dataBean);
                    }
                    markLayoutReady();
                    // The path is decoded directly; a null result leaves whatever background the
                    // UI already shows.
                    Bitmap backgroundBitmap = BitmapUtils.loadBitmap(dataBean.thumbnail_url);
                    if (backgroundBitmap != null) {
                        backgroundLiveData.postValue(backgroundBitmap);
                    }
                    loadingState.postValue(false);
                } else {
                    //从缓存加载模板 没有缓存则下载
                    loadTemplate(dataBean, false, isClickTemplate);
                }
                // In the remote case, loadTemplate starts its own task and owns loadingState, so
                // this task returns right away without clearing it.
                return null;
            }

            @Override
            public void onError(Throwable t) {
                // Only ends the loading state; no result, color or background is posted.
                loadingState.postValue(false);
            }
        }.execute();
    }

    /**
     * Called by both non-template branches of prepareTemplate to tell the UI the layout may be
     * shown.
     */
    public void markLayoutReady() {
        doneSignal.postValue(true);
    }

    /**
     * Fits the content into the container while keeping its aspect ratio, writing the result into
     * params. If any size is below 1, as in an unlaid-out view, params are left untouched.
     */
    public void scaleLayoutParams(ViewGroup.LayoutParams params, int containerWidth, int containerHeight,
                                  int contentWidth, int contentHeight) {
        if (containerWidth < 1 || containerHeight < 1 || contentWidth < 1 || contentHeight < 1) {
            return;
        }
        // Both ratios are height over width, so a larger ratio means a taller shape.
        float containerRatio = containerHeight * 1f / containerWidth;
        float contentRatio = contentHeight * 1f / contentWidth;
        // For example, a 1000x2000 container has ratio 2. Content of 500x1500 has ratio 3, so its
        // height becomes 2000 and its width becomes 666. Content of 1000x1000 has ratio 1, so its
        // width becomes 1000 and its height becomes 1000.
        if (contentRatio > containerRatio) {
            params.height = containerHeight;
            params.width = (int) (containerHeight / contentRatio);
        } else {
            params.width = containerWidth;
            params.height = (int) (containerWidth * contentRatio);
        }
    }

    /**
     * Downloads into filesDir/background and passes done and unzipToTemplate unchanged to
     * parseDownloadedTemplate on success.
     */
    public void downloadTemplate(final DataBean dataBean, final boolean done, final boolean unzipToTemplate) {
        final String background = getContext().getFilesDir().getAbsolutePath() + "/background";
        setLoading(true);
        DownloadManager.getInstance().downloadTemplate(dataBean, background, null, new DownloadListener() {
            @Override
            public void onSuccess(DownloadTask task) {
                parseDownloadedTemplate(task, done, unzipToTemplate);
            }

            @Override
            public void onFailure(Throwable error, DownloadTask task) {
                // On failure the view is marked unavailable, both loading flags are cleared, and a
                // null result tells observers the load failed.
                setAvailable(false);
                setLoading(false);
                loadingState.postValue(false);
                templateResult.postValue(null);
                Logger.error(tag, "download fail.");
            }

            @Override
            public void onProgress(DownloadTask task) {

            }
        });
    }

    @SuppressLint("CheckResult")
    public void parseDownloadedTemplate(final DownloadTask task, final boolean done, final boolean unzipToTemplate) {
        Logger.debug(tag, "downloadCompleteSync");
        new BackgroundTask<TemplateCutResult>() {
            @Override
            public void onError(Throwable t) {
                Logger.exception(t, " template parse exception");
                setLoading(false);
                templateResult.setValue(null);
                loadingState.setValue(false);
            }

            @Override
            public TemplateCutResult doInBackground() throws Throwable {
                try {
                    // The order matters: paths are prepared, the template row is inserted, the
                    // task is cleaned up, and then the display data is built from what was stored.
                    DownloadTask preparedTask = TemplateLoader.prepareTemplatePaths(task);
                    List<Object> bitmapsAndLayout = TemplateLoader.buildDisplayData(
                            TemplateLoader.cleanupTask(TemplateLoader.insertTemplate(templateDao, preparedTask)));
                    // Index 0 holds the background, 1 the foreground, and 3 the layout JSON path;
                    // index 2 is not read here.
                    Bitmap bgBitmap = (bitmapsAndLayout.get(0) == null) ? null : (Bitmap) bitmapsAndLayout.get(0);
                    Bitmap forePointBitmap = (bitmapsAndLayout.get(1) == null) ? null : (Bitmap) bitmapsAndLayout.get(1);
                    String layoutStr = (bitmapsAndLayout.get(3) == null) ? "" : String.valueOf(bitmapsAndLayout.get(3));
                    // A template with no background image falls back to a screen-sized bitmap from
                    // the color resource.
                    if (bgBitmap == null) {
                        bgBitmap = ColorBitmapFactory.create(2114650227, ContextUtils.getScreenWidth(TemplateViewModel.this.getContext()), ContextUtils.getScreenHeight(TemplateViewModel.this.getContext()), TemplateViewModel.this.getContext());
                    }
                    // The exception is reached only if the fallback also fails; the catch below
                    // then removes the cache.
                    if (bgBitmap == null) {
                        Logger.error(tag, "bitmapsAndLayout bg bitmap is null");
                        throw new Exception("bitmapsAndLayout bg bitmap is null");
                    }
                    //构建布局
                    TemplateLayoutBean bean = FileUtil.readJsonFile(layoutStr, TemplateLayoutBean.class);
                    TemplateCutResult templateCutResult = new TemplateCutResult();
                    templateCutResult.background = bgBitmap;
                    templateCutResult.foreground = forePointBitmap;
                    DataBean dataBean = new DataBean();
                    dataBean.id = task.templateId;
                    templateCutResult.dataBean = dataBean;
                    // The flags are crossed here. loadTemplate calls downloadTemplate(bean,
                    // unzipToTemplate, done), so its done ends up in result.done and its
                    // unzipToTemplate in clickTemplate, which matches the cache path. From
                    // prepareTemplate that gives done=false and clickTemplate=isClickTemplate.
                    templateCutResult.clickTemplate = done;
                    templateCutResult.done = unzipToTemplate;
                    // If the layout JSON is unreadable, the result has only bitmaps and no layer
                    // data.
                    if (bean == null) {
                        return templateCutResult;
                    }
                    // Layer paths in the JSON are relative to the folder that holds the layout
                    // file.
                    File layoutFileParent = new File(layoutStr).getParentFile();
                    templateCutResult.backgroundLayer = bean.getBackgroundLayer();

                    // A layout without a background layer gets a default layer sized to the
                    // screen.
                    if (templateCutResult.backgroundLayer == null) {
                        templateCutResult.backgroundLayer = new TemplateLayoutBean.Layer();
                        templateCutResult.backgroundLayer.width = ContextUtils.getScreenWidth(getContext());
                        templateCutResult.backgroundLayer.height = ContextUtils.getScreenHeight(getContext());
                    }
                    templateCutResult.foregroundLayer = bean.getForegroundLayer();
                    if (bean.layers == null || bean.layers.isEmpty()) {
                        return templateCutResult;
                    }
                    List<TemplateCutResult.CutResultItem> layerBitmaps = new ArrayList<>();
                    // Only layers whose type is "cutout" become items; other layer types are
                    // skipped.
                    for (TemplateLayoutBean.Layer layer : bean.layers) {
                        if (ObjectsCompat.equals(layer.type, "cutout")) {
                            TemplateCutResult.CutResultItem cutResultItem = new TemplateCutResult.CutResultItem();
                            cutResultItem.layer = layer;
                            cutResultItem.bitmap = BitmapUtils.decodeFile(new File(layoutFileParent, layer.path).getAbsolutePath());
                            layerBitmaps.add(cutResultItem);
                        }
                    }
                    templateCutResult.cutoutItems = layerBitmaps;
                    return templateCutResult;
                } catch (Throwable t) {
                    String templateId = task.templateId;
                    TemplateBean templateBean = templateDao.findByTemplateId(templateId);
                    TemplateLoader.deleteCache(templateDao, templateId, templateBean);
                    throw t;
                }
            }

            @Override
            public void onSuccess(final TemplateCutResult result) {
                setLoading(false);
                templateResult.setValue(result);
                loadingState.setValue(false);
            }
        }.execute();
    }

    /**
     * Resizes previewImage's own LayoutParams to fit the crop view's visible area and returns
     * them. The caller must still apply them for the view to lay out again.
     */
    public ViewGroup.LayoutParams fitImageToCrop(@NonNull ImageView previewImage, @NonNull CropImageView cropView) {
        int containerWidth = cropView.getWidth();
        int containerHeight = cropView.getHeight();
        Rect area = cropView.getActualShowArea();
        int contentWidth = area.width();
        int contentHeight = area.height();
        ViewGroup.LayoutParams params = previewImage.getLayoutParams();
        this.scaleLayoutParams(params, containerWidth, containerHeight, contentWidth, contentHeight);
        return params;
    }

    @SuppressLint("CheckResult")
    public synchronized void loadTemplate(final DataBean dataBean, final boolean done, final boolean unzipToTemplate) {
        if (dataBean == null) {
            return;
        }
        loadingState.postValue(true);
        new BackgroundTask<TemplateCutResult>() {
            @Override
            public void onError(Throwable t) {
                templateResult.postValue(null);
                loadingState.postValue(false);
            }

            @Override
            public TemplateCutResult doInBackground() {
                // The resolved template and the bean are handed together to the cache lookup,
                // which returns null or an empty result on a cache miss.
                Object resolvedTemplate = TemplateLoader.resolveTemplate(templateDao, dataBean);
                TemplateCacheResult templateCacheResult =
                        TemplateLoader.loadFromCache(templateDao, dataBean, resolvedTemplate);
                if (templateCacheResult != null && !templateCacheResult.isEmpty()) {
                    //使用已缓存的模板
                    TemplateLayoutBean bean = FileUtil.readJsonFile(templateCacheResult.templateInfo, TemplateLayoutBean.class);
                    TemplateCutResult templateCutResult = new TemplateCutResult();
                    templateCutResult.done = done;
                    templateCutResult.background = templateCacheResult.background;
                    if (templateCutResult.background == null) {
                        templateCutResult.background = ColorBitmapFactory.create(2114650227, ContextUtils.getScreenWidth(getContext()), ContextUtils.getScreenHeight(getContext()), getContext());
                    }
                    templateCutResult.foreground = templateCacheResult.foreground;
                    templateCutResult.dataBean = dataBean;
                    templateCutResult.clickTemplate = unzipToTemplate;
                    if (bean == null) {
                        return templateCutResult;
                    }
                    File layoutFileParent = new File(templateCacheResult.templateInfo).getParentFile();
                    templateCutResult.backgroundLayer = bean.getBackgroundLayer();

                    if (templateCutResult.backgroundLayer == null) {
                        templateCutResult.backgroundLayer = new TemplateLayoutBean.Layer();
                        templateCutResult.backgroundLayer.width = ContextUtils.getScreenWidth(getContext());
                        templateCutResult.backgroundLayer.height = ContextUtils.getScreenHeight(getContext());
                    }
                    templateCutResult.foregroundLayer = bean.getForegroundLayer();
                    if (bean.layers == null || bean.layers.isEmpty()) {
                        return templateCutResult;
                    }
                    List<TemplateCutResult.CutResultItem> layerBitmaps = new ArrayList<>();
                    for (TemplateLayoutBean.Layer layer : bean.layers) {
                        if (ObjectsCompat.equals(layer.type, "cutout")) {
                            TemplateCutResult.CutResultItem cutResultItem = new TemplateCutResult.CutResultItem();
                            cutResultItem.layer = layer;
                            cutResultItem.bitmap = BitmapUtils.decodeFile(new File(layoutFileParent, layer.path).getAbsolutePath());
                            layerBitmaps.add(cutResultItem);
                        }
                    }
                    templateCutResult.cutoutItems = layerBitmaps;
                    return templateCutResult;
                }
                // On a miss, any adsUnlock the cache found, where -1 means none, is copied onto
                // the bean before it is downloaded.
                if (templateCacheResult != null && templateCacheResult.adsUnlock != -1) {
                    dataBean.ads_unlock = templateCacheResult.adsUnlock;
                }
                // The empty result has a null background, so onSuccess skips posting it, and
                // loadingState stays true until the download path finishes.
                downloadTemplate(dataBean, unzipToTemplate, done);
                return new TemplateCutResult();
            }

            @Override
            public void onSuccess(TemplateCutResult templateCutResult) {
                // A null background marks the download placeholder from the miss branch; a real
                // cached result always has a background unless the color fallback also failed.
                if (templateCutResult.background != null) {
                    loadingState.postValue(false);
                    templateResult.postValue(templateCutResult);
                } else {
                    Logger.info("template will be download.");
                }
            }
        }.execute();
    }


    /**
     * Posts a screen-sized bitmap made from the same color resource used as the template fallback.
     */
    public void loadDefaultBackground() {
        loadingState.postValue(true);
        new BackgroundTask<Void>() {
            @Override
            public Void doInBackground() {
                Bitmap backgroundBitmap = ColorBitmapFactory.create(2114650227,
                        ContextUtils.getScreenWidth(getContext()), ContextUtils.getScreenHeight(getContext()), getContext());
                if (backgroundBitmap != null) {
                    backgroundLiveData.postValue(backgroundBitmap);
                }
                loadingState.postValue(false);
                return null;
            }

            @Override
            public void onError(Throwable t) {
                loadingState.postValue(false);
            }
        }.execute();
    }

    public final ObservableField<String> savedImagePath = new ObservableField<>();
    public final ObservableField<String> imagePath = new ObservableField<>();

    /**
     * Saves the crop view's 720 output of imagePath as a JPEG, then shows start, success or
     * failure toasts. It does nothing until a template result exists.
     */
    @SuppressLint("CheckResult")
    public void saveCroppedImage(final CropImageView cropView) {
        if (templateResult.getValue() == null) {
            return;
        }
        //提示开始保存
        ToastUtil.show(MainApplication.getContext(), 2114781561);
        new BackgroundTask<String>() {
            @Override
            public String doInBackground() {
                // The name is backgrounderaser_<epoch seconds>.jpg inside StoragePaths.saveDir.
                String fileName = StoragePaths.saveDir + File.separator + "backgrounderaser" + "_" + System.currentTimeMillis() / 1000 + ".jpg"; //名称
                Bitmap bitmap = cropView.createBitmap720(null, imagePath.get());
                BitmapUtils.saveBitmap(bitmap, fileName);
                // A media scan makes the new file visible to gallery apps.
                MediaUtil.scanFiles(MainApplication.getInstance(), new String[]{fileName}, false);
                return fileName;
            }

            @Override
            public void onSuccess(String path) {
                // The saved path is exposed for bindings only after the write and scan succeed.
                savedImagePath.set(path);
                //提示保存成功
                ToastUtil.show(MainApplication.getInstance(), 2114781478);
            }

            @Override
            public void onError(Throwable t) {
                //提示保存失败
                ToastUtil.show(MainApplication.getInstance(), 2114781514);
            }
        }.execute();
    }

    /**
     * ObservableBoolean.set does not notify when the value is unchanged, so an equal value
     * triggers notifyChange to refresh the bindings anyway.
     */
    public final void setLoading(boolean loading) {
        if (this.loading.get() == loading) {
            this.loading.notifyChange();
        } else {
            this.loading.set(loading);
        }
    }

    /**
     * Uses the same forced-notify rule as setLoading.
     */
    public final void setAvailable(boolean available) {
        if (this.available.get() == available) {
            this.available.notifyChange();
        } else {
            this.available.set(available);
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
