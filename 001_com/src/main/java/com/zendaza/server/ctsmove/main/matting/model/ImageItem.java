/*
 * A list entry for a multi-type adapter. It is either a normal item or a footer, and equality
 * depends only on its id.
 */
package com.zendaza.server.ctsmove.main.matting.model;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Objects;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ImageItem implements Serializable, MultiItemEntity {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    public String id;
    public Bitmap img;
    /**
     * TYPE_ITEM unless a caller sets TYPE_FOOTER; getItemType returns this value for the adapter.
     */
    public int itemType = TYPE_ITEM;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        // The class must match exactly, so an instance of a subclass never equals an ImageItem.
        if ((obj != null) && (ImageItem.class == obj.getClass())) {
            final ImageItem item = (ImageItem) obj;

            // img and itemType are ignored, and two items whose ids are both null count as equal.
            return Objects.equals(this.id, item.id);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.id);
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
