package com.zendaza.server.ctsmove.common.widget;

import android.graphics.Rect;

/**
 * Highlight settings that a view carries as a tag for the guide layer (CommonHollowLayout).
 */
public final class HollowLayout {

    private HollowLayout() {
    }

    /**
     * rect holds the padding added to the view's bounds on each side (negative values shrink
     * it); radius is the corner radius in pixels; text is the hint.
     */
    public static class Config {
        public int radius;
        public Rect rect = new Rect();
        public String text;
    }
}
