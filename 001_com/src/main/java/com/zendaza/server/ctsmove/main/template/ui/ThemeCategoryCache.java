/*
 * Process-wide cache of theme category entries. setCategories fills it by copying a list in, and
 * getCategoryName and findCategory read it by scanning for an id. Lookups return null until a list
 * has been set. clear empties the list and drops the shared instance.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import java.util.ArrayList;
import java.util.List;

import nano.PTu$CategoryInfo;

public class ThemeCategoryCache {

    private static ThemeCategoryCache instance;

    public static ThemeCategoryCache getInstance() {
        synchronized (ThemeCategoryCache.class) {
            if (instance == null) {
                synchronized (ThemeCategoryCache.class) {
                    if (instance == null) {
                        instance = new ThemeCategoryCache();
                    }
                }
            }

            return instance;
        }
    }

    private List<PTu$CategoryInfo> categories;

    /**
     * Returns null both when no entry matches and when the matching entry's name is null.
     */
    public String getCategoryName(int serialNumber) {
        PTu$CategoryInfo categoryInfo = findCategory(serialNumber);
        if (categoryInfo == null) return null;
        return categoryInfo.name;
    }

    /**
     * Compares the argument against each entry's id field, not its serialNumber. The first match
     * wins, so a later entry with the same id is never returned.
     */
    public PTu$CategoryInfo findCategory(int serialNumber) {
        if (categories == null) return null;
        for (PTu$CategoryInfo category : categories) {
            if (category.id == serialNumber) {
                return category;
            }
        }
        return null;
    }

    /**
     * Also nulls the static instance, so the next getInstance call builds a fresh, empty cache. A
     * caller still holding the old reference sees it emptied.
     */
    public void clear() {
        instance = null;
        if (categories != null) {
            categories.clear();
            categories = null;
        }
    }

    /**
     * A null argument leaves the current contents untouched. Otherwise the entries are copied in,
     * so adding or removing items in the caller's list later does not change the cache.
     */
    public void setCategories(List<PTu$CategoryInfo> result) {
        if (result == null) return;
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.clear();
        categories.addAll(result);
    }
}
