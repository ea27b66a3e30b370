/*
 * Binds each ImageBean to a photo wall cell. First the cell's ImageView gets a height derived from
 * the screen size, so every cell has the same fixed height regardless of the image. Glide then
 * loads the image path into that view with a center crop.
 */
package com.zendaza.server.ctsmove.main.photos.ui;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.utils.ScreenSizeUtil;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenralix.matrix.ContextUtils;

import java.util.List;

public class PhotoWallAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    public PhotoWallAdapter(int layoutResId, @Nullable List<ImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ImageBean photoWallBean) {
        ImageView ivImg = baseViewHolder.getView(R.id.iv_img);
        ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
        int[] screenSize = ScreenSizeUtil.getScreenSize(mContext);
        // The cell height is a third of screenSize[0] minus ContextUtils.dp(mContext,16). For example, 1080
        // gives 360 before the subtraction. It is recomputed on every bind and written into the
        // existing params.
        layoutParams.height = screenSize[0] / 3 - ContextUtils.dp(mContext,16);

        // Center crop fills the fixed-height cell and trims whatever part of the image falls
        // outside the cell's aspect ratio.
        Glide.with(mContext)
                .load(photoWallBean.getImgPath())
                .apply(RequestOptions.centerCropTransform())
                .into(ivImg);
    }
}
