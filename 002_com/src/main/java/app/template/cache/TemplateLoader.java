/*
 * Static helpers that move downloaded templates between zip files, extracted files, a database and
 * bitmaps. A download goes through prepareTemplatePaths, which unzips into a folder named by a
 * digest of the zip path. insertTemplate then stores the recognised file paths as a row and
 * attaches it to the task. cleanupTask removes the archive, and buildDisplayData decodes the
 * images. For lookups, resolveTemplate returns either the stored TemplateBean or the DataBean
 * unchanged, and loadFromCache decodes a fresh cached bean or deletes a stale one. ads_unlock
 * values are copied between DataBeans and stored rows by queryAdsUnlock, saveAdsUnlock and
 * syncAdsUnlock.
 */
package app.template.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zendaza.server.ctsmove.common.utils.BitmapUtils;
import com.zendaza.server.ctsmove.common.utils.FileUtil;
import com.zendaza.server.ctsmove.common.utils.DigestUtil;
import app.core.MainApplication;
import logging.Logger;
import task.BackgroundTask;
import app.template.DownloadTask;

import com.zendaza.server.ctsmove.main.template.db.TemplateDao;
import com.zendaza.server.ctsmove.main.template.db.TemplateDataBase;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.zendaza.server.ctsmove.main.template.model.TemplateBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateLoader {

    /**
     * Removes the row, then the whole directory holding the background file. Exceptions are
     * logged, not thrown.
     */
    public static void deleteCache(TemplateDao dao, String id, TemplateBean bean) {
        try {
            dao.deleteByTemplateId(id);
            if (bean != null && bean.backgroundsource != null) {
                File templateDir = new File(bean.backgroundsource).getParentFile();
                if (templateDir != null) {
                    FileUtil.deleteRecursively(templateDir);
                }
            }
        } catch (Exception e) {
            Logger.e(e, "TemplateLoadUtil deleteCache exception");
        }
    }

    /**
     * Deletes only the downloaded archive at the zip path; the extracted folder remains.
     */
    public static DownloadTask cleanupTask(DownloadTask task) {
        FileUtil.deleteRecursively(new File(task.getZipfilePath()));
        return task;
    }

    public static DownloadTask insertTemplate(TemplateDao dao, DownloadTask task) {
        // When fileNames is null, nothing is stored and the task is returned unchanged.
        List<String> unzippedFiles = task.fileNames;
        String background = null, foreground = null, cutout = null, templateFile = null;
        if (unzippedFiles != null) {
            if (unzippedFiles.size() < 1) {
                // An empty list is only logged, so a row with all-null paths is still inserted.
                Logger.d("TemplateLoadUtil", "insertDB template unzip fail!");
            }

            for (int i = 0; i < unzippedFiles.size(); i++) {
                String file = unzippedFiles.get(i);
                if (file == null) {
                    continue;
                }

                // Matched by suffix, including the "backgournd" spellings. If several names match,
                // the last one in the list wins.
                if (file.endsWith("background.jpg")
                        || file.endsWith("backgournd.png")
                        || file.endsWith("backgournd.jpg")
                        || file.endsWith("background.png")) {
                    background = file;
                } else if (file.endsWith("foreground0.png")) {
                    foreground = file;
                } else if (file.endsWith("cutout.png")) {
                    cutout = file;
                } else if (file.endsWith("template.json")) {
                    templateFile = file;
                }
            }

            TemplateBean bean = new TemplateBean(task.templateId, background, foreground, cutout, templateFile, task.getAdsUnlock());

            dao.insert(bean);

            task.setTemplateBean(bean);
        }

        return task;
    }

    /**
     * The result always has five slots, in this order: background, foreground, cutout, template
     * info, title. Missing parts stay as null so the positions never shift. This needs
     * task.getTemplateBean() to be set first.
     */
    public static List<Object> buildDisplayData(DownloadTask task) {
        List<Object> content = new ArrayList<>();
        if (!TextUtils.isEmpty(task.getTemplateBean().backgroundsource)) {
            content.add(BitmapUtils.decodeFile(task.getTemplateBean().backgroundsource));
        } else {
            content.add(null);
        }

        if (!TextUtils.isEmpty(task.getTemplateBean().foregroundsource)) {
            content.add(BitmapUtils.decodeFile(task.getTemplateBean().foregroundsource));
        } else {
            content.add(null);
        }
        if (!TextUtils.isEmpty(task.getTemplateBean().cutoutsource)) {
            content.add(BitmapUtils.decodeFile(task.getTemplateBean().cutoutsource));
        } else {
            content.add(null);
        }

        if (!TextUtils.isEmpty(task.getTemplateBean().getTemplateinfo())) {
            content.add(task.getTemplateBean().getTemplateinfo());
        } else {
            content.add(null);
        }

        if (!TextUtils.isEmpty(task.getTitle())) {
            content.add(task.getTitle());
        } else {
            content.add(null);
        }

        return content;
    }

    /**
     * Only a TemplateBean is read, as returned by resolveTemplate; any other object yields an
     * empty result with adsUnlock -1. A fresh, existing background gives decoded images, info and
     * title. A stale or missing background gives a result carrying only adsUnlock and deletes the
     * cache. An exception is logged, the cache is deleted, and an empty result with -1 is
     * returned.
     */
    public static TemplateCacheResult loadFromCache(TemplateDao dao, DataBean bean, Object resolvedTemplate) {
        if (resolvedTemplate instanceof TemplateBean) {
            try {
                TemplateBean templateBean = (TemplateBean) resolvedTemplate;
                int adsUnlock = templateBean.ads_unlock;
                // A null background path throws here; the catch then deletes the cache.
                File backgroundSource = new File(templateBean.backgroundsource);
                // cached templates stay valid for five days
                if (System.currentTimeMillis() - backgroundSource.lastModified() <= 432000000L) {
                    if (backgroundSource.exists()) {
                        Bitmap backgroundBitmap = BitmapUtils.decodeFile(templateBean.backgroundsource);

                        Bitmap foreground;
                        if (!TextUtils.isEmpty(templateBean.foregroundsource)) {
                            foreground = BitmapUtils.decodeFile(templateBean.foregroundsource);
                        } else {
                            foreground = null;
                        }

                        Bitmap cutout;
                        if (!TextUtils.isEmpty(templateBean.cutoutsource)) {
                            cutout = BitmapUtils.decodeFile(templateBean.cutoutsource);
                        } else {
                            cutout = null;
                        }

                        String templateInfo = null;
                        if (!TextUtils.isEmpty(templateBean.templateinfo)) {
                            templateInfo = templateBean.templateinfo;
                        }

                        TemplateCacheResult cacheResult = new TemplateCacheResult();
                        cacheResult.background = backgroundBitmap;
                        cacheResult.foreground = foreground;
                        cacheResult.cutout = cutout;
                        cacheResult.templateInfo = templateInfo;

                        if (templateBean.getDataBean() != null) {
                            cacheResult.title = templateBean.getDataBean().title_cn;
                        }

                        cacheResult.adsUnlock = adsUnlock;

                        return cacheResult;
                    }
                }

                // The stored unlock state is kept for the caller, while the row and its files are
                // dropped.
                TemplateCacheResult cacheResult = new TemplateCacheResult();
                cacheResult.adsUnlock = adsUnlock;

                deleteCache(dao, bean.id, templateBean);

                return cacheResult;
            } catch (Exception e) {
                Logger.e(e, "TemplateLoadUtil cache template exception");
                deleteCache(dao, bean.id, (TemplateBean) resolvedTemplate);
            }
        }


        return new TemplateCacheResult();
    }

    /**
     * Looks up the stored row inside a BackgroundTask. If a row exists, its ads_unlock is written
     * into bean and reported; otherwise bean's own value is reported. Failures go to onError.
     */
    public static void queryAdsUnlock(DataBean bean, TemplateLoadCallback callback) {
        new BackgroundTask<Integer>() {
            @Override
            public Integer doInBackground() {
                TemplateBean template = TemplateDataBase
                        .getDao(MainApplication.getContext())
                        .findByTemplateId(bean.id);
                if (template == null) {
                    return bean.ads_unlock;
                }
                bean.ads_unlock = template.ads_unlock;
                return bean.ads_unlock;
            }

            @Override
            public void onResult(Integer result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onError();
            }

        }.execute();
    }

    /**
     * If templateinfo is empty or ends with template.json, bean takes the stored ads_unlock, gets
     * linked to the row, and the row is returned. A row pointing elsewhere is deleted (only the
     * row, not its files), and bean itself is returned. Callers tell the two outcomes apart by
     * type.
     */
    public static Object resolveTemplate(TemplateDao dao, DataBean bean) {
        TemplateBean templateBean = dao.findByTemplateId(bean.id);
        if (templateBean == null) {
            return bean;
        }
        String templateInfoPath = templateBean.templateinfo;
        if (!TextUtils.isEmpty(templateInfoPath) && !templateBean.templateinfo.endsWith("template.json")) {
            dao.deleteByTemplateId(bean.id);
        } else {
            bean.ads_unlock = templateBean.ads_unlock;
            templateBean.setDataBean(bean);
            return templateBean;
        }
        return bean;
    }

    /**
     * Updates both the stored row and bean only when a row exists. With no row, nothing is
     * inserted and bean is unchanged.
     */
    public static void saveAdsUnlock(DataBean bean, int adsUnlock) {
        new BackgroundTask<Void>() {
            @Override
            public Void doInBackground() {
                TemplateBean templateBean = TemplateDataBase.getDao(MainApplication.getContext())
                        .findByTemplateId(bean.id);
                if (templateBean != null) {
                    templateBean.ads_unlock = bean.ads_unlock = adsUnlock;
                    TemplateDataBase.getDao(MainApplication.getContext()).updateTemplates(templateBean);
                }
                return null;
            }
        }.execute();
    }


    public static DownloadTask prepareTemplatePaths(DownloadTask task) {
        // Example: directory "dir" and filename "a.zip" give "dir/a.zip", extracted into "dir/"
        // plus the digest of that path. The same download path therefore always unzips into the
        // same folder.
        String path = task.getDirectory() + File.separator + task.getFilename();
        task.setZipfilePath(path);

        String outputDir = task.getDirectory() + File.separator + DigestUtil.digest(path);
        task.setFileNames(FileUtil.unzip(path, outputDir));

        return task;
    }

    /**
     * Runs one query per bean on the calling thread. Beans without a stored row keep their own
     * value.
     */
    public static void syncAdsUnlock(List<DataBean> list) {
        if (list != null && list.size() > 0) {
            TemplateDao dao = TemplateDataBase.getDao(MainApplication.getContext());
            for (DataBean bean : list) {
                TemplateBean template = dao.findByTemplateId(bean.id);
                if (template != null) {
                    bean.ads_unlock = template.ads_unlock;
                }
            }
        }
    }

    // Callback interfaces
    public interface TemplateLoadCallback {
        void onSuccess(Integer adsUnlock);

        void onError();
    }

    // Data classes
    public static class TemplateCacheResult {
        public Bitmap background;
        public Bitmap foreground;
        public Bitmap cutout;
        public String templateInfo;
        public int adsUnlock = -1;
        public String title;

        public boolean isEmpty() {
            return background == null && foreground == null && cutout == null && templateInfo == null;
        }
    }
}
