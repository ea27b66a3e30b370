package com.zendaza.server.ctsmove.main.template.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A template ready to show: its background and foreground pictures, its layers and the pictures
 * of its cut-out slots. Without a background it is only a placeholder while the template
 * downloads.
 */
public class TemplateCutResult {
    public Bitmap background;
    public Bitmap foreground;
    public DataBean dataBean;
    public boolean clickTemplate;
    public boolean done;
    public TemplateLayoutBean.Layer backgroundLayer;
    public TemplateLayoutBean.Layer foregroundLayer;
    public List<CutResultItem> cutoutItems;

    public static class CutResultItem {
        public TemplateLayoutBean.Layer layer;
        public Bitmap bitmap;
    }
}
