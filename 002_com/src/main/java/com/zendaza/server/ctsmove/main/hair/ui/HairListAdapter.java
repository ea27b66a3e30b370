/*
 * Binds Hair items into list rows through BaseQuickAdapter, loading each item's thumbnail from the
 * app's assets with Glide. Each row shows a lock badge on locked items until the app reports
 * verification, and the one item held in selectedHair is highlighted.
 */
package com.zendaza.server.ctsmove.main.hair.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.MainApplication;
import com.zendaza.server.ctsmove.common.utils.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.zendaza.server.ctsmove.main.hair.model.Hair;

import java.util.List;

public class HairListAdapter extends BaseQuickAdapter<Hair, BaseViewHolder> {

    /**
     * Thumbnail edge in pixels, converted from 58dp once when the class loads; Glide decodes each
     * asset down to this square.
     */
    public static final int IMAGE_SIZE = DensityUtils.dp(58.0F);

    public Hair selectedHair;

    public HairListAdapter(@Nullable List<Hair> data, Context context) {
        super(2114519149, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Hair item) {
        ImageView imageView = helper.getView(2114453590);
        ImageView ivLock = helper.getView(2114453591);
        View container = helper.getView(2114453586);
        if (item.isLocked && !MainApplication.isVerified()) {
            ivLock.setVisibility(View.VISIBLE);
        } else {
            ivLock.setVisibility(View.GONE);
        }
        // The highlight is chosen by reference equality, so selectedHair must be the same instance
        // held in the list, not an equal copy.
        container.setBackground(container.getResources()
                .getDrawable(item == selectedHair ? 2114388006 : 2114388007));
        com.bumptech.glide.Glide.with(this.mContext).load(Uri.parse("file:///android_asset/"+item.hairNamePath))
                .override(IMAGE_SIZE, IMAGE_SIZE).into(imageView);
    }


    public Hair getHair() {
        return selectedHair;
    }



    /**
     * Only stores the selection; rows keep their old background until the adapter rebinds them.
     */
    public void setHair(Hair hair){
        this.selectedHair = hair;
    }

}
