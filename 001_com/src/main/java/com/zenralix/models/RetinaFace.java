/*
 * Wraps a native face detector whose model is built from bytes loaded through a ModelSource.
 * create returns null unless the native side returns a non-zero handle. detect turns the flat
 * float array from native code into Detection objects, and release or finalize frees the native
 * model. A handle of 0 means no model, and every method checks it before calling native code.
 */
package com.zenralix.models;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class RetinaFace {
    /**
     * Orders detections by box area, smallest first. For example, a 10x20 box (area 200) sorts
     * before a 15x15 box (area 225).
     */
    public static class Detection implements Comparable<Detection> {
        public RectF bounds;

        @Override
        public int compareTo(Detection other) {
            return Float.compare(this.bounds.width() * this.bounds.height(), other.bounds.width() * other.bounds.height());
        }
    }

    /**
     * Returns null when the source gives no bytes, or when the native side could not build a model
     * from them.
     */
    public static RetinaFace create(ModelFactory factory, ModelSource modelSource) {
        final byte[] data = modelSource.load();
        if(data == null || data.length == 0) {
            return null;
        }
        final RetinaFace model = new RetinaFace(factory, data);
        if(model.handle == 0L) {
            return null;
        }
        return model;
    }

    /**
     * Native model pointer. It is 0 when creation failed or after release.
     */
    private long handle;

    private RetinaFace(ModelFactory factory, byte[] data) {
        handle = nativeCreateModel(data);
    }

    /**
     * Returns an empty list once the model has been released.
     */
    public List<Detection> detect(Bitmap bitmap) {
        final List<Detection> results = new ArrayList<>();
        if(handle != 0L) {
            // Each detection is 15 floats: box (4), score (1), five landmark points (10)
            final float[] items = nativeDetect(handle, bitmap);
            // Each step of 15 floats makes one detection, so a 30-float array gives two. Only the
            // box is kept on the Detection.
            for(int i = 0; i < items.length; i += 15) {
                Detection detection = new Detection();
                detection.bounds = new RectF(items[i], items[i + 1], items[i + 2], items[i + 3]);
                final float score = items[i + 4];
                final PointF[] landmarks = {
                    new PointF(items[i + 5], items[i + 6]),
                    new PointF(items[i + 7], items[i + 8]),
                    new PointF(items[i + 9], items[i + 10]),
                    new PointF(items[i + 11], items[i + 12]),
                    new PointF(items[i + 13], items[i + 14])
                };
                results.add(detection);
            }
        }
        return results;
    }

    /**
     * Setting handle to 0 lets a second call, or the later finalize, skip the native free, and
     * makes detect return an empty list.
     */
    public void release() {
        if(handle != 0L) {
            nativeReleaseModel(handle);
            handle = 0L;
        }
    }

    /**
     * Frees the native model at garbage collection if release was never called.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    private static native long nativeCreateModel(byte[] data);
    private static native float[] nativeDetect(long handle, Bitmap bitmap);
    private static native void nativeReleaseModel(long handle);
}
