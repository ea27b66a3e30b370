/*
 * Hands out native-backed models from one process-wide factory, creating each model from a
 * ModelSource on first request. Each model is cached under a fixed string key so later requests
 * return the same object. The static block loads the native library when the class initializes, so
 * the static native helpers can be called. WhiteBoxCartoon uses one of them, scaleBitmap, to
 * resize square input.
 */
package com.zenralix.models;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.WeakHashMap;

public class ModelFactory {
    private static ModelFactory instance;

    /**
     * Lazily creates the singleton with a check, a lock, and a second check, so only one thread
     * builds it. It keeps the application context rather than the caller's, so an Activity passed
     * in is not held for the life of the process.
     */
    public static ModelFactory getInstance(Context context) {
        if(instance == null) {
            synchronized (ModelFactory.class) {
                if(instance == null) {
                    instance = new ModelFactory(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private final Context appContext;
    /**
     * A WeakHashMap holds its keys weakly, so an entry may be dropped once its key is no longer
     * strongly reachable.
     */
    private final WeakHashMap<String, Object> cache;

    private ModelFactory(Context context) {
        appContext = context;
        cache = new WeakHashMap<>();
    }

    /**
     * Returns the cached detector if there is one, and then modelSource is not read. Otherwise it
     * builds a new one. A failed build returns null and caches nothing, so the next call tries
     * again. Being synchronized stops two threads from both loading the model.
     */
    public synchronized RetinaFace getRetinaFace(ModelSource modelSource) {
        final String key = "retina_face";
        RetinaFace model = (RetinaFace) cache.get(key);
        if(model != null) {
            return model;
        }
        model = RetinaFace.create(this, modelSource);
        if(model != null) {
            cache.put(key, model);
        }
        return model;
    }

    /**
     * Same cache-or-create steps as getRetinaFace, under its own key.
     */
    public synchronized WhiteBoxCartoon getWhiteBoxCartoon(ModelSource modelSource) {
        final String key = "white_box_cartoon";
        WhiteBoxCartoon model = (WhiteBoxCartoon) cache.get(key);
        if(model != null) {
            return model;
        }
        model = WhiteBoxCartoon.create(this, modelSource);
        if(model != null) {
            cache.put(key, model);
        }
        return model;
    }

    public Context getContext() {
        return appContext;
    }

    static native Bitmap scaleBitmap(Bitmap bitmap, int width, int height);
    static native float[] nativeSimilarityTransform(float[] srcPoints, float[] dstPoints);

    static {
        System.loadLibrary("AI");
    }
}
