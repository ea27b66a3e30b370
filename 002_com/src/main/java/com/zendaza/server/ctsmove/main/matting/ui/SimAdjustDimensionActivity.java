/*
 * Crops a background bitmap supplied through DataHolder and then saves the result, with an
 * optional interstitial ad shown before saving. initData reads the marker and background bitmaps,
 * the layout size and flags, and initViewObservable wires the observers. The bottom layout's
 * confirm replaces background with the region under cropView. The save button runs savePhoto,
 * which reaches performSave either directly or after the ad is dismissed. The view model's
 * saveImage later publishes mSavePath, and a non-empty path opens SimPhotoSaveActivity and
 * finishes this screen. UserManager and FeatureConfig observers decide saveSuccess, which selects
 * the VIP icon.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import analytics.Analytics;

import app.background.CropTypeFragment;

import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.common.utils.UiModeUtils;
import org.greenrobot.eventbus.EventBus;
import com.zendaza.server.ctsmove.common.utils.StoragePaths;
import com.zendaza.server.ctsmove.common.utils.CommonUiObservableField;
import com.zendaza.server.ctsmove.common.utils.DataHolder;
import com.zendaza.server.ctsmove.common.utils.ClickUtils;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.mvvm.base.SimBaseActivity;
import com.zendaza.server.ctsmove.main.ads.AdsHelper;
import com.zendaza.server.ctsmove.main.hair.ui.LoadingOverlay;
import com.zendaza.server.ctsmove.main.matting.widget.SwitchBackgroundBottomLayout;
import com.zendaza.server.ctsmove.main.save.SimPhotoSaveActivity;
import com.zendaza.server.ctsmove.main.template.model.CropInfoBean;
import com.zendaza.server.ctsmove.main.template.model.DataBean;
import com.google.android.material.tabs.TabLayout;
import com.zenralix.uniads.Ad;
import event.SaveEvent;

import user.FeatureConfig;
import user.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import databinding.AdjustDimensionBinding;
import databinding.ItemTabBinding;

import com.zenralix.uniads.AdCallback;
import com.zenralix.uniads.AdContent;
import com.zenralix.uniads.AdLoadListener2;
import com.zenralix.uniads.AdLoader;
/**
 * 调整尺寸 裁剪画面
 */
public class SimAdjustDimensionActivity extends SimBaseActivity<AdjustDimensionBinding, AdjustDimensionViewModel> {
    /**
     * Read from DataHolder; cropView takes this size, and updateBackground scales background to
     * its width and height before cutting out the crop rectangle.
     */
    public ViewGroup.LayoutParams layoutParams;
    public Bitmap markerBitmap;
    /**
     * Starts as the bitmap from DataHolder; a confirm in updateBackground replaces it with the
     * cropped copy that performSave passes to saveImage.
     */
    public Bitmap background;
    /**
     * Passed to saveImage and then set to true, so the first save passes false and every later
     * save passes true.
     */
    public boolean saved;
    public CropInfoBean.CropInfo cropInfo;
    public boolean pathSaved;
    public boolean isVip;
    public DataBean templateData;
    /**
     * Comes from the VIP_COUNT_KEY intent extra, defaulting to 0; dataObserver overwrites it with
     * the user's VIP type when the feature is enabled and the user is logged in.
     */
    public long vipCount;
    public Observer dataObserver;
    public boolean hasBackground;
    /**
     * Set by the callback given to invokeIfKsVideo after the ad is shown; onResume clears it and
     * runs performSave once.
     */
    public boolean pendingRestore = false;
    /**
     * The first five keys below are read from DataHolder; VIP_COUNT_KEY is read from the intent
     * extras instead.
     */
    public static String HAS_BACKGROUND_KEY = "has_background";
    public static String MARKER_PICTURE_KEY = "BACKGROUND_MARKERPICTURE";
    public static String BACKGROUND_PICTURE_KEY = "background_picture";
    public static String BACKGROUND_LAYOUT_KEY = "background_layout";
    public static String VIP_COUNT_KEY = "vip_count";
    public static String SAVED_PATH_KEY = "saved_path";

