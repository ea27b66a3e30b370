package com.zendaza.server.ctsmove.main.matting.widget;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Taps on a cut-out layer's border buttons, as a finger would.
 */
public final class Layers {
    public static final int DELETE = 0;
    public static final int COPY = 1;
    public static final int REPLACE = 2;

    private Layers() {
    }

    /**
     * Taps the corner button of the top layer: delete (top-left), copy (top-right) or replace
     * (bottom-right).
     */
    public static void tapButton(CropImageView view, int button) {
        float[] corners = view.getTopRectView().corners();
        tap(view, corners[button * 2], corners[button * 2 + 1]);
    }

    /** Where the top layer shows on the view. */
    public static RectF bounds(CropImageView view) {
        return view.getTopRectView().bounds();
    }

    /** Turns the top layer about its centre, as two fingers would. */
    public static void turn(CropImageView view, float degrees) {
        RectF bounds = bounds(view);
        view.getTopRectView().matrix.postRotate(degrees, bounds.centerX(), bounds.centerY());
    }

    /** The top layer's turn in degrees: the direction of its top edge. */
    public static double angle(CropImageView view) {
        float[] corners = view.getTopRectView().corners();
        return Math.toDegrees(Math.atan2(corners[3] - corners[1], corners[2] - corners[0]));
    }

    public static void tap(CropImageView view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }
}
