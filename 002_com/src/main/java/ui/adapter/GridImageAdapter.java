package ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.permissions.ScreenUtils;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenralix.matrix.SystemInfo;

import java.util.List;

import listadapter.BaseAdapterState;
import listadapter.ItemViewHolder;

public class GridImageAdapter extends BaseAdapterState<ImageBean, ItemViewHolder> {

    public GridImageAdapter(int layoutResId, @Nullable List<ImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull ItemViewHolder helper, ImageBean item) {
        // The height is reset on every bind so recycled cells all share one size. For example, a
        // 1080 px wide screen gives a base of 1080 / 3 = 360 before the SystemInfo.a(context, 16)
        // amount is subtracted.
        ImageView imageView = (ImageView) helper.findView(R.id.ivn_img_image);
        // Three columns across the screen width
        imageView.getLayoutParams().height = ScreenUtils.getScreenSize(context)[0] / 3 - SystemInfo.a(context, 16);
        Glide.with(context).load(item.getImgPath())
                .apply(RequestOptions.r0())
                .into(imageView);
    }
}
