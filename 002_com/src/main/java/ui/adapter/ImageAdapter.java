/*
 * Binds each ImageBean to a single image view, loading its path through Glide with fit-center
 * scaling. The whole picture is shown without cropping, unlike the center-crop album and grid
 * adapters.
 */
package ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ImageAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {
    public ImageAdapter(int layoutResId, @Nullable List<ImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ImageBean item) {
        Glide.with(mContext).load(item.getImgPath())
                .apply(RequestOptions.fitCenterTransform())
                .into((ImageView) helper.getView(R.id.image_view));
    }
}
