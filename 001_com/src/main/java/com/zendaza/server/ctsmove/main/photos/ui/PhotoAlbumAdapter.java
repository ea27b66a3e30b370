/*
 * Binds each PhotoAlbumBean to an album row. The folder name goes into tv_folder_name, the album's
 * top image is loaded by Glide with a center crop into iv_folder, and the image count is formatted
 * into tv_size.
 */
package com.zendaza.server.ctsmove.main.photos.ui;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import albums.PhotoAlbumBean;

public class PhotoAlbumAdapter extends BaseQuickAdapter<PhotoAlbumBean, BaseViewHolder> {

    public PhotoAlbumAdapter(int layoutResId, @Nullable List<PhotoAlbumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, PhotoAlbumBean photoAlbumBean) {
        baseViewHolder.setText(R.id.tv_folder_name,photoAlbumBean.getFolderName());
        Glide.with(mContext)
                .load(photoAlbumBean.getTopImagePath())
                .apply(RequestOptions.centerCropTransform())
                .into((ImageView) baseViewHolder.getView(R.id.iv_folder));
        // The count is made into a string by concatenation before String.format, so the
        // sim_folder_photo_count resource needs a string placeholder such as %s rather than %d.
        baseViewHolder.setText(R.id.tv_size,String.format(mContext.getResources().getString(R.string.sim_folder_photo_count),""+photoAlbumBean.getImageCounts()));
    }
}
