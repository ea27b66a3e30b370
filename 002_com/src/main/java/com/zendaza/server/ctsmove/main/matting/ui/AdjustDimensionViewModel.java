/*
 * Scales a cut-out bitmap to the chosen crop size and writes it to storage on a background task,
 * reporting progress through LiveData. A crop choice arrives as an EventBus event and is kept in
 * selectedCropInfo. saveImage scales through scaleToCrop and saves a watermarked copy under a
 * timestamped name and a plain copy under a fixed name. It then asks the media scanner to index
 * the file and posts the path, the success flag and the end of saving.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import app.core.MainApplication;
import com.zendaza.server.ctsmove.common.utils.LocaleUtils;
import com.zendaza.server.ctsmove.common.utils.BitmapUtils;
import com.zendaza.server.ctsmove.common.utils.EventBusUtil;
import com.zendaza.server.ctsmove.common.utils.MediaUtil;
import com.zendaza.server.ctsmove.common.utils.StoragePaths;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import watermark.WatermarkUtils;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.template.model.CropInfoBean;

import org.greenrobot.eventbus.Subscribe;

import task.BackgroundTask;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

public class AdjustDimensionViewModel extends MattingV2ViewModel {


    public String tag = "AdjustDimensionViewModel";
    /**
     * saveSuccess is posted true only after both files are written; savingState is true while a
     * save runs and false when it ends or fails.
     */
    public final MutableLiveData<Boolean> saveSuccess = new MutableLiveData<>();
    public final MutableLiveData<Boolean> savingState = new MutableLiveData<>();


    public final ObservableField<String> title = new ObservableField<>();

    public final ObservableBoolean dimensionsVisible = new ObservableBoolean();

    public final ObservableBoolean cropEnabled = new ObservableBoolean();

    //选择的裁切类型
    public final ObservableField<CropInfoBean.CropInfo> selectedCropInfo = new ObservableField<>();

    public AdjustDimensionViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets onEvent receive crop choices; it must be matched by an unregister
        // before the view model is thrown away.
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Unregisters here as well as in onDestroy, so the subscription is dropped whichever
        // teardown path runs.
        EventBusUtil.unregister(this);
    }

    //添加水印
    private Bitmap drawWatermark(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        LocaleUtils.init();
        Bitmap water_bmp = BitmapUtils.drawableToBitmap(
                ContextCompat.getDrawable(
                        getApplication(),
                        R.drawable.watermark_bg
                )
        );
        return WatermarkUtils.addWatermark(
                bitmap,
                water_bmp, getContext()
        );
    }


    /**
     * 将图片按照CropInfo缩放
     *
     * @param bitmap 原图
     * @return 缩放后的图
     */
    public Bitmap scaleToCrop(CropInfoBean.CropInfo cropInfo, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        Bitmap newBitmap;
        if (cropInfo != null) {
            // Type 2 takes the dp-named fields directly as the output pixel size, so a 295 by 413
            // entry gives a 295×413 bitmap. Type 3 truncates the float pixel fields, so 800.0 by
            // 800.0 gives 800×800. Type 1 keeps the input bitmap as it is.
            switch (cropInfo.CropType) {
                case 2://定尺寸
                    newBitmap = Bitmap.createScaledBitmap(bitmap, cropInfo.ImageViewWidthdp, cropInfo.ImageViewHeightdp, true);
                    break;
                case 3://像素
                    newBitmap = Bitmap.createScaledBitmap(bitmap, (int) cropInfo.ImageViewWidthPx, (int) cropInfo.ImageViewHeightPx, true);
                    break;
                case 1:
                    newBitmap = bitmap;
                    break;
                default:
                    newBitmap = Bitmap.createScaledBitmap(bitmap, 0, 0, true);
                    break;
            }
        } else {
            // With no crop choice, the bitmap is saved at its own size.
            newBitmap = bitmap;
        }
        return newBitmap;
    }

    @SuppressLint("CheckResult")
    public void saveImage(CropInfoBean.CropInfo cropInfo, Bitmap bitmap, boolean zip, boolean addWatermark) {
        // Posted before the task starts, so the screen can show progress while scaling and writing
        // happen in the background.
        savingState.postValue(true);

        new BackgroundTask<Void>() {

            @Override
            public void onError(Throwable th) {
                ToastUtil.show(MainApplication.getInstance(), R.string.mattingv2_save_failed);
                savingState.setValue(false);
            }

            @Override
            public Void doInBackground() {
                // addWatermark decides only the extension here: .jpg when true, .png when false.
                String imageSubName = addWatermark ? ".jpg" : ".png";
                // Names use whole seconds since the epoch, so two saves within one second get the
                // same path and the later one overwrites the earlier.
                final String filePath = StoragePaths.saveDir + File.separator + "backgrounderaser_" + (System.currentTimeMillis() / 1000) + imageSubName;


                Bitmap scaledBitmap = scaleToCrop(cropInfo, bitmap);
                BitmapUtils.saveBitmap(drawWatermark(scaledBitmap), filePath);
                // A copy without the watermark is also written under a fixed name in the same
                // folder, and it is replaced on every save.
                BitmapUtils.saveBitmap(scaledBitmap, StoragePaths.saveDir + File.separator + "no_water_pic");


                //通知相册更新
                MediaUtil.scanFiles(MainApplication.getInstance(), new String[]{filePath}, false);
                // mSavePath is inherited from MattingV2ViewModel and is posted before saveSuccess.
                mSavePath.postValue(filePath);
                saveSuccess.postValue(true);
                savingState.postValue(false);
                return null;
            }
        }.execute();
    }


    /**
     * Runs on the main thread whenever a CropInfo is posted to the bus, replacing any earlier
     * choice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CropInfoBean.CropInfo cropInfo) {
            selectedCropInfo.set(cropInfo);
    }

}
