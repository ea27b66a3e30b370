package com.zenralix.uniads;

import android.app.Activity;

/**
 * Loads one ad for a page. Set everything before load(); load(0) only looks in the cache.
 */
public interface AdLoader<T extends Ad> {
    void load();

    /** timeoutMsec 0 means cached ads only; a negative value sets no page timeout. */
    void load(long timeoutMsec);

    void setActivity(Activity activity);

    /** True when the page's ad type loads without an activity. */
    boolean isApplicationScope();

    void setListener(AdLoadListener2<T> listener);

    void putExtra(String key, Object value);

    void setPreferredSize(int width, int height);
}
