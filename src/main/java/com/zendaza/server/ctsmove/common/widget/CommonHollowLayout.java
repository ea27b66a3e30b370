package com.zendaza.server.ctsmove.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.annotation.SuppressLint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Full-screen guide layer: a dimmed background with a clear rounded hole (and a white outline)
 * over the view being explained; its children hold the hint. A tap in the hole is a click on the
 * layer (setOnClickListener); a tap elsewhere goes to the close listener when one is set.
 */
public class CommonHollowLayout extends FrameLayout {
    private static final int DIM_COLOR = 0xB3000000;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF hollowRect;
    private float radius;
    private LifeCycleListener lifeCycleListener;
    private OnClickListener closeListener;

    /**
     * Told after each layout pass, e.g. to place the hint once its size is known.
     */
    public interface LifeCycleListener {
        void onLayoutChanged();
    }

    public CommonHollowLayout(Context context) {
        this(context, null);
    }

    public CommonHollowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        setClickable(true);
    }

    /**
     * The hole, in this layout's coordinates, with its corner radius and outline width in pixels.
     */
    public void setHollowRect(RectF rect, float radius, float strokeWidth) {
        this.hollowRect = rect;
        this.radius = radius;
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setLifeCycleListener(LifeCycleListener listener) {
        this.lifeCycleListener = listener;
    }

    /**
     * Told of a tap outside the hole.
     */
    public void setCloseListener(OnClickListener listener) {
        this.closeListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && closeListener != null
                && (hollowRect == null || !hollowRect.contains(event.getX(), event.getY()))) {
            closeListener.onClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (lifeCycleListener != null) {
            lifeCycleListener.onLayoutChanged();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(DIM_COLOR);
        if (hollowRect != null) {
            canvas.drawRoundRect(hollowRect, radius, radius, clearPaint);
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawRoundRect(hollowRect, radius, radius, strokePaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
