/*
 * A snapshot of image-editing state: two bitmaps, the cut event, and saturation and lightness
 * progress values.
 */
package com.zendaza.server.ctsmove.main.matting.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 扣图相关组件的状态
 */
public class ImageEditState implements Serializable {
    public Bitmap mOrgBitmap;                                                           //饱和度原图
    public Bitmap mbitMap;                                                              //添加图片缓存图
    public CutEvent aiCutResult;                                                        //扣图事件
    public int saturationProgress;                                                      //饱和度
    public int lightProgress;                                                           //明度

    /**
     * The arguments are in a different order from the fields: both progress ints come before the
     * CutEvent.
     */
    public ImageEditState(Bitmap orgBitmap, Bitmap mbitMap, int saturationProgress, int lightProgress, CutEvent aiCutResult) {
        this.mOrgBitmap = orgBitmap;
        this.mbitMap = mbitMap;
        this.saturationProgress = saturationProgress;
        this.lightProgress = lightProgress;
        this.aiCutResult = aiCutResult;
    }
}
