/*
 * Binds each shortcut bean to an item view and loads its image resource through Glide, resized to
 * fixed dimension values. Margins come from the item's index in the adapter data: the first item
 * gets a wider left edge and the last a wider right edge, while inner items get a smaller left gap
 * and no right margin.
 */
package com.zendaza.server.ctsmove.main.template.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import bean.ShortcutBean;

public class ShortcutAdapter extends BaseQuickAdapter<ShortcutBean, BaseViewHolder> {
    public ShortcutAdapter(@Nullable List<ShortcutBean> data, Context context) {
        super(R.layout.sim_main_home_shortcut_item, data);
    }

    /**
     * indexOf gives an item equal to an earlier one that earlier index; a null or empty list
     * yields -1, which matches neither edge.
     */
    private int getPosition(ShortcutBean item) {
        return (mData != null && !mData.isEmpty()) ? mData.indexOf(item) : -1;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ShortcutBean item) {
        ImageView imageView = holder.getView(R.id.imageView);

        View rootView = holder.getView(R.id.rootView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();

        // Margins are rewritten on every bind because item views are recycled and would otherwise
        // keep another item's edges; with a single item, index 0 is both first and last, so it
        // gets both wide margins.
        if (params != null) {
            int position = getPosition(item);
            int count = mData != null ? mData.size() : 0;
            if (position == 0) {
                params.leftMargin = imageView.getResources().getDimensionPixelSize(R.dimen.sim_dp_9);
            } else {
                params.leftMargin = imageView.getResources().getDimensionPixelSize(R.dimen.sim_dp_6);
            }

            if (position == count - 1) {
                params.rightMargin = imageView.getResources().getDimensionPixelSize(R.dimen.sim_dp_9);
            } else {
                params.rightMargin = 0;
            }
        }
        Glide.with(mContext).load(item.imageRes).override(
                imageView.getResources().getDimensionPixelSize(R.dimen.sim_dp_164),
                imageView.getResources().getDimensionPixelSize(R.dimen.sim_dp_120)).into(imageView);
    }
}
