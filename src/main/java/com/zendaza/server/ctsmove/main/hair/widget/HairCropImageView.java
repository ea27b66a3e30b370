package com.zendaza.server.ctsmove.main.hair.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import imaging.ImageLoader;

/**
 * Shows the user's photo (fit into the view) with a hairstyle laid over the face. The hair's
 * place is kept as fractions of the photo, so the saved picture puts it where it is shown. The
 * hair can be dragged with one finger.
 */
public class HairCropImageView extends View {
    /** Output width of createBitmap720. */
    public static final int OUTPUT_WIDTH = 720;
    /** Hair width relative to the face width. */
    private static final float HAIR_TO_FACE_WIDTH = 1.9f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap background;
    private Bitmap hair;
    /** Face box as fractions of the photo: left, top, width, height (null: none detected). */
    private RectF faceRect;
    /** Hair box as fractions of the photo: left, top, right, bottom. */
    private final RectF hairRect = new RectF();
    private final RectF photoOnScreen = new RectF();
    private float lastX;
    private float lastY;

    public HairCropImageView(Context context) {
        super(context);
    }

    public HairCropImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param faceRect face box as fractions of the bitmap (left, top, width, height), or null
     */
    public void setBackgroundBitmap(Bitmap bitmap, @Nullable RectF faceRect) {
        this.background = bitmap;
        this.faceRect = faceRect == null ? null : new RectF(faceRect);
        if (hair != null) {
            placeHair();
        }
        invalidate();
    }

    /** Lays the hairstyle over the face; null removes it. */
    public void addHair(@Nullable Bitmap hairBitmap) {
        this.hair = hairBitmap;
        if (hair != null) {
            placeHair();
        }
        invalidate();
    }

    /** Puts the hair over the face box, or over the upper middle of the photo without one. */
    private void placeHair() {
        if (background == null || hair == null) {
            return;
        }
        float bw = background.getWidth();
        float bh = background.getHeight();
        float faceLeft;
        float faceTop;
        float faceWidth;
        float faceHeight;
        if (faceRect != null && faceRect.right > 0 && faceRect.bottom > 0) {
            faceLeft = faceRect.left * bw;
            faceTop = faceRect.top * bh;
            faceWidth = faceRect.right * bw;
            faceHeight = faceRect.bottom * bh;
        } else {
            faceWidth = bw * 0.4f;
            faceHeight = faceWidth * 1.25f;
            faceLeft = (bw - faceWidth) / 2f;
            faceTop = bh * 0.2f;
        }
        float hairWidth = faceWidth * HAIR_TO_FACE_WIDTH;
        float hairHeight = hairWidth * hair.getHeight() / hair.getWidth();
        float centerX = faceLeft + faceWidth / 2f;
        // The hairline sits a little above the face box; the hair hangs down past it.
        float top = faceTop - faceHeight * 0.45f;
        hairRect.set((centerX - hairWidth / 2f) / bw, top / bh,
                (centerX + hairWidth / 2f) / bw, (top + hairHeight) / bh);
    }

    private void computePhotoOnScreen() {
        if (background == null || getWidth() == 0 || getHeight() == 0) {
            photoOnScreen.setEmpty();
            return;
        }
        float scale = Math.min(getWidth() / (float) background.getWidth(),
                getHeight() / (float) background.getHeight());
        float w = background.getWidth() * scale;
        float h = background.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        photoOnScreen.set(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background == null) {
            return;
        }
        computePhotoOnScreen();
        canvas.drawBitmap(background, null, photoOnScreen, paint);
        if (hair != null) {
            canvas.drawBitmap(hair, null, map(hairRect, photoOnScreen), paint);
        }
    }

    private static RectF map(RectF fractions, RectF target) {
        return new RectF(target.left + fractions.left * target.width(),
                target.top + fractions.top * target.height(),
                target.left + fractions.right * target.width(),
                target.top + fractions.bottom * target.height());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hair == null || photoOnScreen.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = (event.getX() - lastX) / photoOnScreen.width();
                float dy = (event.getY() - lastY) / photoOnScreen.height();
                hairRect.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * The photo at photoPath, 720 px wide, with the hair where it is shown.
     *
     * @param clip part of the photo to keep, as fractions (left, top, right, bottom); null keeps
     *             all of it
     */
    public Bitmap createBitmap720(@Nullable RectF clip, String photoPath) throws java.io.IOException {
        Bitmap photo = ImageLoader.decodeSampledBitmap(photoPath, OUTPUT_WIDTH, OUTPUT_WIDTH);
        RectF keep = clip == null ? new RectF(0f, 0f, 1f, 1f) : clip;
        int outHeight = Math.max(1, Math.round(OUTPUT_WIDTH * (photo.getHeight() * keep.height())
                / (photo.getWidth() * keep.width())));
        Bitmap out = Bitmap.createBitmap(OUTPUT_WIDTH, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        float fullWidth = OUTPUT_WIDTH / keep.width();
        float fullHeight = outHeight / keep.height();
        RectF whole = new RectF(-keep.left * fullWidth, -keep.top * fullHeight,
                (1f - keep.left) * fullWidth, (1f - keep.top) * fullHeight);
        canvas.drawBitmap(photo, null, whole, paint);
        if (hair != null) {
            canvas.drawBitmap(hair, null, map(hairRect, whole), paint);
        }
        return out;
    }
}
