/*
 * Holds the result of a cut: the original and mask bitmaps, positioned layers, the two corner
 * points and a transform. Unlike the other model classes here, it does not implement Serializable.
 */
package com.zendaza.server.ctsmove.main.matting.model;

import android.graphics.Bitmap;

import java.util.List;

import bean.CutoutPoints;
import com.zendaza.server.ctsmove.main.template.model.DataBean;

/**
 * 扣图结果
 */
public class MattingResult {

    /**
     * 是否值改变
     */
    public boolean changed = false;

    /**
     * 原始图
     */
    public Bitmap orgBitmap;

    /**
     * 抠图 待layer
     */
    public Bitmap maskBitmap;

    /**
     * Each layer pairs a bitmap with the point where it is placed.
     */
    public List<MattingLayer> layers;

    /**
     * 自动抠图
     */
    public boolean autoCut = false;

    /**
     * Paired with bottomRightPoint; the two points together bound the cut area.
     */
    public CutoutPoints.CutoutPoint topLeftPoint;

    /**
     * 抠图带背景的大小 右下角point
     */
    public CutoutPoints.CutoutPoint bottomRightPoint;

    /**
     * 扣图后 扣图图片位置信息
     */
    public DataBean transform;

    /**
     * 带 layer的扣图
     */
    public static class MattingLayer {
        public Bitmap bitmap;
        public CutoutPoints.CutoutPoint point;
    }

}
