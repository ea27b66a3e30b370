/*
 * Builds the list of crop presets for one of three crop modes from JSON held in string fields.
 * loadCropItems matches the requested mode against localized strings, parses the matching JSON
 * with Gson into CropInfoBean, relabels some entries from string resources and appends the result
 * to cropItems, which bound views observe. The CropType in each entry decides how
 * AdjustDimensionViewModel.scaleToCrop sizes the saved image: 1 keeps the size, 2 uses the
 * dp-named fields and 3 uses the pixel fields.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.main.template.model.CropInfoBean;
import com.google.gson.Gson;

public class CropImageViewModel extends BaseViewModel {

    public final ObservableBoolean loading = new ObservableBoolean();
    public final ObservableBoolean hasCropItems = new ObservableBoolean();
    /**
     * ObservableArrayList notifies bound views on every change, so addAll shows new presets
     * without further calls.
     */
    public final ObservableArrayList<CropInfoBean.CropInfo> cropItems = new ObservableArrayList<>();

    /**
     * Free-crop presets are all CropType 1 and differ only in their proportion pairs, such as 16:9
     * or 3:4. Their pixel fields stay 0, which scaleToCrop never reads for type 1 because it
     * returns the image unchanged. The first entry, 100:100, has its description replaced from a
     * string resource when loaded.
     */
    public String freeCropJson = "{\"data\":[{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"56\",\n" +
            "   \"ViewHeight\":\"32\",\n" +
            "   \"CropTypeDesc\":\"自定义\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":100,\n" +
            "   \"ImageViewHeightProportion\":100\n" +
            "},\n" +
            "{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"36\",\n" +
            "   \"ViewHeight\":\"36\",\n" +
            "   \"CropTypeDesc\":\"1:1\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":1,\n" +
            "   \"ImageViewHeightProportion\":1\n" +
            "},\n" +
            "{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"32\",\n" +
            "   \"ViewHeight\":\"45\",\n" +
            "   \"CropTypeDesc\":\"9:16\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":9,\n" +
            "   \"ImageViewHeightProportion\":16\n" +
            "},\n" +
            "{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"45\",\n" +
            "   \"ViewHeight\":\"32\",\n" +
            "   \"CropTypeDesc\":\"16:9\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":16,\n" +
            "   \"ImageViewHeightProportion\":9\n" +
            "},\n" +
            "{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"34\",\n" +
            "   \"ViewHeight\":\"45\",\n" +
            "   \"CropTypeDesc\":\"3:4\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":3,\n" +
            "   \"ImageViewHeightProportion\":4\n" +
            "},\n" +
            "{\n" +
            "  \"CropType\":\"1\",\n" +
            "   \"ViewWidth\":\"45\",\n" +
            "   \"ViewHeight\":\"34\",\n" +
            "   \"CropTypeDesc\":\"4:3\",\n" +
            "   \"ImageViewWidthPx\":0,\n" +
            "   \"ImageViewHeightPx\":0,\n" +
            "   \"ImageViewWidthProportion\":4,\n" +
            "   \"ImageViewHeightProportion\":3\n" +
            "}\n" +
            "]}";
    /**
     * ID-photo presets are CropType 2. Each carries the same size in the dp-named fields and the
     * proportion fields, and scaleToCrop takes the dp-named values as output pixel sizes, so
     * choosing 413*531px yields a 413×531 image.
     */
    public String idPhotoCropJson = "{\"data\":[{" +
            "            \"CropType\":\"2\",\n" +
            "            \"ViewWidth\":\"82\",\n" +
            "            \"ViewHeight\":\"53\",\n" +
            "            \"CropTypeDesc\":\"259*377px\",\n" +
            "            \"ImageViewWidthdp\":259,\n" +
            "           \"ImageViewHeightdp\":377,\n" +
            "           \"ImageViewWidthProportion\":259,\n" +
            "           \"ImageViewHeightProportion\":377},\n" +
            "{\n" +
            "            \"CropType\":\"2\",\n" +
            "            \"ViewWidth\":\"82\",\n" +
            "            \"ViewHeight\":\"53\",\n" +
            "            \"CropTypeDesc\":\"295*413px\",\n" +
            "            \"ImageViewWidthdp\":295,\n" +
            "           \"ImageViewHeightdp\":413,\n" +
            "           \"ImageViewWidthProportion\":295,\n" +
            "           \"ImageViewHeightProportion\":413},\n" +
            "{\n" +
            "            \"CropType\":\"2\",\n" +
            "            \"ViewWidth\":\"82\",\n" +
            "            \"ViewHeight\":\"53\",\n" +
            "            \"CropTypeDesc\":\"413*531px\",\n" +
            "            \"ImageViewWidthdp\":413,\n" +
            "           \"ImageViewHeightdp\":531,\n" +
            "           \"ImageViewWidthProportion\":413,\n" +
            "           \"ImageViewHeightProportion\":531},\n" +
            "{\n" +
            "            \"CropType\":\"2\",\n" +
            "            \"ViewWidth\":\"82\",\n" +
            "            \"ViewHeight\":\"53\",\n" +
            "            \"CropTypeDesc\":\"413*579px\",\n" +
            "            \"ImageViewWidthdp\":413,\n" +
            "           \"ImageViewHeightdp\":579,\n" +
            "           \"ImageViewWidthProportion\":413,\n" +
            "           \"ImageViewHeightProportion\":579}]}";
    /**
     * Pixel presets are CropType 3, with square sizes in the Px fields; for example, 1000*1000px
     * makes scaleToCrop return a 1000×1000 bitmap.
     */
    public String pixelCropJson = "{\"data\":[{\n" +
            "            \"CropType\":\"3\",\n" +
            "            \"ViewWidth\":\"83\",\n" +
            "            \"ViewHeight\":\"44\",\n" +
            "            \"CropTypeDesc\":\"480*480px\",\n" +
            "            \"ImageViewWidthPx\":480,\n" +
            "           \"ImageViewHeightPx\":480,\n" +
            "           \"ImageViewWidthProportion\":480,\n" +
            "           \"ImageViewHeightProportion\":480},\n" +
            "{\n" +
            "            \"CropType\":\"3\",\n" +
            "            \"ViewWidth\":\"83\",\n" +
            "            \"ViewHeight\":\"44\",\n" +
            "            \"CropTypeDesc\":\"800*800px\",\n" +
            "            \"ImageViewWidthPx\":800,\n" +
            "           \"ImageViewHeightPx\":800,\n" +
            "           \"ImageViewWidthProportion\":800,\n" +
            "           \"ImageViewHeightProportion\":800},\n" +
            "{\n" +
            "            \"CropType\":\"3\",\n" +
            "            \"ViewWidth\":\"83\",\n" +
            "            \"ViewHeight\":\"44\",\n" +
            "            \"CropTypeDesc\":\"1000*1000px\",\n" +
            "            \"ImageViewWidthPx\":1000,\n" +
            "            \"ImageViewHeightPx\":1000,\n" +
            "            \"ImageViewWidthProportion\":1000,\n" +
            "            \"ImageViewHeightProportion\":1000}]}";

    public CropImageViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadCropItems(String cropType) {
        Gson gson = new Gson();
        //1自由裁切，2证件照裁切, 3像素裁切
        if (cropType.equals(getContext().getString(R.string.mattingv2_photo_free_cropping))) {
            CropInfoBean cropInfoBean = gson.fromJson(freeCropJson, CropInfoBean.class);
            if (cropInfoBean != null && cropInfoBean.data.size() > 0) {
                // Only the first free preset is relabelled; the others keep the ratio text from
                // the JSON.
                cropInfoBean.data.get(0).setCropTypeDesc(getContext().getString(R.string.mattingv2_photo_free_cropping_free));
            }
            cropItems.addAll(cropInfoBean.data);

        } else if (cropType.equals(getContext().getString(R.string.mattingv2_photo_compressing))) {
            CropInfoBean cropInfoBean = gson.fromJson(idPhotoCropJson, CropInfoBean.class);
            if (cropInfoBean != null && cropInfoBean.data.size() > 0) {
                // The four ID-photo entries each get a detail line in JSON order: 259*377,
                // 295*413, 413*531 and 413*579 map to the four resources below in turn, so
                // reordering the JSON changes which size gets which label.
                cropInfoBean.data.get(0).setCropTypeDetails(getContext().getString(R.string.mattingv2_before_processing));
                cropInfoBean.data.get(1).setCropTypeDetails(getContext().getString(R.string.elegant_exquisite));
                cropInfoBean.data.get(2).setCropTypeDetails(getContext().getString(R.string.identifiable));
                cropInfoBean.data.get(3).setCropTypeDetails(getContext().getString(R.string.special_use));
            }
            cropItems.addAll(cropInfoBean.data);

        } else if (cropType.equals(getContext().getString(R.string.pixel_cutting))) {
            // Pixel presets are parsed and appended as written, and their descriptions come
            // straight from the JSON.
            CropInfoBean cropInfoBean = gson.fromJson(pixelCropJson, CropInfoBean.class);
            cropItems.addAll(cropInfoBean.data);

        }
    }


}
