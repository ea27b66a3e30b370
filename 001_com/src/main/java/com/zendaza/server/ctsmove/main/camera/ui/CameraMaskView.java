/*
 * Draws a half-transparent dark overlay across the view with a rectangular window cleared out of
 * it, centred horizontally by screen width at the top edge. A dashed-frame bitmap, if it loads, is
 * drawn stretched into that window. The paints, mask size and bitmap are all prepared once in
 * initView, and onDraw reuses them on every draw.
 */
package com.zendaza.server.ctsmove.main.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.utils.DensityUtils;
import com.zendaza.server.ctsmove.common.utils.ScreenUtils;

public class CameraMaskView extends View {

    private Paint clearPaint;

    public CameraMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // A software layer makes the CLEAR transfer mode below erase to transparent pixels, so the
        // window shows what lies beneath this view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        // 图像抖动处理
        clearPaint.setDither(true);
        // 填充方式为描边+内部
        clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 设置线段连接处的样式为圆弧
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        // 线段两端为圆形
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        // The colour hardly matters, since CLEAR wipes the covered pixels whatever colour is set.
        clearPaint.setColor(Color.TRANSPARENT);
        // 在底部背景涂层上，清除所在绘制区域的图像
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeWidth(DensityUtils.dp(2.0f));
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        screenWidth = ScreenUtils.getScreenWidth(getContext());

        ScreenUtils.getScreenHeight(getContext());
        // The mask size comes from fixed values scaled for the current device, so its proportions
        // stay the same across screens.
        maskWidth = ScreenUtils.scaleSize(206, getContext());
        maskHeight = ScreenUtils.scaleSize(260, getContext());
        ScreenUtils.scaleOffset(281, getContext());
        DensityUtils.dp(18.0f);
        dashBitmap = loadDashBitmap();
        if (dashBitmap != null) {
            bitmapRect = new Rect(0, 0, dashBitmap.getWidth(), dashBitmap.getHeight());
        }
    }

    /**
     * Any failure while decoding yields null. dashBitmap and bitmapRect then stay null, and onDraw
     * skips the frame.
     */
    private Bitmap loadDashBitmap() {
        try {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.sim_camera_rec_dash);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    private int screenWidth;
    private Bitmap dashBitmap;
    private Rect bitmapRect;
    private Paint strokePaint;
    private int maskWidth;
    private int maskHeight;

    /**
     * The rectangle is built on the first call and cached, so later changes to the width fields
     * have no effect. With screenWidth 1080 and maskWidth 600, left = 240 and the window spans x
     * 240 to 840, from y 0 to maskHeight.
     */
    private RectF getMaskRect() {
        int left = (screenWidth - maskWidth) / 2;
        if (maskRect == null) {
            maskRect = new RectF(left, 0, left + maskWidth, maskHeight);
        }
        return maskRect;
    }

    private RectF maskRect;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Alpha 0x80 is about 50% opacity, so the content behind stays dimly visible around the
        // window.
        canvas.drawColor(Color.parseColor("#80000000"));
        // A corner radius of 0 makes this a plain rectangle cleared out of the overlay just drawn.
        canvas.drawRoundRect(getMaskRect(), 0, 0, clearPaint);
        if (dashBitmap != null && bitmapRect != null) {
            // The whole bitmap, through bitmapRect, is scaled into the window. The paint's stroke
            // settings do not change how the bitmap is drawn.
            canvas.drawBitmap(dashBitmap, bitmapRect, getMaskRect(), strokePaint);
        }
    }
}
