/*
 * Home screen with three photo recognition entries and two file manager entries. It shows total
 * image and video sizes and hosts one native express ad. A recognition tap records its type, opens
 * the photo wall for a result, and starts matting with that type when a path comes back. The size
 * labels follow LiveData from FileDataProvider, which is reloaded on every resume. The ad is
 * requested at most once per fragment, cached in expressAdsCache, and shown while the fragment is
 * resumed and visible. closeAdView recycles it on dismissal, dislike, replacement or destroy.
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
import androidx.lifecycle.Observer;

import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
import com.zenralix.uniads.DisplayAd;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseFragment;
import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.ActivityUtil;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;
import com.zendaza.server.ctsmove.common.utils.MainHandler;
import com.zendaza.server.ctsmove.common.utils.StoragePaths;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zendaza.server.ctsmove.main.databinding.SimMainFragmentLayoutBinding;
import com.zendaza.server.ctsmove.main.filemanager.SimFileManagerActivity;
import com.zendaza.server.ctsmove.main.filemanager.control.FileDataProvider;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zendaza.server.ctsmove.main.matting.model.ImageBean;
import com.zendaza.server.ctsmove.main.matting.ui.SimMattingActivity;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity;
import models.MediaItem;
import app.update.UpdateConfig;
import cleanup.CleanupHelper;
import app.template.cache.SelectedDataBeans;
import app.update.UpgradeManager;
import analytics.Analytics;
import com.zenralix.matrix.ContextUtils;
import com.zenralix.uniads.Ad;
import com.zenralix.uniads.AdResult;
import com.zenralix.uniads.AdSdk;
import com.zenralix.uniads.ClassRegistry;

import java.util.List;

/**
 * 首页
 */
public class SimToolsFragment extends SimBaseFragment<SimMainFragmentLayoutBinding, MainViewModel> {
    private HomeTitleViewModel homeTitleViewModel;
    private final String TAG = "MainFragment";

    /**
     * Request code that routes the photo wall's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_BG = 99;

    /**
     * Updated by onHiddenChanged. showAd treats the fragment as visible when this is false or when
     * mIsVisibleToUser is true.
     */
    private boolean mIsHidden;
    private boolean mIsVisibleToUser;
    /**
     * Recognition type set by the tapped button: 10 for portrait, 11 for object, 12 for stamp. It
     * must survive the album round trip because startMatting reads it.
     */
    private int cutType = 10;

    /**
     * Captured in initContentView and used later, including in onDestroyView.
     */
    private Context mContext;


    /**
     * Holds at most one loaded ad. A newly loaded ad replaces it only after the old one is
     * recycled.
     */
    private DisplayAd expressAdsCache;
    /**
     * Set before the first load and never reset, so later visibility changes only show the cached
     * ad.
     */
    private boolean isHandleLoadAd = false;


