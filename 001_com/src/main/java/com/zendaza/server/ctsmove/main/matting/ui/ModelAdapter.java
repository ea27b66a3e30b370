/*
 * Binds a list of ImageItem into a RecyclerView with two tile kinds, chosen by the view type each
 * item reports to BaseMultiItemQuickAdapter. Type 1 tiles show the item's bitmap, a numbered label
 * and a delete icon. Type 2 is an "add" tile. Label number and backgrounds come from the item's
 * index in the data list, and both kinds of tap go to an optional ItemActionListener. If no
 * listener is set, taps do nothing.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.model.ImageItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ModelAdapter extends BaseMultiItemQuickAdapter<ImageItem, BaseViewHolder> {

    private ItemActionListener listener;
    /**
     * Each row pairs a tile background with a label background. A row is picked by list index
     * modulo 3, so indexes 0, 3 and 6 share the first row and index 4 uses the second.
     */
    private final int[][] bgRes = new int[][]{
            {R.drawable.sim_bg_group_photo_model1, R.drawable.sim_model_item_text_bg},
            {R.drawable.sim_bg_group_photo_model2, R.drawable.sim_model_item_text_bg2},
            {R.drawable.sim_bg_group_photo_model3, R.drawable.sim_model_item_text_bg3},
    };

    public ModelAdapter(@Nullable List<ImageItem> data, Context context) {
        super(data);
        // Only types 1 and 2 get a layout here, and convert handles only these two.
        addItemType(1, R.layout.sim_main_item_model);
        addItemType(2, R.layout.sim_main_item_add_model);
    }

    /**
     * indexOf uses equals and returns the first match, so equal items share a number. It returns
     * -1 when the list is null or the item is absent, and the search is linear on every bind.
     */
    private int getPosition(ImageItem item) {
        return mData != null ? mData.indexOf(item) : -1;
    }

    /**
     * Returns the adapter so the call can be chained after the constructor.
     */
    public ModelAdapter setListener(ItemActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImageItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                View bgView = helper.getView(R.id.bg_view);
                ImageView imageView = helper.getView(R.id.ivImage);
                ImageView ivDelete = helper.getView(R.id.icDelete);
                TextView tvName = helper.getView(R.id.tvName);
                imageView.setImageBitmap(item.img);
                // Position comes from the data list rather than the holder. For example, index 4
                // shows number 5 with the bgRes[1] drawables. At -1, the label and backgrounds are
                // left as the recycled view had them.
                int position = getPosition(item);
                if (position >= 0) {
                    tvName.setText(mContext.getResources().getString(R.string.sim_person_sort_text, position + 1));
                    bgView.setBackgroundResource(bgRes[position % 3][0]);
                    tvName.setBackgroundResource(bgRes[position % 3][1]);
                }

                // The listener field is read at tap time, so a listener set after binding still
                // gets the tap. It receives the item, not its position.
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteClick(item);
                        }
                    }
                });
                break;
            case 2:
                // The whole tile is the tap target for adding.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddClick();
                        }
                    }
                });
                break;
        }
    }

    public interface ItemActionListener {
        void onDeleteClick(ImageItem item);

        void onAddClick();
    }
}
