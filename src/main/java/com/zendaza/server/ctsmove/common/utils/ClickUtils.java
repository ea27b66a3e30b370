package com.zendaza.server.ctsmove.common.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Click behaviour of buttons: a pressed look (dimmed while touched) and debouncing (a click within
 * 500 ms of the last allowed one is dropped, see ClickThrottle).
 */
public final class ClickUtils {
    private static final float PRESSED_ALPHA = 0.6f;

    private ClickUtils() {
    }

    /**
     * Dims the views while they are touched.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void applyClickEffect(View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setAlpha(PRESSED_ALPHA);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.setAlpha(1f);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Drops a tap on the views that comes within 500 ms of the last allowed click.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void applyDebounce(View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && !ClickThrottle.isClickAllowed()) {
                        v.setPressed(false);
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
