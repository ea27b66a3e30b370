package com.zendaza.server.ctsmove.main.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import adsdk.AdCallback;
import adsdk.AdLoadCallback;
import adsdk.AdRequest;
import adsdk.NativeExpressAds;

import analytics.Analytics;

import cleanup.CleanupHelper;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.BaseBindingFragment;
import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zendaza.server.ctsmove.main.filemanager.SimFileManagerActivity;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;
import com.zendaza.server.ctsmove.main.filemanager.models.Medium;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity;
import com.zenralix.matrix.SystemInfo;
import com.zenralix.uniads.UniAds;
import com.zenralix.uniads.UniAdsExtensions;

import databinding.FrToosBinding;

import java.util.List;

import app.template.cache.SelectedDataBeans;

import app.permissions.ActivityNavigator;
import app.permissions.ActivityUtils;
import app.permissions.PathConfig;
import app.permissions.ViewUtils;

/**
 * Tools tab. It has file-manager and matting-picker buttons, plus one native ad that is shown only
 * while the tab is resumed and visible.
 */
public class MainFragment extends BaseBindingFragment<FrToosBinding, MainViewModel> {

    public Context context;
    public final String logTag = "MainFragment";
    /**
     * Kept in a field because the picker result arrives later, in onActivityResult. openMatting
     * forwards it.
     */
    public int cutType = 10;

    @Override
    public int getLayoutId(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context is captured here. setupViews, showTermsIfNeeded and onDestroyView all rely
        // on this having run first.
        context = getContext();
        return R.layout.fr_toos;
    }

    @Override
    public void setupViews() {
        ViewUtils.applyClickEffect(binding.photoManageButton,
                binding.itemButton,
                binding.portraitButton,
                binding.stampButton,
                binding.videoManageButton);
        trimCaches();
        showTermsIfNeeded();

        //激活回调
        DouyinTracker.getInstance().trackActivation(context);
    }

    @Override
    public void bindClicks() {
        binding.photoManageButton.setOnClickListener(v -> {
            //事件埋点
            Analytics.logEvent("event_file_photomanage_click");
            // When permissions are missing, the click stops here. The clicked view has already
            // been handed to the tab activity.
            if (!canShowAd(v)) {
                return;
            }
            SimFileManagerActivity.start(getActivity(), "media_type_image", -1, "event_home_show");
        });
        binding.videoManageButton.setOnClickListener(v -> {
            //事件埋点
            Analytics.logEvent("event_file_videomanage_click");
            if (!canShowAd(v)) {
                return;
            }
            SimFileManagerActivity.start(getActivity(), "media_type_video", -1, "event_home_show");
        });
        binding.portraitButton.setOnClickListener(v -> {
            //事件埋点
            Analytics.logEvent("event_portrait_recognition_click");
            if (!canShowAd(v)) {
                return;
            }
            // The previous selection is cleared so earlier picks don't carry into the new matting
            // session.
            SelectedDataBeans.getInstance().clear();
            // The portrait, item and stamp buttons pass 10, 11 and 12 respectively.
            startPicker(10);
        });
        binding.itemButton.setOnClickListener(v -> {
            //事件埋点
            Analytics.logEvent("event_item_recognition_click");
            if (!canShowAd(v)) {
                return;
            }
            SelectedDataBeans.getInstance().clear();
            startPicker(11);
        });
        binding.stampButton.setOnClickListener(v -> {
            //事件埋点
            Analytics.logEvent("event_stamp_recognition_click");
            if (!canShowAd(v)) {
                return;
            }
            SelectedDataBeans.getInstance().clear();
            startPicker(12);
        });
        bindFields();
    }