    public List<String> titles = new ArrayList<>();
    public TabPagerAdapter pagerAdapter;

    public MattingTopBarViewModel topBarViewModel;

    /**
     * Shown when savePhoto starts and while savingState is true; hidden in onStop, on ad load
     * failure, when no loader is created, and when savingState turns false.
     */
    public final LoadingOverlay loadingHelper = new LoadingOverlay();

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.adjust_dimension;
    }

    @Override
    public int initVariableId() {
        return 8388608;
    }

    @Override
    public AdjustDimensionViewModel initViewModel() {
        // Debounces both top-bar buttons so a quick double tap cannot start two saves or two
        // finishes.
        ClickUtils.applyDebounce(binding.topBar.leftIcon, binding.topBar.rightView);
        topBarViewModel = ViewModelProviders.of(this).get(MattingTopBarViewModel.class);
        topBarViewModel.setActivity(this);

        topBarViewModel.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topBarViewModel.setMiddleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        topBarViewModel.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("event_save_photo_click");
                savePhoto();
            }
        });

        // The middle slot stays hidden until updateBackground makes it visible; the right slot is
        // the save button.
        topBarViewModel.middleVisible.set(false);
        topBarViewModel.rightVisible.set(true);
        binding.setTopBarViewModel(topBarViewModel);
        return super.initViewModel();
    }

    /**
     * Every path ends in performSave: directly when the placement is disabled, when no loader is
     * returned, when the load fails, or when the ad content is null, and otherwise after the ad is
     * dismissed.
     */
    public void savePhoto() {
        loadingHelper.show(this);
        boolean switchBackground = AdsHelper.isAdEnabled("watermark_save_standalone");
        if (switchBackground) {
            AdLoader adRequest = com.zenralix.uniads.AdSdk.getInstance().createLoader("watermark_save_standalone");
            if (adRequest != null) {
                // Only a loader that does not report application scope gets this activity attached
                // before loading.
                boolean loaded = adRequest.isApplicationScope();
                if (!loaded) {
                    adRequest.setActivity(this);
                }
                adRequest.setPreferredSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adRequest.setListener(new AdLoadListener2<AdContent>() {
                    @Override
                    public void onLoadSuccess(com.zenralix.uniads.AdResult<AdContent> response) {
                        AdContent loadedAd = response.get();
                        if (loadedAd != null) {
                            loadedAd.registerCallback(new AdCallback() {
                                @Override
                                public void onAdShow(Ad uniAds) {
                                }

                                @Override
                                public void onAdDismiss(Ad uniAds) {
                                    if (uniAds != null)
                                        uniAds.recycle();
                                    // The save runs only after the user closes the ad, and the ad
                                    // is recycled first.
                                    performSave();
                                }

                                @Override
                                public void onAdInteraction(Ad uniAds) {
                                }
                            });
                            // The ad is shown only while this activity is neither finishing nor
                            // destroyed.
                            if (SimAdjustDimensionActivity.this != null && !SimAdjustDimensionActivity.this.isFinishing() && !SimAdjustDimensionActivity.this.isDestroyed()) {
                                loadedAd.show(SimAdjustDimensionActivity.this);
                                // When the helper runs its callback for this ad, the save is
                                // deferred to the next onResume through pendingRestore.
                                AdsHelper.INSTANCE.invokeIfKsVideo(loadedAd, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        pendingRestore = true;
                                        return null;
                                    }
                                });
                            }
                        } else {
                            // A successful load with no content falls back to saving at once,
                            // without hiding the loading overlay here.
                            performSave();
                        }
                    }

                    @Override
                    public void onLoadFailure() {
                        loadingHelper.hide();
                        performSave();
                    }
                });
                adRequest.load();
            } else {
                loadingHelper.hide();
                performSave();
            }
        } else {
            performSave();
        }
    }

    /**
     * Delegates the actual write to the view model; the result comes back through mSavePath and
     * savingState.
     */
    public final void performSave() {
        viewModel.saveImage(cropInfo, background, saved, hasBackground);
        saved = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, on the first focus gain, and applies a custom crop with equal 100 and 100
        // width and height proportions; applied stops later focus changes from resetting the
        // user's crop.
        if (hasFocus && !applied) {
            CropInfoBean.CropInfo cropInfo = new CropInfoBean.CropInfo(1, getString(R.string.customize_size));
            cropInfo.setImageViewHeightProportion(100);
            cropInfo.setImageViewWidthProportion(100);
            binding.cropView.setCropSize(cropInfo);
            applied = true;
        }
    }

    public boolean applied = false;

    @Override
    public void initData() {
        binding.topBar.leftIcon.setImageResource(R.mipmap.ic_back);
        Intent intent = getIntent();
        if (intent != null) {

            DataHolder store = DataHolder.getInstance();

            markerBitmap = (Bitmap) store.get(MARKER_PICTURE_KEY);
            background = (Bitmap) store.get(BACKGROUND_PICTURE_KEY);
            layoutParams = (ViewGroup.LayoutParams) store.get(BACKGROUND_LAYOUT_KEY);
            Object savedValue = store.get(SAVED_PATH_KEY);
            // Flags are copied only when the stored value is a Boolean, so a missing entry leaves
            // the default false.
            if (savedValue instanceof Boolean) {
                pathSaved = (boolean) savedValue;
            }
            Object hasBg = store.get(HAS_BACKGROUND_KEY);
            if (hasBg instanceof Boolean) {
                hasBackground = (boolean) hasBg;
            }
            vipCount = intent.getLongExtra(VIP_COUNT_KEY, 0);
            if (layoutParams != null) {
                binding.cropView.setLayoutParams(layoutParams);
            }
            // The marker bitmap becomes the crop view's backdrop, drawn at the layout size set
            // just above.
            binding.cropView.setBackgroundDrawable(new BitmapDrawable(markerBitmap));
        }

        // The save is marked as allowed when the feature is enabled and the user is either logged
        // in or has a positive vipCount; otherwise it is set to false only while no save path
        // exists yet.
        if (FeatureConfig.getInstance().isEnabled() && (UserManager.getInstance().isLoggedIn() || vipCount > 0)) {
            viewModel.saveSuccess.setValue(true);
        } else {
            String value = viewModel.mSavePath.getValue();
            if (value == null) viewModel.saveSuccess.setValue(false);
        }

        titles.add(getString(R.string.title_crop));
        titles.add(getString(R.string.title_rotate));
        titles.add(getString(R.string.title_scale));

        // Read from the intent extra "pickerTemplate"; it is stored here and not used elsewhere in
        // this class.
        templateData = (DataBean) getIntent().getSerializableExtra("pickerTemplate");
    }

    @Override
    public void initParam() {
        super.initParam();
        // isVip is true only for VIP type 1 and is read once here; dataObserver relies on this
        // value and does not refresh it.
        isVip = UserManager.getInstance().getVipType() == 1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both singletons keep the observer registered in initViewObservable, so it is removed
        // here to stop updates reaching a destroyed activity.
        UserManager.getInstance().deleteObserver(dataObserver);
        FeatureConfig.getInstance().deleteObserver(dataObserver);
        // Empties the shared DataHolder that supplied the bitmaps and flags read in initData.
        DataHolder.getInstance().clear();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Completes a save that was deferred while an ad was showing; clearing the flag first
        // prevents a second save on a later resume.
        if (pendingRestore) {
            pendingRestore = false;
            performSave();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the loading overlay whenever the activity leaves the screen, for example while an
        // ad activity covers it.
        loadingHelper.hide();
    }

    @Override
    public void initViewObservable() {
        viewModel.title.set(getString(R.string.title_adjust));
        viewModel.cropEnabled.set(true);
        // A path already saved by the caller marks the save as allowed, overriding the check in
        // initData.
        if (pathSaved) {
            viewModel.saveSuccess.setValue(true);
        }
        setupTabs(titles);
        binding.bottomLayout.setOnBottomLayoutClickListener(new SwitchBackgroundBottomLayout.BottomLayoutClickListener() {
            @Override
            public void onConfirm() {
                updateBackground(true);
            }

            @Override
            public void onBack() {
                updateBackground(false);
            }
        });
        // Each crop type chosen in the tab fragments is stored in cropInfo, which performSave
        // later uses, and is applied to cropView.
        viewModel.selectedCropInfo.addOnPropertyChangedCallback(new CommonUiObservableField() {
            @Override
            public void dataChanged() {
                cropInfo = (CropInfoBean.CropInfo) viewModel.selectedCropInfo.get();
                binding.cropView.setCropSize(cropInfo);
            }
        });

        // Runs on changes to either singleton and re-evaluates saveSuccess in this order: feature
        // enabled and logged in, then isVip, then false only when no save path exists.
        dataObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Reacts only to notifications from UserManager or FeatureConfig. isVip comes from
                // initParam.
                if ((o instanceof UserManager) || (o instanceof FeatureConfig)) {
                    if (FeatureConfig.getInstance().isEnabled() && UserManager.getInstance().isLoggedIn()) {
                        vipCount = UserManager.getInstance().getVipType();
                        viewModel.saveSuccess.setValue(true);
                    } else if (isVip) {
                        viewModel.saveSuccess.setValue(true);
                    } else {
                        String value = viewModel.mSavePath.getValue();
                        if (value == null) viewModel.saveSuccess.setValue(false);
                    }
                }
            }
        };

        UserManager.getInstance().addObserver(dataObserver);
        FeatureConfig.getInstance().addObserver(dataObserver);

        viewModel.mSavePath.observe(this, new androidx.lifecycle.Observer<String>() {
            @Override
            public void onChanged(String path) {
                // An empty or null path is ignored; a real one opens the save screen, posts
                // SaveEvent on the default EventBus and closes this activity.
                if (!TextUtils.isEmpty(path)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("HAIR_PHOTO_PATH", path);
                    // The path of the copy without a watermark is fixed inside the save directory.
                    bundle.putSerializable("HAIR_PHOTO_PATH_WITHOUT_WATERMARK", StoragePaths.saveDir + File.separator + "no_water_pic");
                    bundle.putSerializable("HAIR_DATA", null);
                    // Started with the application context, and the bundle carries the saved path,
                    // the fixed no-watermark path and a null HAIR_DATA entry.
                    ActivityNavigator.startActivity(SimPhotoSaveActivity.class, getApplicationContext(), bundle);
                    EventBus.getDefault().post(new SaveEvent());
                    finish();
                }
            }
        });
        viewModel.saveSuccess.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean savedSuccess) {
                if (savedSuccess != null) {
                    // Only a false value changes the icon, picking the night or day VIP save image
                    // from the current UI mode; true and null leave it unchanged.
                    if (!savedSuccess) {
                        int icon = UiModeUtils.isDarkMode() ? R.mipmap.pic_adjust_save_vip_night_bg : R.drawable.pic_adjust_save_vip_bg;
                        binding.vipIcon.setImageResource(icon);
                    }
                }
            }
        });
        viewModel.savingState.observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSaving) {
                // The overlay follows the view model's saving flag directly.
                if (isSaving) {
                    loadingHelper.show(SimAdjustDimensionActivity.this);
                } else {
                    loadingHelper.hide();
                }
            }
        });
    }

    /**
     * 设置切换背景
     **/
    public void updateBackground(boolean confirm) {
        // Any failure while scaling or cropping is printed and swallowed, leaving the previous
        // views and background in place.
        try {
            topBarViewModel.middleVisible.set(true);
            binding.placeholder.setVisibility(View.GONE);
            if (confirm) {
                RectF rectF = binding.cropView.getRectF();
                // The source is first scaled to the crop view's layout size so that rectF, which
                // is in that view's coordinates, maps directly onto bitmap pixels.
                background = Bitmap.createScaledBitmap(background, (int) layoutParams.width, (int) layoutParams.height, true);
                int xBitmap = (int) rectF.left;
                // Negative offsets are clamped to 0, so a rectangle starting at x = -12 is cut
                // from x = 0 with its width unchanged.
                xBitmap = xBitmap < 0 ? 0 : xBitmap;
                int yBitmap = (int) rectF.top;
                yBitmap = yBitmap < 0 ? 0 : yBitmap;
                background = Bitmap.createBitmap(background, xBitmap, yBitmap, (int) rectF.width(), (int) rectF.height());
                binding.backgroundImage.setImageBitmap(background);
                binding.backgroundImage.setVisibility(View.VISIBLE);
                FrameLayout parent = (FrameLayout) binding.backgroundImage.getParent();
                // Fits the crop into the parent while keeping its aspect ratio: for a 1080x1920
                // parent and a 540x540 crop the scales are 2.0 and about 3.56, so the minimum of
                // 2.0 gives a 1080x1080 image.
                float scale = 1.0f * parent.getWidth() / rectF.width();
                float scaleHeight = 1.0f * parent.getHeight() / rectF.height();
                scale = Math.min(scale, scaleHeight);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
                params.width = (int) (rectF.width() * scale);
                params.height = (int) (rectF.height() * scale);
                params.gravity = Gravity.CENTER;
                binding.backgroundImage.setLayoutParams(params);
                // After confirming, the cropped image replaces the crop view, which is hidden.
                binding.cropView.setVisibility(View.GONE);
            } else {
                // Going back from the bottom layout leaves the screen without applying a crop.
                finish();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 绑定viewpager
     **/
    public final void setupTabs(List<String> titles) {
        // The pager is attached before the tabs are customised below, because getTabAt only
        // returns tabs after the adapter is set.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tabTextView = customView.findViewById(R.id.tv_bg_name);
                    tabTextView.setTextColor(Color.WHITE);
                    tabTextView.setBackground(ContextCompat.getDrawable(SimAdjustDimensionActivity.this, R.drawable.tab_background_select_day));
                    // Selecting a tab switches the page without animation; with swiping disabled
                    // below, the tabs are the only way to change pages.
                    binding.viewPager.setCurrentItem(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tabTextView = customView.findViewById(R.id.tv_bg_name);
                    tabTextView.setTextColor(getResources().getColor(R.color.color_7F8BA0));
                    tabTextView.setBackground(ContextCompat.getDrawable(SimAdjustDimensionActivity.this, R.drawable.tab_background_day));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Swiping between pages is turned off on this custom pager, so only tab taps move it.
        binding.viewPager.setPagingEnabled(false);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps half the tab count plus one pages alive: with the three titles this gives 3 / 2 +
        // 1 = 2, and an empty list also gives 2.
        binding.viewPager.setOffscreenPageLimit(titles.size() > 0 ? (titles.size() / 2) + 1 : 2);
        //设置与Tab对应的自定义布局
        for (int index = 0; index < titles.size(); index++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(index);
            if (tab != null) {
                ItemTabBinding itemBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_tab, null, false);
                itemBinding.tabName.setText(titles.get(index));
                // Only the first tab starts in the selected style, because the listener styles
                // tabs only after selection changes.
                if (index == 0) {
                    itemBinding.tabName.setTextColor(Color.WHITE);
                    itemBinding.tabName.setBackground(ContextCompat.getDrawable(SimAdjustDimensionActivity.this, R.drawable.tab_background_select_day));
                }
                tab.setCustomView(itemBinding.getRoot());
                // Runs on each loop pass, returning the pager to the first page after each custom
                // view is set.
                binding.viewPager.setCurrentItem(0, false);
            }
        }
    }


    /**
     * Builds one CropTypeFragment per title and recreates fragments from state rather than keeping
     * them all.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows titles, which initData fills with three entries before
            // setupTabs runs.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is told its tab title as its crop type.
            return CropTypeFragment.newInstance(titles.get(position));
        }

    }

}
