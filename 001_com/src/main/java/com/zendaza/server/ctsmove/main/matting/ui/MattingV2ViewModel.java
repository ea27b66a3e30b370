/*
 * Cuts the subject out of a photo and keeps the cut, its mask and the source bitmap as observable
 * state for the matting screen. startMatting checks the file and network, then on a background
 * task gets an upload config, uploads an 800-pixel JPEG, requests a cut task, downloads the mask
 * and combines it with a 2000-pixel decode of the source into a CutEvent. The UI watches the
 * LiveData and observable fields for progress, failure flags, analytics results and the bitmaps,
 * and the failure paths shown report through onError. addManualOptimizeResult reads back the mask
 * and origin bitmaps that startMatting posted, so it needs a finished matting first. Layout
 * helpers fit views to the crop view's display area, saveWithWaterMark writes watermarked and
 * plain copies, and EventBus subscriptions are added in registerRxBus and dropped in removeRxBus
 * or onCleared.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseViewModel;
import com.zendaza.server.ctsmove.common.utils.BitmapUtils;
import com.zendaza.server.ctsmove.common.utils.EventBusUtil;
import com.zendaza.server.ctsmove.common.utils.LocaleUtils;
import com.zendaza.server.ctsmove.common.utils.MediaUtil;
import com.zendaza.server.ctsmove.common.utils.StoragePaths;
import com.zendaza.server.ctsmove.common.utils.TimeCostUtil;
import com.zendaza.server.ctsmove.common.utils.ToastUtil;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zendaza.server.ctsmove.main.account.bean.AnonymousUser;
import com.zendaza.server.ctsmove.main.account.bean.UserInfo;
import com.zendaza.server.ctsmove.main.matting.model.CutEvent;
import com.zendaza.server.ctsmove.main.matting.model.MattingModel;
import com.zendaza.server.ctsmove.main.matting.model.MattingResponse;
import com.zendaza.server.ctsmove.main.matting.widget.CropImageView;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import aliyun.AliyunConfigResponse;
import analytics.AnalyticsParams;
import api.ApiClient;
import backgrounds.BackgroundResource;
import events.BackgroundResult;
import events.OptimizeEvent;
import events.PreviewEvent;
import watermark.WatermarkUtils;
import logging.Logger;
import network.NetworkUtils;
import model.LoadResult;
import task.BackgroundTask;
import user.UserManager;

public class MattingV2ViewModel extends BaseViewModel {

    private String TAG = "MattingV2ViewModel";
    public final ObservableBoolean mFlagDisplayPicBeauty = new ObservableBoolean();
    public final ObservableBoolean mFlagSaving = new ObservableBoolean();

    /**
     * Denominator for generateProgress; startMatting posts steps one through six of this total.
     */
    private final int TOTAL_STEP_MATTING = 7;

    /**
     * 原始图片
     */
    public final MutableLiveData<Bitmap> mOriginBitmap = new MutableLiveData<>();
    /**
     * 蒙版位图
     */
    public final MutableLiveData<Bitmap> mMaskBitmap = new MutableLiveData<>();

    /**
     * 原图结果 + 蒙版位图
     */
    public final MutableLiveData<CutEvent> mOriginMattingResult = new MutableLiveData<>();

    /**
     * 选定的背景
     */
    public final ObservableField<List<Object>> mBackgroundRes = new ObservableField<>();
    public final ObservableField<List<Object>> mLastApplyBackgroundRes = new ObservableField<>();
    /**
     * 最后保存的图片地址
     */
    public final MutableLiveData<String> mSavePath = new MutableLiveData<>();

    public final ObservableField<String> mLocalImagePath = new ObservableField<>();

    public final ObservableField<String> mAdjustDimensionSavePath = new ObservableField<>();

    /**
     * Filled by the OptimizeEvent subscriber on the main thread.
     */
    public final ObservableField<OptimizeEvent> mOptimizeEvent = new ObservableField<>();

    /**
     * These three preview fields are written only by the PreviewEvent subscriber.
     */
    public final MutableLiveData<Bitmap> mPreViewBitMap = new MutableLiveData<>();
    public final ObservableBoolean mFlagDisplayPreViewBitMap = new ObservableBoolean();
    public final MutableLiveData<Integer> mPriViewLocation = new MutableLiveData<>();

    public MattingV2ViewModel(@NonNull Application application) {
        super(application);
    }

    private List<Object> parseBackgroundRes(BackgroundResult backgroundResult) {
        try {
            new BackgroundResource.Parser();
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * ObservableField.set does nothing when given the same reference, so passing the current list
     * would not reach observers; notifyChange forces a refresh in that case, which startMatting
     * relies on to re-apply a kept background.
     */
    private void setBackgroundRes(List<Object> result) {
        if (mBackgroundRes.get() == result) {
            mBackgroundRes.notifyChange();
        } else {
            mBackgroundRes.set(result);
        }
    }

    /**
     * Percent values from generateProgress, rising band by band as startMatting moves through its
     * steps.
     */
    public final MutableLiveData<Integer> mMattingProgress = new MutableLiveData<>();
    /**
     * Analytics payload: cut_out_result is true on success; on failure it is false and
     * cut_out_reason carries the cause.
     */
    public final MutableLiveData<JSONObject> mMattingResult = new MutableLiveData<>();


    /**
     * Merges a user-edited bitmap into the current mask, then rebuilds the cut from the origin
     * bitmap and the new mask; a null edit returns before the loading flag is raised.
     */
    @SuppressLint("CheckResult")
    public void addManualOptimizeResult(Bitmap bitmapEdit) {
        if (bitmapEdit == null) {
            return;
        }
        loadingEvent.postValue(true);
        new BackgroundTask<Void>() {
            @Override
            protected Void doInBackground() throws Throwable {
                // Both values must already have been posted by a successful startMatting; without
                // them the task throws before any work.
                Bitmap maskBitmap = mMaskBitmap.getValue();
                Bitmap originBitmap = mOriginBitmap.getValue();
                if (maskBitmap == null || originBitmap == null) {
                    throw new Throwable("maskBitmap is null or originBitmap is null !!!");
                }

                //--蒙版合成
                Bitmap newBitmap = WatermarkUtils.applyMask(maskBitmap, bitmapEdit);
                if (newBitmap == null) {
                    throw new Throwable("newMaskBitmap is null !!!");
                }
                // The new mask is posted before the cut is built, so if createCutResult returns
                // null the mask has changed while mOriginMattingResult still holds the earlier
                // cut.
                mMaskBitmap.postValue(newBitmap);
                //---原图结果生成
                CutEvent cutEvent = WatermarkUtils.createCutResult(originBitmap, newBitmap);
                if (cutEvent == null) {
                    throw new Throwable();
                }
                mOriginMattingResult.postValue(cutEvent);
                // Cleared here only on success; the throws above leave the flag to onFailure.
                loadingEvent.postValue(false);
                return null;
            }

            @Override
            protected void onFailure(Throwable error) {
                loadingEvent.postValue(false);
            }
        }.execute();

    }

    /**
     * 按照 padding 后的容器宽高 + 原图宽高 自动计算 View 最佳加载尺寸
     */
    public void computeLayoutParams(ViewGroup.LayoutParams layoutParams, int containerWidth,
                                    int containerHeight, int sourceWidth, int sourceHeight) {
        // A zero or negative size, as from a view not yet laid out, leaves the params untouched.
        if (containerWidth < 1 || containerHeight < 1 || sourceWidth < 1 || sourceHeight < 1) {
            return;
        }
        // Ratios are height over width, so a larger ratio means a relatively taller shape.
        float sourceRatio = (float) sourceHeight * 1.0f / (float) sourceWidth;
        float containerRatio = (float) containerHeight * 1.0f / (float) containerWidth;

        // Fits the source inside the container keeping its aspect: with a 1080x1920 container
        // (ratio 1.78) and a 1000x3000 source (ratio 3), height becomes 1920 and width 640; a
        // 4000x3000 source (ratio 0.75) gets width 1080 and height 810.
        if (sourceRatio > containerRatio) {
            layoutParams.height = containerHeight;
            layoutParams.width = (int) (containerHeight / sourceRatio);
        } else {
            layoutParams.width = containerWidth;
            layoutParams.height = (int) (containerWidth * sourceRatio);
        }
    }

    /**
     * Sizes originView to the crop view's origin show area; the view's own LayoutParams object is
     * changed in place and returned, and nothing here requests a new layout.
     */
    public ViewGroup.LayoutParams getOriginAreaLayoutParams(@NonNull ImageView originView,
                                                            @NonNull CropImageView cropImageView) {

        int parentWidth = cropImageView.getWidth();
        int parentHeight = cropImageView.getHeight();
        Rect actualShowArea = cropImageView.getOriginShowArea();
        int actualAreaWidth = actualShowArea.width();
        int actualAreaHeight = actualShowArea.height();
        ViewGroup.LayoutParams layoutParams = originView.getLayoutParams();
        computeLayoutParams(layoutParams, parentWidth, parentHeight, actualAreaWidth, actualAreaHeight);
        return layoutParams;
    }

    /**
     * Same as the origin variant but fits the crop view's actual show area instead.
     */
    public ViewGroup.LayoutParams getShowAreaLayoutParams(@NonNull ImageView originView,
                                                          @NonNull CropImageView cropImageView) {

        int parentWidth = cropImageView.getWidth();
        int parentHeight = cropImageView.getHeight();
        Rect actualShowArea = cropImageView.getActualShowArea();
        int actualAreaWidth = actualShowArea.width();
        int actualAreaHeight = actualShowArea.height();
        ViewGroup.LayoutParams layoutParams = originView.getLayoutParams();
        computeLayoutParams(layoutParams, parentWidth, parentHeight, actualAreaWidth, actualAreaHeight);
        return layoutParams;
    }

    /**
     * Overload that fits a caller-supplied params object to the actual show area and returns that
     * same object.
     */
    public ViewGroup.LayoutParams getShowAreaLayoutParams(@NonNull ViewGroup.LayoutParams layoutParams,
                                                          @NonNull CropImageView cropImageView) {

        int parentWidth = cropImageView.getWidth();
        int parentHeight = cropImageView.getHeight();
        Rect actualShowArea = cropImageView.getActualShowArea();
        int actualAreaWidth = actualShowArea.width();
        int actualAreaHeight = actualShowArea.height();
        computeLayoutParams(layoutParams, parentWidth, parentHeight, actualAreaWidth, actualAreaHeight);
        return layoutParams;
    }

    public void hideBackgroundFrament() {
        // setValue must run on the main thread, so this is for UI callers only.
        hideBackgroudFrament.setValue(true);
    }

    public void loadImage(ImageView imageView, Object data) {
        if (imageView == null || data == null) {
            return;
        }
        // Strings go through Glide as a path or URL, bitmaps are set directly, and any other type
        // is ignored.
        if (data instanceof String) {
            Glide.with(getContext()).load((String) data).into(imageView);
        } else if (data instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) data);
        }
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Drops the EventBus subscription when the view model is destroyed, in case removeRxBus
        // was not called.
        EventBusUtil.unregister(this);
    }


    /**
     * Delivered on the main thread, which lets the ObservableField be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OptimizeEvent optimizeEvent) {
        mOptimizeEvent.set(optimizeEvent);
    }


    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // EventBus registration rides on the base class's bus hook, so the subscribers here only
        // receive events between registerRxBus and removeRxBus or onCleared.
        EventBusUtil.register(this);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        EventBusUtil.unregister(this);
    }


    /**
     * message carries the action type passed to startMatting; data is false when a matting starts
     * or succeeds and true when onError runs.
     */
    public static class FailEvent extends LoadResult<Boolean> {

        public String message;

        public FailEvent(String message, boolean data) {
            this.message = message;
            this.data = data;
        }
    }

    /**
     * data holds the watermarked file path and noWaterPicPath the plain copy; on failure only
     * error is set.
     */
    public static class HairImageSaveEvent extends LoadResult<String> {

        public String noWaterPicPath;
    }

    /**
     * Loading is raised by manual optimizing and saving, while progressEvent covers startMatting.
     */
    public final MutableLiveData<Boolean> loadingEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> progressEvent = new MutableLiveData<>();
    public final MutableLiveData<FailEvent> failEvent = new MutableLiveData<>();
    public final MutableLiveData<HairImageSaveEvent> hairImageSaveEvent = new MutableLiveData<>();

    public final MutableLiveData<Boolean> hideBackgroudFrament = new MutableLiveData<>();

    @SuppressLint("CheckResult")
    public void saveWithWaterMark(CropImageView cropImageView, String imagePath) {

        // setValue means this must be called from the main thread.
        loadingEvent.setValue(true);
        new BackgroundTask<Void>() {
            @Override
            protected void onFailure(Throwable error) {
                HairImageSaveEvent hairImageSaveEvent = new HairImageSaveEvent();
                hairImageSaveEvent.error = error;
                MattingV2ViewModel.this.hairImageSaveEvent.postValue(hairImageSaveEvent);
                loadingEvent.postValue(false);
            }

            @Override
            protected Void doInBackground() {
                // The name uses whole seconds, so two saves within the same second write to the
                // same file.
                String saveFileName = StoragePaths.saveDir + File.separator + "backgrounderaser_" + System.currentTimeMillis() / 1000 + ".jpg";
                // The image to save is rendered by the crop view from imagePath.
                Bitmap dstBitmap = cropImageView.createBitmap720(null, imagePath);
                // The watermarked copy is the one shown to the user and scanned into the media
                // library.
                BitmapUtils.saveBitmap(addWatermark(dstBitmap), saveFileName);
                // The plain copy has a fixed name, so every save replaces the previous one.
                String noWaterPicPath = StoragePaths.saveDir + File.separator + "no_water_pic";
                BitmapUtils.saveBitmap(dstBitmap, noWaterPicPath);
                // Only the watermarked file is scanned, so the plain copy stays out of the
                // gallery.
                MediaUtil.scanFiles(GlobalApplication.getInstance(), new String[]{saveFileName}, false);

                HairImageSaveEvent imageSaveEvent = new HairImageSaveEvent();
                imageSaveEvent.data = saveFileName;
                imageSaveEvent.noWaterPicPath = noWaterPicPath;
                hairImageSaveEvent.postValue(imageSaveEvent);
                loadingEvent.postValue(false);
                return null;
            }
        }.execute();
    }

    /**
     * 水印添加
     */
    private Bitmap addWatermark(Bitmap bitmap) {
        // A null input is passed through unchanged.
        if (null == bitmap) {
            return null;
        }
        LocaleUtils.init();
        // The watermark image comes from a mipmap resource turned into a bitmap and is drawn onto
        // the given bitmap by WatermarkUtils.
        Bitmap watermarkBitmap =
                BitmapUtils.drawableToBitmap(ContextCompat.getDrawable(getApplication(), R.mipmap.sim_ic_watermark));
        return WatermarkUtils.addWatermark(bitmap, watermarkBitmap, getContext());
    }

    private long fstartTime;

    /**
     * 开始抠图操作
     *
     * @param srcImgPath 抠图地址
     * @param modelType  抠图模式
     * @param keepBg     是否保留背景
     * @param actionType 抠图操作类型
     */
    @SuppressLint("CheckResult")
    public void startMatting(@NonNull String srcImgPath, int modelType, boolean keepBg, final String actionType) {
        fstartTime = System.currentTimeMillis();
        File fileSrcImgPath = new File(srcImgPath);
        // A missing file or no network fails here, before any progress is posted.
        if (!fileSrcImgPath.exists()) {
            onError(new Throwable("no such file: " + srcImgPath), actionType);
            return;
        }
        Logger.d(TAG, "startMatting cutType = " + modelType);
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            onError(new Throwable("no network"), actionType);
            return;
        }
        // Resets the failure flag for this action and shows the first progress band before the
        // background work.
        progressEvent.postValue(true);
        failEvent.postValue(new FailEvent(actionType, false));
        mMattingProgress.postValue(generateProgress(1, TOTAL_STEP_MATTING));

        new BackgroundTask<Void>() {
            @Override
            protected void onFailure(Throwable error) {
                MattingV2ViewModel.this.onError(error, actionType);
            }

            @Override
            protected Void doInBackground() {
                String api_token = null;
                Object response = null;
                AliyunConfigResponse.Data data = null;
                // Anonymous users obtain a token and config first; logged-in users request the
                // config with their session.
                mMattingProgress.postValue(generateProgress(2, TOTAL_STEP_MATTING));
                if (!UserManager.getInstance().isLoggedIn()) {
                    //2.Get AdministratorToken
                    try {

                        long stWxTime = System.currentTimeMillis();
                        AnonymousUser anonymousUser = ApiClient.getAdministratorToken("YOUR_APP_ID");
                        Logger.d(TAG, "startMatting GetAdministratorToken " + TimeCostUtil.cost(stWxTime));
                        // This token authorizes the config request and is stored as the OSS token
                        // for the later cut calls.
                        api_token = anonymousUser.data.user.api_token;

                        // 3.Get Aliyun config
                        long stUploadTime = System.currentTimeMillis();
                        response = ApiClient.getAliyunConfig(api_token);
                        Logger.d(TAG, "startMatting getAliyunConfigWhenUploadAvatar " + TimeCostUtil.cost(stUploadTime));
                        // ApiClient returns failures as Throwable objects rather than throwing, so
                        // each response is checked by type.
                        if (response != null && response instanceof AliyunConfigResponse) {
                            AliyunConfigResponse aliyunConfigResponse = (AliyunConfigResponse) response;
                            if (aliyunConfigResponse.data != null) {
                                aliyunConfigResponse.data.setOsstoken(api_token);
                                data = aliyunConfigResponse.data;
                            }
                        } else {
                            // A Throwable response is reported here; data stays null, so the check
                            // below returns without a second report.
                            if (response instanceof Throwable) {
                                MattingV2ViewModel.this.onError((Throwable) response, actionType);
                            }
                        }
                    } catch (Throwable error) {
                        MattingV2ViewModel.this.onError(error, actionType);
                        return null;
                    }
                } else {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    long stUploadTime = System.currentTimeMillis();
                    response = ApiClient.getAliyunConfigByLogin();
                    Logger.d(TAG, "startMatting getAliyunConfigWhenUploadAvatar " + TimeCostUtil.cost(stUploadTime));
                    if (response != null && response instanceof AliyunConfigResponse) {
                        AliyunConfigResponse aliyunConfigResponse = (AliyunConfigResponse) response;
                        if (aliyunConfigResponse.data != null) {
                            // Logged-in users supply their own as_api_token as the OSS token
                            // instead of an administrator token.
                            aliyunConfigResponse.data.setOsstoken(userInfo.getAs_api_token());
                            data = aliyunConfigResponse.data;
                        }
                    } else {
                        if (response instanceof Throwable) {
                            MattingV2ViewModel.this.onError((Throwable) response, actionType);
                        }
                    }
                }

                // Covers a null response or a config without data, which were not reported above.
                if (data == null) {
                    if (!(response instanceof Throwable)) {
                        MattingV2ViewModel.this.onError(new Throwable("aliyun config data is null"), actionType);
                    }
                    return null;
                }

                mMattingProgress.postValue(generateProgress(3, TOTAL_STEP_MATTING));

                long stCreateBitmapXX = System.currentTimeMillis();
                // The upload uses a decode capped at 800 pixels; if it returns null, compress
                // throws and the catch below reports it.
                Bitmap resizedBitmap = BitmapUtils.decodeSampled(srcImgPath, 800, true, true);
                Logger.d(TAG, "startMatting BitmapUtil.createBitmapXX " + TimeCostUtil.cost(stCreateBitmapXX));
                try {
                    ByteArrayOutputStream btArray = new ByteArrayOutputStream();
                    // Full JPEG quality keeps the uploaded copy free of extra compression loss.
                    resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, btArray);
                    byte[] bytes = btArray.toByteArray();
                    btArray.close();

                    long stUploadTime = System.currentTimeMillis();
                    response = ApiClient.getUploadAvatarUrl(data, fileSrcImgPath, true, bytes);
                    Logger.d(TAG, "startMatting getUploadAvatarUrl " + TimeCostUtil.cost(stUploadTime));
                    // A non-empty string is the uploaded resource id; anything else ends the run.
                    if (response instanceof String && !TextUtils.isEmpty((String) response)) {
                        data.setResource_id((String) response);
                    } else {
                        MattingV2ViewModel.this.onError(response instanceof Throwable
                                ? (Throwable) response : new Throwable("upload resource id is empty"), actionType);
                        return null;
                    }
                } catch (Exception e) {
                    // Only the message is kept when wrapping, so the original stack trace is not
                    // passed on.
                    MattingV2ViewModel.this.onError(new Throwable(e.getMessage()), actionType);
                    return null;
                }

                mMattingProgress.postValue(generateProgress(4, TOTAL_STEP_MATTING));
                // 4. Get Cut result
                long stGetCutTask = System.currentTimeMillis();
                // The cut mode chosen by the caller is sent with the resource id and token to
                // create a task.
                response = ApiClient.getCutResultTaskId(data.getResource_id(), data.getOsstoken(), modelType);
                Logger.d(TAG, "startMatting getCutResultTaskId " + TimeCostUtil.cost(stGetCutTask));
                if (response instanceof MattingResponse) {
                    data.setTask_id(((MattingResponse) response).data.task_id);
                } else {
                    // Any response other than a MattingResponse is treated as the error itself.
                    MattingV2ViewModel.this.onError((Throwable) response, actionType);
                    return null;
                }

                mMattingProgress.postValue(generateProgress(5, TOTAL_STEP_MATTING));
                long stCutImgTime = System.currentTimeMillis();
                // Fetches the finished cut for the task; a MattingModel holds the mask URL.
                response = ApiClient.getCutImageResult(data.task_id, data.osstoken);
                Logger.d(TAG, "startMatting getCutImageResult " + TimeCostUtil.cost(stCutImgTime));
                if (response instanceof MattingModel) {
                    MattingModel mattingModel = (MattingModel) response;
                    mMattingProgress.postValue(generateProgress(6, TOTAL_STEP_MATTING));

                    long stGetSampleBitmap = System.currentTimeMillis();
                    // The mask, computed from the 800-pixel upload, is paired with a larger
                    // 2000-pixel decode of the source for the final cut.
                    Bitmap sampleBitmap = BitmapUtils.decodeSampled(srcImgPath, 2000, true, true);
                    if (sampleBitmap == null) {
                        MattingV2ViewModel.this.onError(new Throwable("Sampling sampleBitmap is null"), actionType);
                        return null;
                    }

                    if (mattingModel == null) {
                        MattingV2ViewModel.this.onError(new Throwable("Matting Result Model is null!"), actionType);
                        return null;
                    }
                    long startTime = System.currentTimeMillis();
                    // One retry is made if the first mask download yields null.
                    Bitmap bitmapBlackWhite = BitmapUtils.loadBitmap(mattingModel.data.mask_file_url);
                    if (bitmapBlackWhite == null) {
                        Logger.w(TAG, "startMatting first getBitmap is null.");
                        bitmapBlackWhite = BitmapUtils.loadBitmap(mattingModel.data.mask_file_url);
                    }
                    Logger.d(TAG, "startMatting BitmapUtil.getBitmap " + TimeCostUtil.cost(startTime));

                    //--原图结果生成
                    CutEvent aiCutResultEntity = null;
                    if (bitmapBlackWhite != null) {
                        aiCutResultEntity = WatermarkUtils.createCutResult(sampleBitmap, bitmapBlackWhite);
                    } else {
                        Logger.w(TAG, "startMatting bitmapBlackWhite is null，url=" + mattingModel.data.mask_file_url);
                    }
                    if (aiCutResultEntity == null) {
                        MattingV2ViewModel.this.onError(new Throwable("AiCutResult is null!"), actionType);
                        return null;
                    }
                    // Tags the result with the action so observers can tell which request produced
                    // it.
                    aiCutResultEntity.setAction(actionType);
                    // Mask and origin are kept so addManualOptimizeResult can later rebuild the
                    // cut from them.
                    mMaskBitmap.postValue(bitmapBlackWhite);
                    mOriginBitmap.postValue(sampleBitmap);
                    mOriginMattingResult.postValue(aiCutResultEntity);
                    // Only the initial cut touches the background: keepBg re-notifies the current
                    // background and otherwise it is cleared.
                    if (ObjectsCompat.equals(actionType, "ACTION_INIT")) {
                        if (keepBg) {
                            setBackgroundRes(mBackgroundRes.get());
                        } else {
                            setBackgroundRes(null);
                        }
                    }
                    // On success, progress is hidden, the failure flag is cleared and a positive
                    // analytics result is posted.
                    progressEvent.postValue(false);
                    failEvent.postValue(new FailEvent(actionType, false));
                    mMattingResult.postValue(new AnalyticsParams()
                            .put("cut_out_result", true)
                            .build());
                } else {
                    MattingV2ViewModel.this.onError((Throwable) response, actionType);
                }
                return null;
            }
        }.execute();
    }


    /**
     * Returns a random percent inside the band for this step, so the bar moves forward with some
     * variation; a step below one throws.
     */
    private int generateProgress(@FloatRange(from = 1) float step, int stepTotal) {
        if (step < 1) {
            throw new RuntimeException("Matting current step must be greater than or equal to 1");
        }
        // Step 3 of 7 gives max round(42.86)=43 and min round(28.57)=29, so the result falls
        // between 29 and 43.
        int maxPercent = Math.round(step / stepTotal * 100);
        int minPercent = Math.round((step - 1) / stepTotal * 100);
        Random random = new Random();
        // For step 1 the lower bound rounds to zero, so it is raised to a random value from 1 to
        // max (1 to 14 for seven steps), which keeps the first value above zero.
        if (minPercent == 0) {
            minPercent = random.nextInt(maxPercent) + 1;
        }
        return random.nextInt(maxPercent - minPercent + 1) + minPercent;
    }

    /**
     * Ends a matting run: hides progress, marks the action as failed and posts an analytics result
     * with a reason chosen by the error type.
     */
    private void onError(Throwable error, String action) {
        progressEvent.postValue(false);
        failEvent.postValue(new FailEvent(action, true));
        AnalyticsParams params = new AnalyticsParams();
        params.put("cut_out_result", false);
        Logger.e(error, TAG + " startMatting exception");
        // The no-network case also shows a toast and finishes the host activity when it is still
        // running.
        if (error instanceof MattingV2ViewModel$MattingException$NetworkException) {
            params.put("cut_out_reason", getContext().getString(R.string.sim_server_current_no_net));
            mMattingResult.postValue(params.build());
            ToastUtil.show(getContext(), R.string.sim_server_current_no_net);
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        } else if (error instanceof MattingV2ViewModel$MattingException$UserOrVipInfoVerifyException) {
            params.put("cut_out_reason", "用户信息或VIP信息异常");
            mMattingResult.postValue(params.build());
        } else {
            // Other errors use their message as the reason, which can be null for a Throwable
            // built without one.
            params.put("cut_out_reason", error.getMessage());
            mMattingResult.postValue(params.build());
        }
    }


    /**
     * Although this runs on the main thread, the bitmap and location use postValue and arrive
     * later, while the display flag changes at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PreviewEvent previewEvent) {
        mPreViewBitMap.postValue(previewEvent.bitmap);
        mFlagDisplayPreViewBitMap.set(previewEvent.display);
        mPriViewLocation.postValue(previewEvent.location);
    }
}
