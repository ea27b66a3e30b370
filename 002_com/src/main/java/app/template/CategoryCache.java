/*
 * Holds one process-wide list of category infos. setCategories replaces the list wholesale,
 * lookups scan it by id, and clear drops both the list and the singleton.
 */
package app.template;

import java.util.ArrayList;
import java.util.List;

import nano.PTu$CategoryInfo;

/**
 * 模板分类对象池
 */
public class CategoryCache {
    private static CategoryCache sInstance;
    private List<PTu$CategoryInfo> categories;

    private CategoryCache() {
    }

    /**
     * The check-and-create runs inside the outer lock, so the inner synchronized block and second
     * null check add nothing; every call takes the lock.
     */
    public static CategoryCache getInstance() {
        synchronized (CategoryCache.class) {
            if (sInstance == null) {
                synchronized (CategoryCache.class) {
                    if (sInstance == null) {
                        sInstance = new CategoryCache();
                    }
                }
            }
            return sInstance;
        }
    }

    /**
     * 按照ID获取分类名
     */
    public String getCategoryName(int id) {
        PTu$CategoryInfo categoryInfo = findCategory(id);
        return categoryInfo == null ? null : categoryInfo.name;
    }


    /**
     * Returns the first entry whose id matches. Returns null when nothing has been set yet or no
     * entry has the id.
     */
    public PTu$CategoryInfo findCategory(int id) {
        if (categories == null) {
            return null;
        }
        for (PTu$CategoryInfo categoryInfo : categories) {
            if (categoryInfo.id == id) {
                return categoryInfo;
            }
        }
        return null;
    }

    /**
     * The next getInstance builds a fresh, empty cache. A caller still holding the old instance
     * also sees its list become null.
     */
    public void clear() {
        sInstance = null;
        if (categories != null) {
            categories.clear();
            categories = null;
        }
    }

    /**
     * A null argument is ignored and keeps the current data. Otherwise the entries are copied into
     * the cache's own list, so later adds or removes on data do not show here.
     */
    public void setCategories(List<PTu$CategoryInfo> data) {
        if (data == null) {
            return;
        }

        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.clear();
        categories.addAll(data);
    }
}
