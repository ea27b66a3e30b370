/*
 * Zeroes only the top and bottom margins in place; null is ignored and the side margins are kept.
 */
package com.zendaza.server.ctsmove.common.widget.scroller;

import android.view.ViewGroup;

public class LayoutParamsUtils {
    public static void resetVerticalMargins(ViewGroup.MarginLayoutParams layoutParams) {
        if (layoutParams != null) {
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
        }
    }
}
