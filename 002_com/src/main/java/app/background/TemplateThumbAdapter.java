/*
 * Binds small rounded template thumbnails and switches each frame between selected and unselected
 * drawables. Selection is decided by comparing the item's id with the template held in
 * SelectedDataBeans. Images load through Glide at a fixed square size with corners rounded to the
 * corner_radius dimension.
 */
package app.background;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.zendaza.server.ctsmove.common.utils.DensityUtils;
import app.template.cache.SelectedDataBeans;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TemplateThumbAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    public TemplateThumbAdapter(@Nullable List<DataBean> data, Context context) {
        super(R.layout.matte_list_item_new_image_ealgn, data);
    }

    /**
     * 56 dp is converted once when the class loads, and the same value is used for width and
     * height, so each thumbnail is requested as a square.
     */
    public final static int ICON_SIZE_PX = DensityUtils.dp(56.0F);

    /**
     * Unlike TemplateListAdapter there is no same-reference shortcut; null beans never match and
     * two null ids do.
     */
    public final boolean isSameBean(DataBean iter, DataBean currentBean) {
        if (iter == null || currentBean == null) {
            return false;
        }
        return ObjectsCompat.equals(iter.id, currentBean.id);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DataBean item) {
        ImageView thumbNail = helper.getView(2114453611);
        View frame = helper.getView(2114453523);
        //选中的模板使用选中背景
        if (isSameBean(item, SelectedDataBeans.getInstance().getBean())) {
            // One of the two backgrounds is set on every bind, so recycled frames never keep
            // another item's state.
            frame.setBackground(frame.getResources().getDrawable(R.drawable.bg_matte_list_frame_selected));
        } else {
            frame.setBackground(frame.getResources().getDrawable(R.drawable.bg_matte_list_frame_unselected));
        }
        Glide.with(mContext).load(item.thumbnail_url)
                .override(ICON_SIZE_PX,ICON_SIZE_PX)
                .transform(new RoundedCorners(thumbNail.getResources().getDimensionPixelSize(R.dimen.corner_radius)))
                .into(thumbNail);
    }
}
