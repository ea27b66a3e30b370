/*
 * Holds one template or background entry as the UI uses it. Server fields arrive through Gson, and
 * the JSON key "extends" maps to extendsX. Client-side flags such as hadChoose, applyNow,
 * flagLocal, isNoColor, color and isAd sit beside the server fields.
 * TemplateViewModel.prepareTemplate chooses its path from thumbnail_url, flagLocal and isNoColor.
 */
package com.zendaza.server.ctsmove.main.template.model;

import androidx.room.Entity;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

@Entity
public class DataBean implements Serializable {
    public static class ExtendsBean implements Serializable {
        public ThumbnailBean thumbnail;
        public OriginalBean original;
        public double size_rate;

        public static class ThumbnailBean implements Serializable {
            public int width;
            public int height;
        }

        public static class OriginalBean implements Serializable {
            public int width;
            public int height;
        }
    }

    public static class TranslationsBean implements Serializable {
        public int id;
        public int template_id;
        public String title;
        public String locale;
    }

    public String id;
    public String title;
    public int category_cn;
    public String category;
    public String thumbnail;
    public String thumbnail_url;
    public String json;
    public String created_at;
    public String updated_at;
    public int sort;
    public String template;
    public String template_url;
    public String thumbnail_origin_url;
    public String deleted_at;
    public String title_cn;
    public int ads_unlock;
    public boolean hadChoose;
    public boolean applyNow;
    public int cutoutNum;
    public String description;
    /**
     * "extends" is a Java keyword, so the field needs another name and the annotation to keep the
     * JSON key.
     */
    public @SerializedName("extends")
    ExtendsBean extendsX;
    public List<TranslationsBean> translations;


    //为true时 thumbnail_url 指向本地图片
    public boolean flagLocal;
    public String pkgName;
    /**
     * When true and thumbnail_url is empty, the view model draws a screen-sized bitmap from a
     * color resource instead of posting color.
     */
    public boolean isNoColor = false;
    public String color;
    public boolean isAd;

    /**
     * Builds an entry whose thumbnail_url is an image path; all other fields keep their defaults.
     */
    public DataBean(boolean flagLocal, String thumbnailUrl) {
        this.flagLocal = flagLocal;
        this.thumbnail_url = thumbnailUrl;
    }

    /**
     * Builds a solid-color entry; thumbnail_url stays null, which sends it down the color branch
     * of prepareTemplate.
     */
    public DataBean(String color) {
        this.color = color;
    }

    /**
     * Needed for deserialization and for the view model's bare result beans.
     */
    public DataBean() {
    }
}
