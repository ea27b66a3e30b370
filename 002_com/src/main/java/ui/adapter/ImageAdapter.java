package ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import listadapter.BaseAdapterState;
import listadapter.ItemViewHolder;

/**
 * Binds only each item's image path into image_view. Every other view in the item layout stays as
 * inflated.
 */
public class ImageAdapter extends BaseAdapterState<ImageBean, ItemViewHolder> {
    public ImageAdapter(int layoutResId, @Nullable List<ImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull ItemViewHolder helper, ImageBean item) {
        // Glide replaces any earlier request on a recycled ImageView, so a reused cell does not
        // keep loading the old image.
        Glide.with(context).load(item.getImgPath())
                .apply(RequestOptions.v0())
                .into((ImageView) helper.findView(R.id.image_view));
    }
}
