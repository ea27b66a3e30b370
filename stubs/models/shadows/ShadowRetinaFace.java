// Stands in for the native face detector of library "AI" (com.zenralix.models.RetinaFace), which
// can't be had: a Robolectric shadow that finds the face box by a plain skin-tone rule.
package shadows;

import android.graphics.Bitmap;

import com.zenralix.models.RetinaFace;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The face box is the bounding box of the skin-toned pixels (the RGB rule of Peer et al.); a
 * picture where they cover less than 2% is taken to hold no face. Each face is 15 floats as the
 * native side gives them: box, score, five landmarks placed by the usual face proportions.
 */
@Implements(RetinaFace.class)
public class ShadowRetinaFace {
    private static long lastHandle;

    @Implementation
    protected static synchronized long nativeCreateModel(byte[] data) {
        return ++lastHandle;
    }

    @Implementation
    protected static float[] nativeDetect(long handle, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (isSkin(pixels[y * width + x])) {
                    count++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (count == 0 || count < width * height / 50) {
            return new float[0];
        }
        float l = left, t = top, r = right + 1, b = bottom + 1, w = r - l, h = b - t;
        float score = count / (w * h);
        return new float[]{l, t, r, b, score,
                l + w * 0.3f, t + h * 0.4f, l + w * 0.7f, t + h * 0.4f,
                l + w * 0.5f, t + h * 0.6f,
                l + w * 0.35f, t + h * 0.8f, l + w * 0.65f, t + h * 0.8f};
    }

    @Implementation
    protected static void nativeReleaseModel(long handle) {
    }

    static boolean isSkin(int color) {
        int red = (color >> 16) & 0xff, green = (color >> 8) & 0xff, blue = color & 0xff;
        int max = Math.max(red, Math.max(green, blue));
        int min = Math.min(red, Math.min(green, blue));
        return red > 95 && green > 40 && blue > 20 && max - min > 15
                && Math.abs(red - green) > 15 && red > green && red > blue;
    }
}
