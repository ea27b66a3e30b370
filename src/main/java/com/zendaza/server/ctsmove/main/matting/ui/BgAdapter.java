package com.zendaza.server.ctsmove.main.matting.ui;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.template.cache.SelectedDataBeans;

/**
 * Background tab of the group-photo editor: a strip of template thumbnails; the template in use
 * is framed.
 */
public class BgAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    public BgAdapter(@Nullable List<DataBean> data, Context context) {
        super(R.layout.sim_main_item_group_bg, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DataBean item) {
        DataBean current = SelectedDataBeans.getInstance().getBean();
        boolean selected = current != null && item != null && ObjectsCompat.equals(item.id, current.id);
        helper.getView(R.id.fl_bg_frame).setBackgroundResource(selected
                ? R.drawable.sim_bg_group_bg_selected : R.drawable.sim_bg_group_bg_unselected);
        Glide.with(mContext)
                .load(item != null ? item.thumbnail_url : null)
                .apply(RequestOptions.centerCropTransform())
                .into((ImageView) helper.getView(R.id.iv_bg_thumb));
    }
}
