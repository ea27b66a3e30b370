/*
 * Binds a list of group-photo people to two row layouts: view type 1 shows a person's bitmap with
 * a numbered, color-cycled label and a remove icon, and view type 2 is an add-person tile. Both
 * kinds of click go to the single PersonClickListener, which is read when the click happens, so
 * setListener works before or after rows are bound. Each label comes from the item's index in the
 * adapter data, recomputed on every bind.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.main.R;
import com.zendaza.server.ctsmove.main.matting.model.GroupPhotoPersonModel;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GroupPhotoPersonAdapter extends BaseMultiItemQuickAdapter<GroupPhotoPersonModel, BaseViewHolder> {
    public PersonClickListener listener;
    /**
     * Three rows of {root background, label background}, picked by index modulo 3, so the fourth
     * person reuses the first row's drawables.
     */
    public final int[][] backgroundColors = new int[][]{
            new int[]{R.drawable.bg_group_photo_head0, R.drawable.bg_group_photo_bottom0},
            new int[]{R.drawable.bg_group_photo_head1, R.drawable.bg_group_photo_bottom1},
            new int[]{R.drawable.bg_group_photo_head2, R.drawable.bg_group_photo_bottom2},
            };

    public GroupPhotoPersonAdapter(@Nullable List<GroupPhotoPersonModel> data,Context context) {
        super(data);
        // Maps view types 1 and 2 to their layouts; convert branches on the same two numbers.
        addItemType(1, R.layout.mm_group_item_group_photo_person);
        addItemType(2, R.layout.mm_group_item_add_person);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, GroupPhotoPersonModel item) {
        int itemViewType = baseViewHolder.getItemViewType();
        if (itemViewType == 1) {
            ImageView img = baseViewHolder.getView(R.id.mm_group_photo_person_item_iv);
            ImageView remove = baseViewHolder.getView(R.id.mm_group_photo_person_item_fl);
            TextView position = baseViewHolder.getView(R.id.mm_group_photo_position);
            View root = baseViewHolder.getView(R.id.mm_group_photo_root);
            img.setImageBitmap(item.img);
            // Uses the item's index in the data, not the holder's position: for index 4 the label
            // reads number 5, and row 4 % 3 = 1 gives head1 and bottom1. When the item is not
            // found, the text and backgrounds are left as they were.
            int index = positionOf(item);
            if (index >= 0) {
                position.setText(mContext.getResources().getString(R.string.mm_group_photo_position_text, index + 1));
                root.setBackgroundResource(backgroundColors[index % 3][0]);
                position.setBackgroundResource(backgroundColors[index % 3][1]);
            }
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPersonClick(item);
                    }
                }
            });

        } else if (itemViewType == 2) {
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        }
    }

    /**
     * List.indexOf returns the first element equal to item, so equal duplicates share one number;
     * the result is -1 when the item is absent or the data is null.
     */
    public final int positionOf(GroupPhotoPersonModel item) {
        return mData != null ? mData.indexOf(item) : -1;
    }

    public GroupPhotoPersonAdapter setListener(PersonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PersonClickListener {
        void onPersonClick(GroupPhotoPersonModel item);
        void onAddClick();
    }
}
