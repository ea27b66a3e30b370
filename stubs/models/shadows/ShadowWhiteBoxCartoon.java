// Stands in for the native cartoon generator of library "AI" (com.zenralix.models.WhiteBoxCartoon),
// which can't be had: a Robolectric shadow with a plain colour-reduction and edge filter.
package shadows;

import android.graphics.Bitmap;

import com.zenralix.models.WhiteBoxCartoon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each channel is reduced to four levels; pixels on a strong edge (Sobel over the luminance) are
 * drawn black.
 */
@Implements(WhiteBoxCartoon.class)
public class ShadowWhiteBoxCartoon {
    private static final int EDGE_THRESHOLD = 128;
    private static long lastHandle;

    @Implementation
    protected long nativeCreateModel(byte[] data) {
        synchronized (ShadowWhiteBoxCartoon.class) {
            return ++lastHandle;
        }
    }

    @Implementation
    protected Bitmap nativeGenerate(long handle, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] luma = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            luma[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        }
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                if (x > 0 && y > 0 && x < width - 1 && y < height - 1 && isEdge(luma, width, i)) {
                    out[i] = 0xff000000;
                } else {
                    int c = pixels[i];
                    out[i] = 0xff000000 | reduce((c >> 16) & 0xff) << 16 | reduce((c >> 8) & 0xff) << 8 | reduce(c & 0xff);
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }

    @Implementation
    protected void nativeReleaseModel(long handle) {
    }

    /** 0-63 -> 0, 64-127 -> 85, 128-191 -> 170, 192-255 -> 255. */
    private static int reduce(int channel) {
        return (channel / 64) * 85;
    }

    private static boolean isEdge(int[] l, int w, int i) {
        int gx = l[i - w + 1] + 2 * l[i + 1] + l[i + w + 1] - l[i - w - 1] - 2 * l[i - 1] - l[i + w - 1];
        int gy = l[i + w - 1] + 2 * l[i + w] + l[i + w + 1] - l[i - w - 1] - 2 * l[i - w] - l[i - w + 1];
        return Math.abs(gx) + Math.abs(gy) > EDGE_THRESHOLD;
    }
}
