/*
 * Binds each ImageBean to a preview cell by loading its image path with Glide into iv_preview.
 * fitCenter scales the whole image to fit inside the view without cropping, unlike the center crop
 * used by PhotoWallAdapter and PhotoAlbumAdapter.
 */
package com.zendaza.server.ctsmove.main.photos.ui;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhotoPreviewAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    public PhotoPreviewAdapter(int layoutResId, @Nullable List<ImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ImageBean imageBean) {
        Glide.with(mContext)
                .load(imageBean.getImgPath())
                .apply(RequestOptions.fitCenterTransform())
                .into((ImageView) baseViewHolder.getView(R.id.iv_preview));
    }
}
