/*
 * Binds each crop option in a horizontal list row to one of two overlaid presentations, both sized
 * from the option's own ViewWidth and ViewHeight in dp. Options with CropType 2 show the
 * relative-layout block with a title and a detail line. Every other option shows the
 * selected-style text with a detail text. The hadChoose flag, which CropTypeFragment sets before
 * handing the list back through setNewData, picks white text with the selected background or grey
 * text with the other background. A selection change therefore appears only when rows are rebound.
 */
package app.background;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.template.model.CropInfoBean;
import com.zenralix.matrix.ContextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class CropTypeAdapter extends BaseQuickAdapter<CropInfoBean.CropInfo, BaseViewHolder> {

    /**
     * Used in convert for dp conversion, colors and drawables, so it must be a live context
     * whenever rows bind.
     */
    public Context context;

    /**
     * The base adapter inflates matte_item_bottom_item for every row; the data list may be null as
     * annotated.
     */
    public CropTypeAdapter(@Nullable ArrayList<CropInfoBean.CropInfo> data, Context context) {
        super(R.layout.matte_item_bottom_item, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CropInfoBean.CropInfo item) {

        TextView tv_detail_tab_selected = helper.getView(R.id.tv_detail_tab_selected);
        TextView tv_detail_tab = helper.getView(R.id.tv_detail_tab);
        RelativeLayout rl_detail_tab = helper.getView(R.id.rl_detail_tab);
        TextView tv_detail_tab_bottom_name = helper.getView(R.id.tv_detail_tab_bottom_name);
        TextView tv_detail_tab_bottom_title = helper.getView(R.id.tv_detail_tab_bottom_title);

        //第一层
        RelativeLayout.LayoutParams bottom_layout_params_name = new RelativeLayout.LayoutParams(ContextUtils.dp(context, item.ViewWidth),ContextUtils.dp(context, item.ViewHeight));
        // Each bind builds fresh params so rows of different sizes can share recycled views, and
        // centering keeps the box in the middle of its parent. For example, ViewWidth 60 and
        // ViewHeight 40 give a 60 by 40 dp box.
        bottom_layout_params_name.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_detail_tab.setLayoutParams(bottom_layout_params_name);
        tv_detail_tab_bottom_title.setText(item.CropTypeDesc);
        // A null or empty detail is written as empty text, so a recycled row never keeps the
        // previous item's detail.
        if (!TextUtils.isEmpty(item.CropTypeDetails)) {
            tv_detail_tab_bottom_name.setText(item.CropTypeDetails);
        } else {
            tv_detail_tab_bottom_name.setText("");
        }

        //第二层
        RelativeLayout.LayoutParams record_view_params = new RelativeLayout.LayoutParams(ContextUtils.dp(context, item.ViewWidth),ContextUtils.dp(context, item.ViewHeight));
        record_view_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv_detail_tab_selected.setLayoutParams(record_view_params);
        tv_detail_tab_selected.setText(item.CropTypeDesc);
        // The CropType branch at the end sets this view's visibility again, so the final state
        // comes from that branch.
        if (!TextUtils.isEmpty(item.CropTypeDetails)) {
            tv_detail_tab.setVisibility(View.VISIBLE);
            tv_detail_tab.setText(item.CropTypeDetails);
        } else {
            tv_detail_tab.setVisibility(View.GONE);
        }
        // Both layers are recolored in each branch, so a recycled row never keeps another item's
        // selection style.
        if (item.hadChoose) {
            tv_detail_tab.setTextColor(context.getResources().getColor(R.color.white));
            tv_detail_tab_selected.setTextColor(context.getResources().getColor(R.color.white));
            tv_detail_tab_selected.setBackground(ContextCompat.getDrawable(context, R.drawable.template_crop_type_selected));

            //第一层
            tv_detail_tab_bottom_name.setTextColor(context.getResources().getColor(R.color.white));
            tv_detail_tab_bottom_title.setTextColor(context.getResources().getColor(R.color.white));
            rl_detail_tab.setBackground(ContextCompat.getDrawable(context, R.drawable.template_crop_type_selected));

        } else {
            tv_detail_tab.setTextColor(context.getResources().getColor(R.color.color_8C8C93));
            tv_detail_tab_selected.setTextColor(context.getResources().getColor(R.color.color_8C8C93));
            tv_detail_tab_selected.setBackground(ContextCompat.getDrawable(context, 2114388171));

            //第一层
            tv_detail_tab_bottom_name.setTextColor(context.getResources().getColor(R.color.color_8C8C93));
            tv_detail_tab_bottom_title.setTextColor(context.getResources().getColor(R.color.color_8C8C93));
            rl_detail_tab.setBackground(ContextCompat.getDrawable(context, 2114388171));
        }

        // Only CropType 2 uses the first layer; for any other type, such as 1, the second layer's
        // two text views are shown instead.
        if (item.CropType == 2) {
            rl_detail_tab.setVisibility(View.VISIBLE);
            tv_detail_tab_selected.setVisibility(View.GONE);
            tv_detail_tab.setVisibility(View.GONE);
        } else {
            rl_detail_tab.setVisibility(View.GONE);
            tv_detail_tab_selected.setVisibility(View.VISIBLE);
            tv_detail_tab.setVisibility(View.VISIBLE);
        }
    }
}
