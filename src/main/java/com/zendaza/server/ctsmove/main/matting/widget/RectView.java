package com.zendaza.server.ctsmove.main.matting.widget;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One cut-out layer of a {@link CropImageView}: where its picture sits on the view (a matrix from
 * picture pixels to view pixels), which template slot it fills and whether the user may move or
 * remove it. The picture itself lives in the view's {@code mMapDatas} under this layer.
 */
public class RectView {
    private String uid;
    private int modelIndex = -1;
    private boolean removable = true;
    private boolean movable = true;
    /**
     * Size of the layer's picture, in its own pixels.
     */
    int width;
    int height;
    final Matrix matrix = new Matrix();

    public RectView(String uid, int modelIndex) {
        this.uid = uid;
        this.modelIndex = modelIndex;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getModelIndex() {
        return modelIndex;
    }

    public void setModelIndex(int modelIndex) {
        this.modelIndex = modelIndex;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public boolean isMovable() {
        return movable;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    /**
     * The four corners of the layer on the view: left-top, right-top, right-bottom, left-bottom.
     */
    float[] corners() {
        float[] points = {0, 0, width, 0, width, height, 0, height};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * The layer's bounds on the view.
     */
    RectF bounds() {
        RectF rect = new RectF(0, 0, width, height);
        matrix.mapRect(rect);
        return rect;
    }

    /**
     * Whether the view point (x, y) falls on the layer.
     */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= width && point[1] >= 0 && point[1] <= height;
    }
}
