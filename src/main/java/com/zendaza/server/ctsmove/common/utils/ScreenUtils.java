package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;

/**
 * Screen size in pixels and sizes from the 375 x 667 design, scaled to this screen.
 */
public final class ScreenUtils {
    private static final float DESIGN_WIDTH = 375f;
    private static final float DESIGN_HEIGHT = 667f;

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return ScreenSizeUtil.getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return ScreenSizeUtil.getScreenSize(context)[1];
    }

    /**
     * A design width or size, scaled by the screen width.
     */
    public static int scaleSize(int designSize, Context context) {
        return Math.round(designSize * getScreenWidth(context) / DESIGN_WIDTH);
    }

    /**
     * A design distance from the top, scaled by the screen height.
     */
    public static int scaleOffset(int designOffset, Context context) {
        return Math.round(designOffset * getScreenHeight(context) / DESIGN_HEIGHT);
    }
}
