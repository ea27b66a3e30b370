/*
 * Wraps a native image-to-cartoon generator built from model bytes, much like RetinaFace.
 * cartoonize always gives the native side a 512x512 bitmap. Square input is scaled to that size.
 * Non-square input is drawn, aspect-preserved, into the top-left of a 512x512 canvas, and the same
 * region is then cut out of the output. The native model is freed only in finalize.
 */
package com.zenralix.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class WhiteBoxCartoon {
    /**
     * Returns null for an empty or failed load, or when native creation gives a 0 handle.
     */
    public static WhiteBoxCartoon create(ModelFactory factory, ModelSource modelSource) {
        byte[] data = modelSource.load();
        if(data == null || data.length == 0) {
            return null;
        }
        final WhiteBoxCartoon model = new WhiteBoxCartoon(factory, data);
        if(model.handle == 0L) {
            return null;
        }
        return model;
    }

    private long handle;

    private WhiteBoxCartoon(ModelFactory factory, byte[] data) {
        handle = nativeCreateModel(data);
    }

    /**
     * Returns null when there is no native model.
     */
    public Bitmap cartoonize(Bitmap originBitmap) {
        if(handle == 0L) {
            return null;
        }
        Bitmap inputBitmap;
        if(originBitmap.getWidth() != originBitmap.getHeight()) {
            // Fit into the top-left of a 512x512 canvas, then crop the result back out
            final float GEN_SIZE = 512F;
            final float scaleWidth = GEN_SIZE / originBitmap.getWidth();
            final float scaleHeight = GEN_SIZE / originBitmap.getHeight();
            // Taking the smaller scale makes the longer side exactly 512. For 1024x768, scaleWidth
            // is 0.5 and scaleHeight is about 0.667, so scale is 0.5 and the image fills 512x384.
            final float scale = Math.min(scaleWidth, scaleHeight);
            // The int cast truncates. For 1000x700 the scale is 0.512, giving 512x358 rather than
            // 358.4.
            final int displayWidth = (int)(originBitmap.getWidth() * scale);
            final int displayHeight = (int)(originBitmap.getHeight() * scale);
            Rect dstRect = new Rect(0, 0, displayWidth, displayHeight);
            Bitmap inputResized = Bitmap.createBitmap((int)GEN_SIZE, (int)GEN_SIZE, Bitmap.Config.ARGB_8888);
            new Canvas(inputResized).drawBitmap(originBitmap, null, dstRect, null);
            Bitmap cartoonResized = nativeGenerate(handle, inputResized);
            Bitmap cartoonBitmap = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
            // Copies only the region where the input was drawn, so the result has the scaled size
            // (512x384 in the example above), not the original size.
            new Canvas(cartoonBitmap).drawBitmap(cartoonResized, dstRect, dstRect, null);
            return cartoonBitmap;
        } else {
            // Square images of any other size are resized to 512x512 natively, and the output
            // comes straight from the generator.
            if(originBitmap.getWidth() != 512) {
                inputBitmap = ModelFactory.scaleBitmap(originBitmap, 512, 512);
            } else {
                inputBitmap = originBitmap;
            }
            return nativeGenerate(handle, inputBitmap);
        }
    }

    /**
     * Frees the native model when the object is collected, then sets handle to 0 so it is not
     * freed twice.
     */
    @Override
    protected void finalize() throws Throwable {
        if(handle != 0L) {
            nativeReleaseModel(handle);
            handle = 0L;
        }
        super.finalize();
    }

    private native long nativeCreateModel(byte[] data);
    private native Bitmap nativeGenerate(long handle, Bitmap bitmap);
    private native void nativeReleaseModel(long handle);

}
