/*
 * Binds each PhotoAlbumBean to a row. The row shows the folder name, the album's top image loaded
 * by Glide with center cropping, and the image count formatted into the images_count string
 * resource.
 */
package ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.R;
import albums.PhotoAlbumBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AlbumAdapter extends BaseQuickAdapter<PhotoAlbumBean, BaseViewHolder> {

    public AlbumAdapter(int layoutResId, @Nullable List<PhotoAlbumBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PhotoAlbumBean item) {
        helper.setText(R.id.album_name_txt, item.getFolderName());
        Glide.with(mContext)
                .load(item.getTopImagePath())
                .apply(RequestOptions.centerCropTransform())
                .into((ImageView) helper.getView(R.id.album_image_view));
        // The count becomes a String by concatenation, so images_count needs a placeholder that
        // accepts a string, such as %s; 12 images pass the argument "12".
        helper.setText(R.id.album_images_count_txt, String.format(mContext.getResources().getString(R.string.images_count), item.getImageCounts() + ""));
    }
}
