/*
 * Sizes the view exactly to viewWidth by viewHeight when both are positive; otherwise the parent's
 * measure specs decide the size as usual.
 */
package com.zendaza.server.ctsmove.main.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppCameraView extends View {
    private int viewWidth;
    private int viewHeight;

    public AppCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions must be positive; if either is zero or negative, the fixed size is
        // ignored entirely rather than applied to one axis.
        if (viewWidth > 0 && viewHeight > 0) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
