/*
 * Drives the tools tab. Five buttons pass a host-activity and permission gate, then either open
 * the file manager for images or videos, or start a photo picker for one of three cut modes. Two
 * labels show the total size of all images and all videos. A picked photo returns through
 * onActivityResult and goes to the matting screen with the cut type saved by startPicker. A native
 * ad is requested at most once through loadAdIfVisible and kept in nativeAd. It is mounted into
 * adContainer only while the fragment is resumed and shown. The flags hidden, visibleToUser and
 * adRequested are shared between the visibility callbacks, onResume and the loader.
 */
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


import analytics.Analytics;

import cleanup.CleanupHelper;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zendaza.server.ctsmove.main.filemanager.SimFileManagerActivity;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;
import models.MediaItem;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity;
import com.zenralix.matrix.ContextUtils;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
import com.zenralix.uniads.DisplayAd;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdSdk;
import com.zenralix.uniads.ClassRegistry;

import databinding.FrToosBinding;

import java.util.List;

import app.template.cache.SelectedDataBeans;

import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.ActivityUtil;
import com.zendaza.server.ctsmove.common.utils.StoragePaths;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;
public class MainFragment extends SimBaseFragment<FrToosBinding, MainViewModel> {

    public Context context;
    public final String logTag = "MainFragment";
    /**
     * Starts at 10 and is overwritten by startPicker with 10, 11 or 12 from the portrait, item or
     * stamp button. openMatting reads it when the picker result arrives.
     */
    public int cutType = 10;

