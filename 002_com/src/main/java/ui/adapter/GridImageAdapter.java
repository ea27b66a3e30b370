package ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.common.utils.ScreenSizeUtil;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenralix.matrix.ContextUtils;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GridImageAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    public GridImageAdapter(int layoutResId, @Nullable List<ImageBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ImageBean item) {
        // The height is reset on every bind so recycled cells all share one size. For example, a
        // 1080 px wide screen gives a base of 1080 / 3 = 360 before the ContextUtils.dp(context, 16)
        // amount is subtracted.
        ImageView imageView = helper.getView(R.id.ivn_img_image);
        // Three columns across the screen width
        imageView.getLayoutParams().height = ScreenSizeUtil.getScreenSize(mContext)[0] / 3 - ContextUtils.dp(mContext, 16);
        Glide.with(mContext).load(item.getImgPath())
                .apply(RequestOptions.centerCropTransform())
                .into(imageView);
    }
}
