/*
 * Binds each ShortcutBean to a list row. convert finds the item's position with indexOfItem and
 * sets the row container's left and right margins from that position. It then loads the item's
 * image resource through Glide at a fixed pixel size and writes the item's name into the text
 * view.
 */
package app.template;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.util.List;

import bean.ShortcutBean;
import com.zendaza.server.ctsmove.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TemplateAdapter extends BaseQuickAdapter<ShortcutBean, BaseViewHolder>
{

    public TemplateAdapter(@Nullable List<ShortcutBean> adsSimTemplateBeans, Context context)
    {
        super(2114519137, adsSimTemplateBeans);
    }

    @Override public void convert(@NonNull BaseViewHolder helper,
    ShortcutBean item)
    {

        ImageView imageView = helper.getView(2114453600);
        View loadLayout = helper.getView(2114453843);

        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) loadLayout.getLayoutParams();
        if (relativeLayoutParams != null)
        {
            // Margins follow position. The first item gets one dimension as its left margin and
            // every other item gets a second dimension. Only the last item gets a right margin;
            // all others get zero. With a single item, both the left and right edge margins apply.
            int indexOf = indexOfItem(item);
            int count = mData != null ? mData.size() : 0;
            if (indexOf == 0)
            {
                relativeLayoutParams.leftMargin = imageView.getResources().getDimensionPixelSize(2114322802);
            } else
            {
                relativeLayoutParams.leftMargin = imageView.getResources().getDimensionPixelSize(2114322766);
            }

            if (indexOf == count - 1)
            {
                relativeLayoutParams.rightMargin = imageView.getResources().getDimensionPixelSize(2114322802);
            } else
            {
                relativeLayoutParams.rightMargin = 0;
            }
        }

        Resources resources = imageView.getResources();
        Glide.with(mContext)
                .load(item.imageRes)
                .override(resources.getDimensionPixelSize(2114322510),
                        resources.getDimensionPixelSize(2114322462)
                )
                .into(imageView);
        helper.setText(R.id.tv_category_name, item.name);

    }

    /**
     * Returns -1 when the data list is null or empty. Otherwise it uses List.indexOf, which
     * compares with equals, so of two equal beans both resolve to the first one's index.
     */
    public final int indexOfItem(ShortcutBean sTemplateBean)
    {
        if (mData == null || mData.isEmpty())
        {
            return -1;
        }

        return mData.indexOf(sTemplateBean);
    }
}