    @Override
    public int initContentView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured when the content view is set up, then reused by initData, showTermsIfNeeded and
        // onDestroyView.
        context = getContext();
        return R.layout.fr_toos;
    }

    @Override
    public void initData() {
        ClickUtils.applyClickEffect(binding.photoManageButton,
                binding.itemButton,
                binding.portraitButton,
                binding.stampButton,
                binding.videoManageButton);
        // The cache trim runs on its own thread, so initData does not wait for it.
        trimCaches();
        showTermsIfNeeded();

        //激活回调
        DouyinTracker.getInstance().trackActivation(context);
    }

    @Override
    public void initViewObservable() {
        // Each listener logs its analytics event before the gate, so the event is recorded even
        // when the gate then stops the click.
        binding.photoManageButton.setOnClickListener(v -> {
            //事件埋点
            Analytics.logEvent("event_file_photomanage_click");
            if (!canShowAd(v)) {
                return;
            }
            SimFileManagerActivity.launch(getActivity(), "media_type_image", -1, "event_home_show");
        });
        binding.videoManageButton.setOnClickListener(v -> {
            //事件埋点
            Analytics.logEvent("event_file_videomanage_click");
            if (!canShowAd(v)) {
                return;
            }
            SimFileManagerActivity.launch(getActivity(), "media_type_video", -1, "event_home_show");
        });
        binding.portraitButton.setOnClickListener(v -> {
            //事件埋点
            Analytics.logEvent("event_portrait_recognition_click");
            if (!canShowAd(v)) {
                return;
            }
            // Empties the shared selection so the picker starts with nothing selected.
            SelectedDataBeans.getInstance().clear();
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
        // Observers are tied to this fragment's lifecycle. The loads started in refreshMediaData
        // feed these LiveData, which then rewrite the size labels.
        provider.getImages().observe(this, medias -> showTotalSize(binding.imageSizeText, medias));
        provider.getVideos().observe(this, medias -> showTotalSize(binding.videoSizeText, medias));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored before loadAdIfVisible because showAdIfReady reads this flag.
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
        // Retries mounting an ad that loaded while the fragment was not resumed.
        showAdIfReady();
    }

    /**
     * Gates navigation rather than ads: returns false when the host activity is unavailable or
     * when canProceedFrom refuses.
     */
    public final boolean canShowAd(View v) {
        Activity activity = getActivity();
        if (ActivityUtil.isUnavailable(activity)) {
            return false;
        }
        if (!canProceedFrom(activity, v)) {
            return false;
        }
        return true;
    }

    public final boolean canProceedFrom(Activity activity, View v) {
        // Only the bottom-tab host runs a permission check. It is given the clicked view before
        // the check; any other host passes.
        if (activity instanceof SimChooseBottomTabActivity) {
            SimChooseBottomTabActivity tabActivity = (SimChooseBottomTabActivity) activity;
            tabActivity.setAutoClickView(v);
            if (!tabActivity.checkBasePermissionsState()) {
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
        // A plain thread that is not tied to the fragment's lifecycle.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The age limits are 86,400,000 ms (one day) for the short-term directory and
                // 345,600,000 ms (four days) for the long-term one.
                StoragePaths.clearExpired(StoragePaths.shortTermCacheDir, 24 * 60 * 60 * 1000L);
                StoragePaths.clearExpired(StoragePaths.longTermCacheDir, 24 * 4 * 60 * 60 * 1000L);
            }
        }).start();
    }

    public final void startPicker(int cutType) {
        this.cutType = cutType;
        Intent intent = new Intent(getActivity(), SimPhotoWallActivity.class);
        intent.putExtra("pickerBackground", true);
        intent.putExtra("EXTRA_IS_NEED_SHOW_AD", false);
        // Request code 99 must match the check in onActivityResult.
        startActivityForResult(intent, 99, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The matting screen opens only when the result code is RESULT_CANCELED and an intent is
        // present. If "path" is absent, a null path is passed on.
        if (requestCode == 99 && resultCode == Activity.RESULT_CANCELED && data != null) {
            openMatting(data.getStringExtra("path"));
        }
    }

    public final void openMatting(String path) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("photoPath", new ImageBean(path));
        bundle.putInt("cut_tyep", this.cutType);
        ActivityNavigator.startActivity(SimMattingActivity.class, getActivity(), bundle);
    }

    public final void showTermsIfNeeded() {
        if (TermsDialog.TermsPolicy.shouldShowTermsDialog(context)) {
            new TermsDialog(context).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Released before super.onDestroyView, while the context is still the one captured in
        // initContentView.
        CleanupHelper.release(context.getApplicationContext());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAd();
    }


    //=================================== 下面是广告逻辑 ===============================

    public DisplayAd nativeAd;
    public boolean hidden;
    public boolean visibleToUser;
    /**
     * Set to true before loadNativeAd runs and never reset in this class, so even an early return
     * there blocks further requests from loadAdIfVisible.
     */
    public boolean adRequested = false;

    /**
     * {@link #setUserVisibleHint(boolean)}和{@link #onHiddenChanged(boolean)} 时调用
     */
    public final void loadAdIfVisible() {
        // An ad that is already loaded and mountable is shown instead of being loaded again.
        // Otherwise a request is made only if the fragment is resumed and none was made before.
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
        // An expired ad is not mounted, but it stays in nativeAd until destroyAd or a new load
        // replaces it.
        if (nativeAd == null || nativeAd.isExpired()) {
            return false;
        }
        // Refuses only when both conditions hold. For example, hidden=true with visibleToUser=true
        // still goes on to mount.
        if (hidden && !visibleToUser) {
            //Tab被覆盖或其他Tab被选中
            return false;
        }
        View adView = nativeAd.getAdsView();
        if (adView == null) {
            //广告无法显示
            return false;
        }
        // The Boolean tag marks a view that is already mounted, so the same ad view is not added
        // twice. An unset tag reads as null and allows mounting.
        Boolean hasAttached = (Boolean) adView.getTag();
        if (hasAttached != null && hasAttached.booleanValue()) {
            //广告已在其他界面挂载
            return false;
        }

        //AdView可用
        nativeAd.registerCallback(new AdCallback() {
            public void onAdShow(Ad uniAds) {
            }

            public void onAdDismiss(Ad uniAds) {
                if (uniAds != null) {
                    uniAds.recycle();
                }
                destroyAd();
            }

            public void onAdInteraction(Ad uniAds) {
            }
        });
        adView.setTag(true);
        // Clearing first keeps at most one ad view in the container.
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(adView);
        return true;
    }

    /**
     * Can be called repeatedly; after the first call nativeAd is null and only the container is
     * cleared.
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
        // An ad slot that is disabled, or a missing loader, ends the attempt with adRequested
        // still true.
        if (!AdsHelper.isAdEnabled("more_page_native_express")) {
            return;
        }
        AdLoader<DisplayAd> adRequest = AdSdk.getInstance().createLoader("more_page_native_express");
        if (adRequest == null) {
            return;
        }
        // The width is the screen width minus 24 dp in pixels, and the height is 0. For example, a
        // 1080 px screen with 3 px per dp gives 1080 - 72 = 1008.
        adRequest.setPreferredSize(ContextUtils.getScreenWidth(getHostActivity()) - ContextUtils.dp2px(getActivity(), 24), 0);
        adRequest.putExtra(ClassRegistry.ACTIVITY_KEY, new ClassRegistry.ActivityHolder() {
            // A dislike removes the ad the same way a dismissal does.
            public void onDislike(String capability) {
                destroyAd();
            }

            public Activity getActivity() {
                return MainFragment.this.getHostActivity();
            }
        });
        adRequest.setListener(new AdLoadListener2<DisplayAd>() {
            @Override
            public void onLoadSuccess(AdResult<DisplayAd> result) {
                // A null result is ignored. Otherwise the old ad is removed and recycled before
                // the new one is stored and offered to showAdIfReady.
                if (result != null) {
                    //加载成功后，放入View，等待显示
                    destroyAd();
                    nativeAd = (DisplayAd) result.get();
                    //尝试直接显示
                    showAdIfReady();
                }
            }

            public void onLoadFailure() {
            }
        });
        adRequest.load();
    }

    public final Activity getHostActivity() {
        return getActivity();
    }


    public final void showTotalSize(TextView textView, List<MediaItem> datas) {
        float totalSize = 0.0f;
        // A null list counts as empty and null items are skipped, so no media gives "0.0M".
        int dataSize = datas == null ? 0 : datas.size();
        for (int i = 0; i < dataSize; i++) {
            MediaItem medium = datas.get(i);
            if (medium != null) {
                totalSize += medium.getSize();
            }
        }

        // Bytes are divided by 1024 twice. For example, 3,145,728 bytes gives 3.0, shown as
        // "3.0M".
        float mbSize = totalSize / 1024.0f / 1024.0f;
        textView.setText(String.format("%.1f", mbSize) + "M");
    }

    @Override
    public int initVariableId() {
        return 8388622;
    }
}