    @Override
    public int initVariableId() {
        return 15;
    }

    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stores the context here because onDestroyView and other later calls need it.
        mContext = getContext();
        return R.layout.sim_main_fragment_layout;
    }

    @Override
    public void initData() {
        // Applies ClickUtils debounce to all five entry buttons.
        ClickUtils.applyDebounce(binding.ivPicManage, binding.ivRecObject, binding.ivRecPortrait, binding.ivRecStamp, binding.ivVideoManage);

        // The cleanup runs on its own thread, so initData returns without waiting for it.
        clearCacheAgingData();
        showTermsDialog();

        // The tracker checks its own flag and channel, so calling it on every init sends a report
        // only until one response has arrived.
        DouyinCallbackTracker.getInstance().reportActivation(mContext);
    }

    @Override
    public void initViewObservable() {
        binding.ivRecPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The analytics event is sent before the checks, so taps blocked by the checks are
                // still counted.
                Analytics.onEvent("event_portrait_recognition_click");

                if (!checkActivityLiveAndPermission(v)) {
                    return;
                }

                // Clears the shared selection left from any earlier flow before opening the album.
                SelectedDataBeans.getInstance().clear();
                gotoAlbum(10);

            }
        });

        binding.ivRecObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Analytics.onEvent("event_item_recognition_click");
                if (!checkActivityLiveAndPermission(v)) {
                    return;
                }
                SelectedDataBeans.getInstance().clear();
                gotoAlbum(11);

            }
        });
        binding.ivRecStamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Analytics.onEvent("event_stamp_recognition_click");
                if (!checkActivityLiveAndPermission(v)) {
                    return;
                }
                SelectedDataBeans.getInstance().clear();
                gotoAlbum(12);

            }
        });

        binding.ivVideoManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Analytics.onEvent("event_file_videomanage_click");
                if (!checkActivityLiveAndPermission(v)) {
                    return;
                }
                // Opens the file manager for videos, passing -1 and the source tag through
                // unchanged.
                SimFileManagerActivity.launch(getActivity(), "media_type_video", -1, "event_home_show");
            }
        });

        binding.ivPicManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Analytics.onEvent("event_file_photomanage_click");
                if (!checkActivityLiveAndPermission(v)) {
                    return;
                }
                SimFileManagerActivity.launch(getActivity(), "media_type_image", -1, "event_home_show");
            }
        });
        // The fragment is the lifecycle owner here, so updates arrive only while it is started and
        // the observers are removed when it is destroyed.
        FileDataProvider.Companion.getInstance2()
                .getVideos()
                .observe(this, new Observer<List<MediaItem>>() {
                    @Override
                    public void onChanged(List<MediaItem> fileInfoData) {
                        calculateSize(binding.tvVideoSize, fileInfoData);

                    }
                });
        FileDataProvider.Companion.getInstance2()
                .getImages()
                .observe(this, new Observer<List<MediaItem>>() {
                    @Override
                    public void onChanged(List<MediaItem> fileInfoData) {
                        calculateSize(binding.tvPicSize, fileInfoData);

                    }
                });


    }

    @Override
    public void onResume() {

        super.onResume();
        // Reloading both lists on each resume refreshes the size labels through the observers.
        refreshFileManagerData();
        // Resume only shows an ad that is already cached. Loading is started from the visibility
        // callbacks.
        showAd();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            checkAndLoadAd();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.mIsHidden = hidden;
        if (!hidden) {
            checkAndLoadAd();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, using the application context taken from the context
        // captured earlier.
        CleanupHelper.release(mContext.getApplicationContext());
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_BG) {
            // Only a result code of 0 with a non-null Intent starts matting. The path extra is
            // passed on as it is, even if null.
            if (resultCode == 0 && data != null) {
                String photoPath = data.getStringExtra("path");
                startMatting(photoPath);
            }
        }
    }

    /**
     * 加载数据
     */
    private void refreshFileManagerData() {
        FileDataProvider.Companion.getInstance2().loadVideos();
        FileDataProvider.Companion.getInstance2().loadImages();
    }

    private void gotoAlbum(int type) {
        // Kept in a field because onActivityResult needs the chosen type after the picker returns.
        cutType = type;
        Intent intent = new Intent(getActivity(), SimPhotoWallActivity.class);
        intent.putExtra("pickerBackground", true);
        intent.putExtra("EXTRA_IS_NEED_SHOW_AD", false); // 不需要展示广告
        startActivityForResult(intent, REQUEST_CODE_PICK_BG, null);
    }

    private void calculateSize(TextView textView, List<MediaItem> fileInfoData) {
        // A null list counts as zero items and null items are skipped, so empty input shows 0.0M.
        int length = fileInfoData != null ? fileInfoData.size() : 0;
        float totalSize = 0;
        for (int i = 0; i < length; i++) {
            MediaItem item = fileInfoData.get(i);
            if (item != null) {
                totalSize += item.getSize();
            }
        }

        // Converts bytes to megabytes with one decimal. For example, 3,670,016 bytes gives 3670016
        // / 1024 / 1024 = 3.5, shown as 3.5M.
        String formatSize = String.format("%.1f", totalSize / 1024.0f / 1024.0f);
        formatSize += "M";
        textView.setText(formatSize);
    }

    private boolean checkActivityLiveAndPermission(View view) {
        Activity activity = getActivity();
        // The permission check runs only when the activity is available, because the && stops at
        // the first false.
        return !ActivityUtil.isUnavailable(activity) && checkBasePermissionsState(activity, view);
    }

    private boolean checkBasePermissionsState(Activity activity, View view) {
        // Only the bottom tab host enforces permissions, and it is told which view was tapped
        // first. Under any other host the tap goes through.
        if (activity instanceof SimChooseBottomTabActivity) {
            SimChooseBottomTabActivity chooseBottomTabActivity = (SimChooseBottomTabActivity) activity;
            chooseBottomTabActivity.setAutoClickView(view);
            if (!chooseBottomTabActivity.checkBasePermissionsState()) {
                return false;
            }
        }
        return true;
    }

    private void clearCacheAgingData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read as milliseconds, 86,400,000 is one day and 345,600,000 is four days. The
                // short-term directory gets the shorter age.
                StoragePaths.clearExpired(StoragePaths.shortTermCacheDir, 86400000L);
                StoragePaths.clearExpired(StoragePaths.longTermCacheDir, 345600000L);
            }
        }).start();
    }

    private void startMatting(String photoPath) {
        Bundle bundle = new Bundle();
        ImageBean imageBean = new ImageBean(photoPath);
        // The path travels wrapped in a Serializable ImageBean, and the type travels under the key
        // cut_tyep.
        bundle.putSerializable("photoPath", imageBean);
        bundle.putInt("cut_tyep", cutType);
        ActivityNavigator.startActivity(SimMattingActivity.class, getActivity(), bundle);
    }

    private void delayCheckUpdate() {
        // After 2000 ms, rechecks that the fragment is not hidden and still has an activity, since
        // either can change during the delay.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (!isHidden() && activity != null && UpdateConfig.getInstance().shouldShowUpgrade()) {
                    UpgradeManager.checkUpdate(activity);
                }
            }
        }, 2000);
    }

    private void showTermsDialog() {
        if (TermsDialog.TermsPolicy.shouldShowTermsDialog(mContext)) {
            new TermsDialog(mContext).show();
        }
    }

    private void checkAndLoadAd() {
        // A cached ad is shown first. A load starts only when nothing was shown, the fragment is
        // resumed and no load has been requested yet.
        if (showAd()) {
            return;
        }

        if (isResumed() && !isHandleLoadAd) {
            isHandleLoadAd = true;
            loadAd();
        }
    }

    /**
     * Lets anonymous classes reach the fragment's activity. Inside the ActivityHolder, a plain
     * getActivity call would resolve to the holder's own method and call itself.
     */
    private Activity getMyActivity() {
        return getActivity();
    }


    private boolean showAd() {
        // Returns false while the fragment is not resumed, which also sends checkAndLoadAd on to
        // its own resumed check.
        if(!isResumed()){
            return false;
        }
        // Needs a cached, unexpired ad and either visibility flag saying the fragment is visible.
        if (expressAdsCache != null && !expressAdsCache.isExpired()
                && (!mIsHidden || mIsVisibleToUser)) {
            View view = expressAdsCache.getAdsView();
            if (view == null) {
                return false;
            }
            // The view's tag marks that it is already in the layout, so a repeat call returns
            // false instead of adding it again.
            Boolean isShowing = (Boolean) view.getTag();
            if (isShowing != null && isShowing) {
                return false;
            }
            expressAdsCache.registerCallback(new AdCallback() {
                @Override
                public void onAdShow(Ad ad) {

                }

                @Override
                public void onAdInteraction(Ad ad) {

                }

                @Override
                public void onAdDismiss(Ad ad) {
                    if (ad != null) {
                        ad.recycle();
                    }
                    closeAdView();
                }
            });
            view.setTag(true);
            // Clears the container first so only this ad view remains in it.
            binding.adLayout.removeAllViews();
            binding.adLayout.addView(view);
            return true;
        }
        return false;
    }

    private void closeAdView() {
        binding.adLayout.removeAllViews();
        if (expressAdsCache != null) {
            expressAdsCache.recycle();
            expressAdsCache = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad after super.onDestroy. closeAdView still uses binding.adLayout.
        closeAdView();
    }


    private void loadAd() {
        // Loading stops when the placement is disabled or the SDK returns no loader for it.
        if (!PageAds.isEnabled("more_page_native_express")) {
            return;
        }
        AdLoader<DisplayAd> builder = AdSdk.getInstance()
                .createLoader("more_page_native_express");
        if (builder == null) {
            return;
        }
        // The width is the screen width minus 24 dp. For example, 1080 px at density 3 gives 1080
        // − 72 = 1008 px. The height of 0 is passed as given.
        builder.setPreferredSize(ContextUtils.getScreenWidth(getMyActivity()) - ContextUtils.dp2px(getActivity(), 24), 0);
        builder.putExtra(ClassRegistry.ACTIVITY_KEY, new ClassRegistry.ActivityHolder() {
            @Override
            public void onDislike(String message) {
                closeAdView();
            }

            @Override
            public Activity getActivity() {
                return getMyActivity();
            }
        });
        builder.setListener(new AdLoadListener2<DisplayAd>() {
            @Override
            public void onLoadSuccess(AdResult<DisplayAd> adHolder) {
                if (adHolder == null) {
                    return;
                }
                // Recycles the previous ad before storing the new one, then shows it at once if
                // the fragment is resumed and visible.
                closeAdView();
                expressAdsCache = adHolder.get();
                showAd();
            }

            @Override
            public void onLoadFailure() {

            }
        });
        builder.load();
    }


}
