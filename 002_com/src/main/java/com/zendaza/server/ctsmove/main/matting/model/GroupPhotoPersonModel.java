/*
 * Describes one person in a group photo as a list entry holding an id and a bitmap. itemType tells
 * an adapter whether to draw a person row or a footer, and two entries are equal whenever their
 * ids match, whatever their bitmaps.
 */
package com.zendaza.server.ctsmove.main.matting.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Objects;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 合影中的人物模型
 */
public class GroupPhotoPersonModel implements MultiItemEntity , Serializable {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;
    public int itemType = TYPE_ITEM;
    public String id; //人物id
    public Bitmap img;//人物图片

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupPhotoPersonModel that = (GroupPhotoPersonModel) o;
        return Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
