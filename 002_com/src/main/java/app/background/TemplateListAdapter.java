/*
 * Binds template thumbnails in a grid or list, marks the template held by SelectedDataBeans, and
 * shows a lock on ads-unlock templates while the user is not verified. Selection is read at bind
 * time, so rows must be refreshed after it changes. Items with a thumbnail URL load through Glide
 * with a border transformation, and a progress bar is hidden when the load succeeds or fails.
 * Items without a URL but with a color get a locally drawn swatch instead.
 */
package app.background;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import app.core.MainApplication;
import com.zendaza.server.ctsmove.common.utils.LogUtil;
import app.template.cache.SelectedDataBeans;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.zenralix.matrix.ContextUtils;

import java.util.List;

import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import transform.BorderTransformation;

public class TemplateListAdapter extends BaseQuickAdapter<DataBean, BaseViewHolder> {

    /**
     * Built once in the constructor and applied to every thumbnail load.
     */
    public RequestOptions requestOptions;
    /**
     * Pixel radius from the dimen resource, shared by the border transformation and the color
     * swatch corners.
     */
    public int cornerRadius;

    public TemplateListAdapter(@Nullable List<DataBean> data, Context context) {
        super(R.layout.matte_list_item_new, data);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.corner_radius);
        // BorderTransformation receives the corner radius, a 1 dp value and the light grey
        // #ffd8d8d8, converted once here.
        requestOptions = new RequestOptions().transform(new BorderTransformation(context, cornerRadius, 0, ContextUtils.dp(context, 1), Color.parseColor("#ffd8d8d8"), 15));
    }

    public DataBean currentBean;

    /**
     * Returns the adapter so calls can be chained.
     */
    public TemplateListAdapter setCurrentBean(DataBean currentBean) {
        this.currentBean = currentBean;
        return this;
    }

    /**
     * Null on either side is never a match, and the same object always is. Otherwise ids are
     * compared with ObjectsCompat.equals, so two null ids count as equal.
     */
    public final boolean isSameBean(DataBean iter, DataBean currentBean) {
        if (iter == null || currentBean == null) {
            return false;
        }
        if (iter == currentBean) {
            return true;
        }
        return ObjectsCompat.equals(iter.id, currentBean.id);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DataBean item) {
        ImageView thumbNail = holder.getView(2114453668);
        // The selection mark is set in both branches so recycled rows drop a stale mark.
        ImageView selectMark = holder.getView(R.id.mark_selected);
        RelativeLayout layout = holder.getView(R.id.nv_image_list_item);
        //选中的模板显示选中标记
        if (isSameBean(item, SelectedDataBeans.getInstance().getBean())) {
            selectMark.setVisibility(View.VISIBLE);
        } else {
            selectMark.setVisibility(View.GONE);
        }

        ImageView mark_lock = holder.getView(R.id.mark_lock);
        View frame = holder.getView(2114453524);
        // isVerified defaults to true when nothing is stored, so locks appear only after a false
        // value has been saved.
        if (item.ads_unlock == 1 &&  !MainApplication.isVerified()) {
            mark_lock.setVisibility(View.VISIBLE);
            frame.setVisibility(View.VISIBLE);
        } else {
            mark_lock.setVisibility(View.GONE);
            frame.setVisibility(View.GONE);
        }
        ProgressBar progressBar = holder.getView(R.id.progress_bar);
        // The bare "#" branch sets a background, so it is cleared on every bind before any branch
        // runs.
        thumbNail.setBackground(null);
        // The swatch path needs an empty URL and a non-empty color; an empty URL with no color
        // still goes to the Glide branch.
        if (TextUtils.isEmpty(item.thumbnail_url) && item.color != null && !item.color.equals("")) {
            // Clearing cancels any earlier Glide request for this recycled view so it cannot
            // overwrite the swatch later.
            Glide.with(mContext).clear(thumbNail);
            progressBar.setVisibility(View.GONE);
            // Color.parseColor throws IllegalArgumentException on malformed text; the catch lets
            // binding continue with whatever image the view already had.
            try {
                //当没有网络图片时，需要设置背景颜色
                LogUtil.log("背景颜色：" + item.color);
                // A lone "#" is a special value with its own image and background resources.
                if ("#".equals(item.color)) {
                    thumbNail.setImageResource(2114650206);
                    thumbNail.setBackgroundResource(2114388171);
                } else if (Color.parseColor(item.color) == Color.WHITE) {
                    // Colors equal to Color.WHITE, such as "#FFFFFF" or "#ffffffff", get a
                    // resource image instead of a white swatch.
                    thumbNail.setImageResource(2114388171);
                } else {
                    // The swatch is filled and stroked 1 px in the same color, with rounded
                    // corners; "#FF0000" gives a red rounded square.
                    GradientDrawable gd = new GradientDrawable();
                    gd.setColor(Color.parseColor(item.color));
                    gd.setCornerRadius(cornerRadius);
                    gd.setStroke(1,Color.parseColor(item.color));
                    thumbNail.setImageDrawable(gd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Visible until one of the two listener callbacks below hides it.
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.thumbnail_url).apply(requestOptions).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide go on to handle the target as usual; only the
                    // progress bar changes here.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into((ImageView) holder.getView(2114453668));
        }
    }
}
