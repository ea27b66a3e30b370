/*
 * Produces a rounded, bordered thumbnail in two passes over a center-cropped copy. The crop is
 * painted through a bitmap shader into a shape inset by the margin. If borderWidth is positive,
 * the same shape is then stroked just inside that inset. drawShape picks how to build the shape
 * from the paint's style. equals, hashCode and updateDiskCacheKey all cover the same five
 * settings, so Glide's caches keep results for different settings apart.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation for background thumbnails: crops the picture to fill, rounds the corners
 * named by the corner flags (1 top left, 2 top right, 4 bottom right, 8 bottom left; 15 = all)
 * with the given radius, keeps a margin inside the edge, and draws a border line of the given
 * width and colour around it.
 */
public class BorderTransformation extends BitmapTransformation {
    private static final String ID = "transform.BorderTransformation";
    /**
     * UTF-8 bytes of the ID, fed first into the disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radius;
    private final int margin;
    private final int borderWidth;
    private final int borderColor;
    private final int corners;

    /**
     * The context is not kept; only the five drawing settings are stored.
     */
    public BorderTransformation(Context context, int radius, int margin, int borderWidth, int borderColor, int corners) {
        this.radius = radius;
        this.margin = margin;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.corners = corners;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Glide's centerCrop scales and crops to outWidth by outHeight, so width and height below
        // are the requested size.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // pool.get hands back a bitmap cleared to transparent, so the margin and rounded corners
        // stay see-through; setHasAlpha keeps that transparency.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CLAMP tiling and no shader matrix, the source maps one-to-one onto the canvas, so
        // the shape shows exactly the crop pixels it covers.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Inset by margin on every side; e.g. a 200x100 output with margin 8 gives 8,8 to 192,92.
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        drawShape(canvas, rect, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path, so the border rectangle moves in by half the width
            // to keep the line inside rect; e.g. width 4 turns 8,8-192,92 into 10,10-190,90.
            float half = borderWidth / 2f;
            drawShape(canvas, new RectF(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half), border);
        }
        return result;
    }

    /**
     * A rounded rectangle whose unnamed corners are squared off again.
     */
    private void drawShape(Canvas canvas, RectF rect, Paint paint) {
        // Stroked paints get a path with its own radius per corner; a zero radius gives a square
        // corner.
        if (paint.getStyle() != Paint.Style.FILL) {
            float tl = (corners & 1) != 0 ? radius : 0;
            float tr = (corners & 2) != 0 ? radius : 0;
            float br = (corners & 4) != 0 ? radius : 0;
            float bl = (corners & 8) != 0 ? radius : 0;
            Path path = new Path();
            // The radii array holds x,y pairs clockwise from top left, matching flag bits 1, 2, 4
            // and 8.
            path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
            canvas.drawPath(path, paint);
            return;
        }
        // Filled paints draw every corner rounded, then paint radius-sized squares over each
        // corner whose flag is off; e.g. corners 3 keeps the top two round and squares the bottom
        // two.
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With no radius the round rect is already square, so no patches are needed.
        if (radius <= 0) {
            return;
        }
        if ((corners & 1) == 0) {
            canvas.drawRect(rect.left, rect.top, rect.left + radius, rect.top + radius, paint);
        }
        if ((corners & 2) == 0) {
            canvas.drawRect(rect.right - radius, rect.top, rect.right, rect.top + radius, paint);
        }
        if ((corners & 4) == 0) {
            canvas.drawRect(rect.right - radius, rect.bottom - radius, rect.right, rect.bottom, paint);
        }
        if ((corners & 8) == 0) {
            canvas.drawRect(rect.left, rect.bottom - radius, rect.left + radius, rect.bottom, paint);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BorderTransformation)) {
            return false;
        }
        BorderTransformation other = (BorderTransformation) o;
        // The context is not compared; instances with equal settings are equal.
        return radius == other.radius && margin == other.margin && borderWidth == other.borderWidth
                && borderColor == other.borderColor && corners == other.corners;
    }

    @Override
    public int hashCode() {
        // Different settings may share a hash; equals still tells them apart.
        return ID.hashCode() * 31 + radius * 17 + margin * 13 + borderWidth * 7 + borderColor + corners;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Five 4-byte ints fill the 20-byte buffer exactly, in field order.
        messageDigest.update(ByteBuffer.allocate(20).putInt(radius).putInt(margin).putInt(borderWidth)
                .putInt(borderColor).putInt(corners).array());
    }
}
