/*
 * A mutable holder for one cut-image result: the cut bitmap, the source rect, the cut rect, and an
 * action tag set to one of three string constants. hasRect reports whether either rect has been
 * set.
 */
package com.zendaza.server.ctsmove.main.matting.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.Serializable;

public class CutEvent implements Serializable {

    /**
     * The three accepted values for the action field; action stays null until setAction is called.
     */
    public static final String ACTION_INIT = "ACTION_INIT";
    public static final String ACTION_REPLACE = "ACTION_REPLACE";
    public static final String ACTION_ADD = "ACTION_ADD";

    //切后的图
    private Bitmap cutBitmap;
    //源图在截图层的rect
    private Rect srcRect;
    //截图在图层的rect
    private Rect cutRect;

    //ACTION_INIT首次创建扣图
    //ACTION_REPLACE 替换扣图
    //ACTION_ADD 增加扣图（组合扣图）
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Bitmap getCutBitmap() {
        return cutBitmap;
    }

    public void setCutBitmap(Bitmap cutBitmap) {
        this.cutBitmap = cutBitmap;
    }

    public Rect getCutRect() {
        return cutRect;
    }

    public void setCutRect(Rect cutRect) {
        this.cutRect = cutRect;
    }

    public Rect getSrcRect() {
        return srcRect;
    }

    public void setSrcRect(Rect srcRect) {
        this.srcRect = srcRect;
    }

    public CutEvent(){
        super();
    }

    public CutEvent(Bitmap cutBitmap) {
        this.cutBitmap = cutBitmap;
    }

    /**
     * The rect given here becomes cutRect; srcRect is left null.
     */
    public CutEvent(Bitmap cutBitmap, Rect rect) {
        this.cutBitmap = cutBitmap;
        this.cutRect = rect;
    }

    public boolean hasRect(){
        // True when at least one rect is set; both may still be null after the one-argument
        // constructors.
        return this.srcRect!=null||this.cutRect!=null;
    }
}
