package ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.photos.model.PhotoAlbumBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import listadapter.BaseAdapterState;
import listadapter.ItemViewHolder;

public class AlbumAdapter extends BaseAdapterState<PhotoAlbumBean, ItemViewHolder> {

    public AlbumAdapter(int layoutResId, @Nullable List<PhotoAlbumBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull ItemViewHolder helper, PhotoAlbumBean item) {
        helper.setText(R.id.album_name_txt, item.getFolderName());
        Glide.with(context)
                .load(item.getTopImagePath())
                .apply(RequestOptions.r0())
                .into((ImageView) helper.findView(R.id.album_image_view));
        // The count is passed as a String, so the images_count resource must use a string
        // placeholder such as %s. A %d would throw IllegalFormatConversionException.
        helper.setText(R.id.album_images_count_txt, String.format(context.getResources().getString(R.string.images_count), item.getImageCounts() + ""));
    }
}
