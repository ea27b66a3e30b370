/*
 * Shows background choices, where each item is either one of eight built-in names or a file path.
 * A built-in name is looked up in defaultBgMap to get a drawable resource, and any other string is
 * treated as an image file. convert uses this rule to load a rounded, center-cropped preview with
 * Glide. getBackgroundBitmap applies the same rule to turn the item at a position into a full
 * Bitmap.
 */
package com.zendaza.server.ctsmove.main.photos.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.utils.BitmapUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoEditAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * defaultBgList and defaultBgMap must hold the same names. A name that is in the list but
     * missing from the map makes the int unboxing of defaultBgMap.get throw a
     * NullPointerException.
     */
    public static final List<String> defaultBgList = new ArrayList<>();
    public static final Map<String,Integer> defaultBgMap = new HashMap<>();
    /**
     * Every preview shares these options: crop to fill the cell first, then round the corners with
     * a 20-pixel radius.
     */
    private RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(20));

    static {
        defaultBgList.add("default_bg_1");
        defaultBgList.add("default_bg_2");
        defaultBgList.add("default_bg_3");
        defaultBgList.add("default_bg_4");
        defaultBgList.add("default_bg_5");
        defaultBgList.add("default_bg_6");
        defaultBgList.add("default_bg_7");
        defaultBgList.add("default_bg_8");
        defaultBgMap.put("default_bg_1",R.drawable.sim_default_bg_1);
        defaultBgMap.put("default_bg_2",R.drawable.sim_default_bg_2);
        defaultBgMap.put("default_bg_3",R.drawable.sim_default_bg_3);
        defaultBgMap.put("default_bg_4",R.drawable.sim_default_bg_4);
        defaultBgMap.put("default_bg_5",R.drawable.sim_default_bg_5);
        defaultBgMap.put("default_bg_6",R.drawable.sim_default_bg_6);
        defaultBgMap.put("default_bg_7",R.drawable.sim_default_bg_7);
        defaultBgMap.put("default_bg_8",R.drawable.sim_default_bg_8);
    }

    public PhotoEditAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * A built-in background is drawn from its drawable resource through
     * BitmapUtils.drawableToBitmap. Every other item goes to BitmapUtils.decodeFile as a file
     * path.
     */
    public Bitmap getBackgroundBitmap(int pos){
        String item = getItem(pos);
        if (defaultBgList.contains(item)){
            int id = defaultBgMap.get(item);
            Drawable drawable = ContextCompat.getDrawable(mContext, id);
            return BitmapUtils.drawableToBitmap(drawable);
        }
        return BitmapUtils.decodeFile(item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        if (defaultBgList.contains(s)){
            int id = defaultBgMap.get(s);
            Glide.with(mContext)
                    .load(id)
                    .apply(requestOptions)
                    .into((ImageView) baseViewHolder.getView(R.id.iv_preview));
        }else{
            Glide.with(mContext)
                    .load(s)
                    .apply(requestOptions)
                    .into((ImageView) baseViewHolder.getView(R.id.iv_preview));
        }
    }
}
