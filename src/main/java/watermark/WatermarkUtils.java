package watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zendaza.server.ctsmove.main.matting.model.CutEvent;

/**
 * Picture work of the editors: stamping the watermark on a saved picture and turning a
 * black-and-white cut-out mask into the cut-out layer.
 */
public final class WatermarkUtils {
    /**
     * The watermark takes this share of the picture's width, at the bottom-right corner.
     */
    private static final float WATERMARK_WIDTH_RATIO = 0.25f;
    private static final float WATERMARK_MARGIN_RATIO = 0.03f;

    private WatermarkUtils() {
    }

    /**
     * A copy of {@code src} with {@code watermark} drawn at its bottom-right corner; {@code src}
     * itself when there is no watermark.
     */
    public static Bitmap addWatermark(Bitmap src, Bitmap watermark, Context context) {
        if (src == null) {
            return null;
        }
        if (watermark == null || watermark.getWidth() <= 0 || watermark.getHeight() <= 0) {
            return src;
        }
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float width = result.getWidth() * WATERMARK_WIDTH_RATIO;
        float height = width * watermark.getHeight() / watermark.getWidth();
        float margin = result.getWidth() * WATERMARK_MARGIN_RATIO;
        RectF dst = new RectF(result.getWidth() - margin - width, result.getHeight() - margin - height,
                result.getWidth() - margin, result.getHeight() - margin);
        canvas.drawBitmap(watermark, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * The mask with the user's touch-ups ({@code edit}, same meaning: white keeps, black drops)
     * laid over it; null when either is missing.
     */
    public static Bitmap applyMask(Bitmap mask, Bitmap edit) {
        if (mask == null || edit == null) {
            return null;
        }
        Bitmap result = mask.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(edit, null, new Rect(0, 0, result.getWidth(), result.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Cuts {@code src} by the black-and-white {@code mask} (white keeps; the mask is stretched to
     * the picture's size): the kept pixels, cropped to their bounds, become the cut bitmap;
     * cutRect is where they sit in the picture, srcRect the whole picture. Null when the mask
     * keeps nothing.
     */
    public static CutEvent createCutResult(Bitmap src, Bitmap mask) {
        if (src == null || mask == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap scaledMask = mask.getWidth() == width && mask.getHeight() == height
                ? mask : Bitmap.createScaledBitmap(mask, width, height, true);
        int[] pixels = new int[width * height];
        int[] maskPixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        scaledMask.getPixels(maskPixels, 0, width, 0, 0, width, height);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int m = maskPixels[i];
                // Grey level of the mask, weighted by its own alpha.
                int level = (Color.red(m) * 299 + Color.green(m) * 587 + Color.blue(m) * 114) / 1000;
                int alpha = level * Color.alpha(m) / 255 * Color.alpha(pixels[i]) / 255;
                pixels[i] = (pixels[i] & 0x00FFFFFF) | (alpha << 24);
                if (alpha > 0) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return null;
        }
        int cutWidth = right - left + 1;
        int cutHeight = bottom - top + 1;
        Bitmap cut = Bitmap.createBitmap(cutWidth, cutHeight, Bitmap.Config.ARGB_8888);
        cut.setPixels(pixels, top * width + left, width, 0, 0, cutWidth, cutHeight);
        CutEvent event = new CutEvent(cut, new Rect(left, top, right + 1, bottom + 1));
        event.setSrcRect(new Rect(0, 0, width, height));
        return event;
    }
}