    private void bindFields(){
        FileDataProvider provider = FileDataProvider.Companion.getInstance();
        // The fragment is the lifecycle owner of these observers. The totals refresh whenever the
        // provider publishes, including after the reloads started in onResume.
        provider.getImageList().observe(this, medias -> showTotalSize(binding.imageSizeText, medias));
        provider.getVideoList().observe(this, medias -> showTotalSize(binding.videoSizeText, medias));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before loadAdIfVisible, because showAdIfReady reads it.
        this.hidden = hidden;
        if (!hidden) {
            loadAdIfVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //读取数据
        refreshMediaData();
        // onResume only shows an ad that is already loaded. New requests start only from
        // loadAdIfVisible.
        showAdIfReady();
    }

    /**
     * Returns false if the host activity is invalid or permissions are still missing.
     */
    public final boolean canShowAd(View v) {
        Activity activity = getActivity();
        if (ActivityUtils.isInvalid(activity)) {
            return false;
        }
        if (!canProceedFrom(activity, v)) {
            return false;
        }
        return true;
    }

    public final boolean canProceedFrom(Activity activity, View v) {
        if (activity instanceof SimChooseBottomTabActivity) {
            SimChooseBottomTabActivity tabActivity = (SimChooseBottomTabActivity) activity;
            tabActivity.setAutoClickView(v);
            if (!tabActivity.ensurePermissions()) {
                return false;
            }
        }
        return true;
    }

    public final void refreshMediaData() {
        FileDataProvider.Companion companion = FileDataProvider.Companion;
        companion.getInstance().loadImages();
        companion.getInstance().loadVideos();
    }

    public final void trimCaches() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 24*60*60*1000 = 86,400,000 ms, one day for temp files. Cache files get four
                // days, 345,600,000 ms. The deletion runs on its own thread, off the main thread.
                PathConfig.cleanExpired(PathConfig.tempPath, 24 * 60 * 60 * 1000L);
                PathConfig.cleanExpired(PathConfig.cachePath, 24 * 4 * 60 * 60 * 1000L);
            }
        }).start();
    }

    public final void startPicker(int cutType) {
        this.cutType = cutType;
        Intent intent = new Intent(getActivity(), SimPhotoWallActivity.class);
        intent.putExtra("pickerBackground", true);
        intent.putExtra("EXTRA_IS_NEED_SHOW_AD", false);
        // Request code 99 is matched in onActivityResult.
        startActivityForResult(intent, 99, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matting opens only for request 99 with result code 0 and non-null data. A missing "path"
        // extra is passed on as null.
        if (requestCode == 99 && resultCode == 0 && data != null) {
            openMatting(data.getStringExtra("path"));
        }
    }

    public final void openMatting(String path) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("photoPath", new ImageBean(path));
        // The key spelling must match what the matting screen reads.
        bundle.putInt("cut_tyep", this.cutType);
        ActivityNavigator.start(SimMattingActivity.class, getActivity(), bundle);
    }

    public final void showTermsIfNeeded() {
        if (TermsDialog.TermsPrefs.shouldShowTerms(context)) {
            new TermsDialog(context).show();
        }
    }

    @Override
    public void onDestroyView() {
        CleanupHelper.release(context.getApplicationContext());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAd();
    }


    //=================================== 下面是广告逻辑 ===============================

    public NativeExpressAds nativeAd;
    public boolean hidden;
    public boolean visibleToUser;
    /**
     * This flag is never reset in this class, so each fragment instance requests at most one ad.
     */
    public boolean adRequested = false;

    /**
     * {@link #setUserVisibleHint(boolean)}和{@link #onHiddenChanged(boolean)} 时调用
     */
    public final void loadAdIfVisible() {
        // A loaded ad is shown first. A new load starts only if nothing could be shown, the
        // fragment is resumed, and no request has been made yet.
        if (showAdIfReady()) {
            return;
        }
        if (isResumed() && !adRequested) {
            //说明界面处于可见状态，且没有使用原生广告，则加载广告
            adRequested = true;
            loadNativeAd();
        }
    }

    public final boolean showAdIfReady() {
        if (!isResumed()) {
            return false;
        }
        if (nativeAd == null || nativeAd.p()) {
            return false;
        }
        if (hidden && !visibleToUser) {
            //Tab被覆盖或其他Tab被选中
            return false;
        }
        View adView = nativeAd.e();
        if (adView == null) {
            //广告无法显示
            return false;
        }
        // The tag is set to true below when the view is attached. This check keeps the same view
        // from being placed twice.
        Boolean hasAttached = (Boolean) adView.getTag();
        if (hasAttached != null && hasAttached.booleanValue()) {
            //广告已在其他界面挂载
            return false;
        }

        //AdView可用
        ((UniAds) nativeAd).m(new AdCallback() {
            public void onAdShow(UniAds uniAds) {
            }

            // After dismissal the ad is recycled and cleared, so showAdIfReady returns false from
            // then on.
            public void onAdDismiss(UniAds uniAds) {
                if (uniAds != null) {
                    uniAds.recycle();
                }
                destroyAd();
            }

            public void onAdClick(UniAds uniAds) {
            }
        });
        adView.setTag(true);
        // Clearing first keeps at most one ad view in the container.
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
        return true;
    }

    /**
     * Can be called repeatedly. With no ad held, it only clears the container.
     */
    public final void destroyAd() {
        binding.adContainer.removeAllViews();
        if (nativeAd != null) {
            nativeAd.recycle();
            nativeAd = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            loadAdIfVisible();
        }
    }

    public final void loadNativeAd() {
        if (!AdsHelper.isAdEnabled("more_page_native_express")) {
            return;
        }
        AdRequest adRequest = com.zenralix.uniads.c.b().a("more_page_native_express");
        if (adRequest == null) {
            return;
        }
        adRequest.setSize(SystemInfo.m(getHostActivity()) - SystemInfo.a(getActivity(), 24), 0);
        adRequest.setExtension(UniAdsExtensions.d, new UniAdsExtensions.b() {
            public void a(String capability) {
                destroyAd();
            }

            public Activity getActivity() {
                return MainFragment.this.getHostActivity();
            }
        });
        adRequest.setCallback(new AdLoadCallback<NativeExpressAds>() {
            @Override
            public void onResult(com.zenralix.uniads.a<NativeExpressAds> result) {
                if (result != null) {
                    //加载成功后，放入View，等待显示
                    destroyAd();
                    nativeAd = (NativeExpressAds) result.get();
                    //尝试直接显示
                    showAdIfReady();
                }
            }

            public void onExpire() {
            }
        });
        adRequest.load();
    }

    public final Activity getHostActivity() {
        return getActivity();
    }


    public final void showTotalSize(TextView textView, List<Medium> datas) {
        // A null list shows "0.0M", and null items are skipped. Example: a total of 5,242,880
        // gives 5,242,880 / 1024 / 1024 = 5.0, shown as "5.0M".
        float totalSize = 0.0f;
        int dataSize = datas == null ? 0 : datas.size();
        for (int i = 0; i < dataSize; i++) {
            Medium medium = datas.get(i);
            if (medium != null) {
                totalSize += medium.getSize();
            }
        }

        float mbSize = totalSize / 1024.0f / 1024.0f;
        textView.setText(String.format("%.1f", mbSize) + "M");
    }

    @Override
    public int getContentGravity() {
        return 8388622;
    }
}
